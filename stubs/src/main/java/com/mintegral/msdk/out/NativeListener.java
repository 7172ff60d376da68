// Stand-in for the Mintegral SDK: only the members this project's adapters call; not the real library.
package com.mintegral.msdk.out;

import java.util.List;

public interface NativeListener {

    class Template {
        public final int type;
        public final int count;

        public Template(int type, int count) {
            this.type = type;
            this.count = count;
        }
    }

    interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int type);

        void onAdLoadError(String errorMsg);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdClick(Campaign campaign);

        void onLoggingImpression(int type);
    }
}
