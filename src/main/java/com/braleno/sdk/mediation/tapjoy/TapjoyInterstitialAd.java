/*
 * Loads and shows one Tapjoy interstitial placement. load registers the activity with Tapjoy and
 * requires a connected SDK. It then creates or reuses the placement for the configured placement
 * id and attaches header-bidding auction data when the bid has that type. If content is already
 * ready it reports loaded at once; otherwise it requests content. The two listeners turn Tapjoy
 * callbacks into the base class's notify events. destroy undoes the activity registration and
 * drops the placement and listeners, after which isReady is false.
 */
package com.braleno.sdk.mediation.tapjoy;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAd;
import com.braleno.sdk.exception.AdException;
import com.braleno.sdk.exception.NoAdsException;
import com.braleno.sdk.exception.UnknownAdException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class TapjoyInterstitialAd extends BaseAd {

    /**
     * Weak, so this ad does not keep the activity alive; also compared against the next load's
     * activity to avoid a second onActivityStart.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Null until the first connected load; kept across loads while its name matches the configured
     * placement id.
     */
    private TJPlacement placement;

    public TapjoyInterstitialAd(AdResponse.MediationNetwork config) {
        super(config);
    }

    /**
     * Always false, so loaded content is never treated as expired here.
     */
    public boolean isExpired() {
        return false;
    }

    @Override
    protected void load(Activity activity) {
        // Runs before the connection check, so the activity is registered with Tapjoy even when
        // the load then fails; only once per activity, so destroy's one onActivityStop matches it.
        if (activityRef == null || activityRef.get() != activity) {
            Tapjoy.onActivityStart(activity);
            activityRef = new WeakReference<>(activity);
        }
        // Fails without requesting anything; the activity registration made above stays in place
        // until destroy.
        if (!Tapjoy.isConnected()) {
            notifyFail(new AdException("Network is not init!"));
        } else {
            // A new placement is made when none exists or the id changed: a placement named "A"
            // with config id "B" is replaced by one for "B", with both listeners attached again.
            if (placement == null || !placement.getName().equals(getNetwork().placementId)) {
                placement = Tapjoy.getPlacement(getNetwork().placementId, placementListener);
                placement.setMediationName("braleno"); // "your mediation network string"
                placement.setAdapterVersion("2.1.0"); // "your mediation network's version string"
                placement.setVideoListener(videoListener);
            }

            // For header bidding the payload must be JSON with string fields "id" and "ext_data";
            // bad JSON or a missing field lands in the catch, which reports it and ends the load.
            if (getNetwork().bidInfo.isType(AdResponse.BidType.HEADER_BIDDING)) {
                try {
                    Logger.debug(TapjoyAdapter.class.getSimpleName(), "Adding header bidding to request");
                    JSONObject obj = new JSONObject(getNetwork().bidInfo.payload);
                    String id = obj.getString("id");
                    String ext_data = obj.getString("ext_data");
                    // Only these two fields are forwarded as auction data; any other keys in the
                    // payload are ignored.
                    HashMap<String, String> data = new HashMap<>();
                    data.put("id", id);
                    data.put("ext_data", ext_data);
                    placement.setAuctionData(data);
                } catch (Exception e) {
                    notifyFail(new UnknownAdException("Failed to parse or add header bidding params", e));
                    return;
                }
            }

            // Content left ready by an earlier request is reported at once. Otherwise
            // requestContent starts a request whose result arrives through placementListener:
            // onContentReady gives loaded, and a failure or empty response gives a fail.
            if (isReady()) {
                notifyLoaded();
            } else {
                placement.requestContent();
            }
        }
    }

    @Override
    public void show(Activity ctx) {
        // Before a load, after destroy, or while content is still pending, show reports a failure
        // instead of showing.
        if (!isReady())
            notifyFail(new AdException("Not ready to show"));
        else
            placement.showContent();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // The reference may be cleared by the garbage collector, in which case onActivityStop is
        // skipped.
        Activity act = null == activityRef ? null : activityRef.get();
        if (act != null) {
            Tapjoy.onActivityStop(act);
            activityRef = null;
        }
        // Listener fields are nulled after the base cleanup; a placement made later would get null
        // listeners unless the object is rebuilt.
        super.destroy();
        videoListener = null;
        placementListener = null;
        placement = null;
    }

    @Override
    public boolean isReady() {
        // Readiness comes only from the placement's content state; a null placement gives false.
        return placement != null && placement.isContentReady();
    }

    private TJPlacementVideoListener videoListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement tjPlacement) {

        }

        @Override
        public void onVideoError(TJPlacement tjPlacement, String message) {
            // The SDK's message is not passed on; the failure carries a fixed text.
            TapjoyInterstitialAd.this.notifyFail(new AdException("Video Error"));
        }

        @Override
        public void onVideoComplete(TJPlacement tjPlacement) {
            TapjoyInterstitialAd.this.notifyComplete();
        }
    };

    private TJPlacementListener placementListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            // A successful request with no content available becomes NoAdsException; with content,
            // loaded waits for onContentReady.
            if (!placement.isContentAvailable()) {
                TapjoyInterstitialAd.this.notifyFail(new NoAdsException());
            }
        }

        // Unlike the video error, this forwards the SDK's error message.
        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            TapjoyInterstitialAd.this.notifyFail(new AdException(error.message));
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            TapjoyInterstitialAd.this.notifyLoaded();
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            TapjoyInterstitialAd.this.notifyVisible();
        }

        // Dismissal maps to closed; completion is reported separately by the video listener.
        @Override
        public void onContentDismiss(TJPlacement placement) {
            TapjoyInterstitialAd.this.notifyClosed();
        }

        // Purchase and reward requests are ignored by this interstitial.
        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        }
    };


}
