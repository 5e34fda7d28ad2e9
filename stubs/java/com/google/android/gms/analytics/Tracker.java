/*
 * Stand-in for Google Analytics' Tracker, which is not served: a host may hand one to
 * TAUtil.setTracker; nothing here calls it.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
