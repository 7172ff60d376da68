// Stand-in for the Google Mobile Ads SDK (Play services ads): only the members this project's adapters call; not the real library.
package com.google.android.gms.ads;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
