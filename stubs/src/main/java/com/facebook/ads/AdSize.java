// Stand-in for the Facebook Audience Network SDK: only the members this project's adapters call; not the real library.
package com.facebook.ads;

public class AdSize {

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
