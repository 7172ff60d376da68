// Stand-in for the Mintegral SDK: only the members this project's adapters call; not the real library.
package com.mintegral.msdk.out;

public class MTGConfiguration {
    /** Read by reflection; the adapter reports the part after the underscore. */
    public static final String SDK_VERSION = "sdk_9.6.01";
}
