package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (the ad service itself is not rebuilt): it carries nothing,
 * and no ad is ever loaded with it.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
