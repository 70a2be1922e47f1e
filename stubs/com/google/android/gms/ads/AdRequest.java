// Stand-in for an ad request: it carries nothing, as the ad stand-in fetches nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * The builder has no setters here, unlike the library's, which takes keywords through
     * addKeyword.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
