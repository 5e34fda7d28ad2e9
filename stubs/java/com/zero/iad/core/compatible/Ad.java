/*
 * Stand-in for the ad service (com.zero.iad.core), which is not rebuilt: what a listener is
 * handed when an ad has loaded.
 */
package com.zero.iad.core.compatible;

public interface Ad {
}
