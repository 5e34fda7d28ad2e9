/*
 * Stand-in for the ad service (com.zero.iad.core), which is not rebuilt: what a listener is
 * handed when no ad came.
 */
package com.zero.iad.core.bean;

public class TAdError {
}
