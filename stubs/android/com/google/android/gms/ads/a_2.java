// Stand-in for the Google Mobile Ads SDK's ad listener, which AdManager and AdMessageListener extend;
// every callback is empty and may be overridden.
package com.google.android.gms.ads;

public abstract class a_2 {

    // Ad loaded.
    public void a() {
    }

    // Ad failed to load.
    public void a(int errorCode) {
    }

    // Ad opened.
    public void b() {
    }

    // Ad closed.
    public void c() {
    }

    // User left the application.
    public void d() {
    }
}
