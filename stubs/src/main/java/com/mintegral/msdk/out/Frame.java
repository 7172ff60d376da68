// Stand-in for the Mintegral SDK: only the members this project's adapters call; not the real library.
package com.mintegral.msdk.out;

/** Only passed through to NativeListener.NativeAdListener.onAdFramesLoaded. */
public class Frame {
}
