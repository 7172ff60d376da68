// Stand-in for the Google Mobile Ads SDK (Play services ads): only the members this project's adapters call; not the real library.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    // The extras of the last request built (the adapter's consent: "npa" = "1" for non-personalized)
    public static Bundle lastNetworkExtras;

    public static class Builder {
        private Bundle extras;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras = networkExtras;
            return this;
        }

        public AdRequest build() {
            lastNetworkExtras = extras;
            return new AdRequest();
        }
    }
}
