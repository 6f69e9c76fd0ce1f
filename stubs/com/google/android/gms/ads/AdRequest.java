/*
 * Stand-in for Google Mobile Ads' AdRequest (no registry here serves that SDK). Only what the
 * app calls: new AdRequest.Builder().build().
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
