// Stand-in for the Ogury (Presage) SDK: only the members this project's adapters call; not the real library.
package io.presage;

import android.content.Context;

/**
 * SDK entry point. start records the api key in a public static field.
 */
public class Presage {
    private static final Presage instance = new Presage();

    /** The api key passed to start; null until then. */
    public static String apiKey;

    public static Presage getInstance() {
        return instance;
    }

    public void start(String apiKey, Context context) {
        Presage.apiKey = apiKey;
    }
}
