/*
 * Single-method callback that receives an AdvertisingIdClient.Info object.
 */
package com.velnenix.doorsrevenge.gdpr;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingInfoListener {
    void onInfoReceived(AdvertisingIdClient.Info info);
}
