// Stand-in for the Google Mobile Ads SDK's ad request, which AdManager builds for every load;
// it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * Carries no targeting, whereas the SDK's builder can add keywords and test devices.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
