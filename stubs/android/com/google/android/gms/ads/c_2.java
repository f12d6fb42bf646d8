// Stand-in for the Google Mobile Ads SDK's ad request, which AdManager builds for every load;
// it carries nothing.
package com.google.android.gms.ads;

public class c_2 {

    private c_2() {
    }

    // Stand-in for the ad request builder.
    public static class a_2 {

        // Builds the request.
        public c_2 a() {
            return new c_2();
        }
    }
}
