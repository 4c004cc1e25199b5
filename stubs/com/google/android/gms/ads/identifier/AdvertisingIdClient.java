// Stand-in for Google Play services' advertising id client (not available here): only its Info type.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
    public static final class Info {
    }
}
