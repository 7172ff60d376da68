// Stand-in for the ironSource SDK: only the members this project's adapters call; not the real library.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public final int width;
    public final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
