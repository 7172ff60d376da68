// Stand-in for the Google Mobile Ads SDK (Play services ads): only the members this project's adapters call; not the real library.
package com.google.ads.mediation.admob;

// Used only as the key of the network extras bundle.
public class AdMobAdapter {
}
