// Stand-in for the Google Mobile Ads SDK's ad size, whose banner size AdManager gives its banner view.
package com.google.android.gms.ads;

public class d_2 {

    // Banner size.
    public static final d_2 g = new d_2();

    private d_2() {
    }
}
