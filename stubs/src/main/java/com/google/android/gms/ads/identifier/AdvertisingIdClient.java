// Stand-in for the Google Mobile Ads SDK (Play services ads): only the members this project's adapters call; not the real library.
package com.google.android.gms.ads.identifier;

// The SDK only checks that this class exists.
public class AdvertisingIdClient {
}
