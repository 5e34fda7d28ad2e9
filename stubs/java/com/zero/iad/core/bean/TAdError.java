/*
 * Stand-in for the ad service (com.zero.iad.core), which is not rebuilt: why no ad came.
 */
package com.zero.iad.core.bean;

public class TAdError {
    public final int code;
    public final String message;

    public TAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
