/*
 * Shows a Mintegral native ad as a banner by filling a plain FrameLayout with a campaign's icon,
 * title, description and call-to-action. bindView builds the native property map and the handler
 * once, then calls load on every bind. The load callback takes the first campaign, binds it into
 * the view from getView and registers that view with the handler. It then asks the SDK to preload
 * with the same properties and reports loaded. The icon is downloaded separately. destroy releases
 * the handler, cancels any pending icon download and clears the properties, so the next bind
 * rebuilds everything.
 */
package com.braleno.sdk.mediation.mobvista;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.R;
import com.braleno.sdk.ads.BannerAd;
import com.braleno.sdk.adapters.ViewAd;
import com.braleno.sdk.exception.AdError;
import com.braleno.sdk.exception.BannerNotFoundException;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.network.DrawableDownloadTask;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobVistaNativeBannerAdapter extends ViewAd {
    private MtgNativeHandler nativeHandler;
    /**
     * Created on the first bindView and reused both for building the handler and for the preload
     * call. destroy sets it back to null.
     */
    private Map<String, Object> nativeProperties;
    /**
     * At most one icon download is held. Binding a new campaign cancels the previous download
     * before starting another.
     */
    private DrawableDownloadTask iconLoader;

    public MobVistaNativeBannerAdapter(AdResponse.MediationNetwork mediationNetwork, int layoutId) {
        super(mediationNetwork, layoutId);
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    protected View createView(Activity activity) {
        // Starts empty; content is inflated into it only once a campaign arrives.
        return new FrameLayout(activity.getBaseContext());
    }

    @Override
    protected void bindView(Activity activity, View bannerView, AMBannerSize bannerSize) {
        // The map comes from the SDK and is filled in place. The same placement id serves as its
        // lookup key and as its unit_id entry.
        if (nativeProperties == null) {
            nativeProperties = MtgNativeHandler.getNativeProperties(getNetwork().placementId);
            nativeProperties.put("layout_type", 0);
            nativeProperties.put("unit_id", getNetwork().placementId);
            List<NativeListener.Template> templates = new ArrayList<NativeListener.Template>();
            templates.add(new NativeListener.Template(3, 1));
            nativeProperties.put("native_info", MtgNativeHandler.getTemplateString(templates));
        }
        if (nativeHandler == null) {
            nativeHandler = new MtgNativeHandler(nativeProperties, activity);
            // This is the same template that is already encoded into native_info above.
            nativeHandler.addTemplate(new NativeListener.Template(3, 1));
            nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> campaigns, int type) {
                    // Drops a result that arrives after destroy has released the handler and set
                    // it to null.
                    if (nativeHandler == null) {
                        return;
                    }
                    Campaign ad = null;
                    // Only the first campaign is used; a null or empty list is reported as a
                    // failure.
                    if (campaigns != null && campaigns.size() > 0) {
                        ad = campaigns.get(0);
                    }
                    if (ad == null) {
                        notifyFail(new AdError("onAdLoaded: ad info not found"));
                    } else {
                        View bannerView = getView();
                        // Reports a missing banner view instead of binding into nothing.
                        if (bannerView == null) {
                            notifyFail(new BannerNotFoundException());
                        } else {
                            bindCampaign(bannerView, ad);
                            nativeHandler.registerView(bannerView, ad);
                            // The preload reuses the exact property map the handler was built from
                            // and runs before the load is reported.
                            MIntegralSDKFactory.getMIntegralSDK().preload(nativeProperties);
                            notifyLoaded();
                        }
                    }
                }

                @Override
                public void onAdLoadError(String errorMsg) {
                    notifyFail(new AdError("Mobvista error: " + errorMsg));
                }

                @Override
                public void onAdFramesLoaded(List<Frame> frames) {

                }

                @Override
                public void onAdClick(Campaign campaign) {
                    notifyClicked();
                }

                @Override
                public void onLoggingImpression(int type) {

                }
            });
        }
        // Runs on every bind, so a refresh requests a new campaign through the existing handler
        // and listener.
        nativeHandler.load();
    }

    private void bindCampaign(View bannerView, Campaign campaign) {
        if (bannerView != null && campaign != null) {
            // A campaign loaded before (a refresh) is replaced, not stacked under the new one.
            ((ViewGroup) bannerView).removeAllViews();
            LayoutInflater.from(bannerView.getContext()).inflate(R.layout.mobvista_native_banner_view, (ViewGroup) bannerView);

            final ImageView iconView = bannerView.findViewById(R.id.mobvista_banner_iv_icon);
            TextView titleView = bannerView.findViewById(R.id.mobvista_banner_tv_title);
            TextView descView = bannerView.findViewById(R.id.mobvista_banner_tv_app_desc);
            TextView ctaView = bannerView.findViewById(R.id.mobvista_banner_tv_cta);

            // The height for the chosen banner size is set on the container and, below, on both
            // sides of the icon. This makes the icon a square as tall as the banner.
            int height = BannerAd.getHeightPx(bannerView.getContext(), getBannerSize());
            bannerView.getLayoutParams().height = height;

            if (iconView != null && !TextUtils.isEmpty(campaign.getIconUrl())) {
                iconView.getLayoutParams().height = height;
                iconView.getLayoutParams().width = height;
                if (iconLoader != null) {
                    iconLoader.cancel(true);
                }
                iconLoader = new DrawableDownloadTask(bannerView.getResources());
                iconLoader.setCallback(new DrawableDownloadTask.DrawableCallback() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        // notifyVisible sits inside this callback, so visibility is reported only
                        // when an icon download succeeds. A campaign without an icon URL never
                        // triggers it from this method.
                        if (iconView.getContext() != null) {
                            iconView.setImageDrawable(drawable);
                            notifyVisible();
                        }
                    }
                });
                iconLoader.execute(campaign.getIconUrl());
            }

            if (titleView != null) {
                // Concatenating with an empty string turns any value, null included, into text
                // before setText.
                titleView.setText("" + campaign.getAppName());
            }

            if (descView != null) {
                descView.setText("" + campaign.getAppDesc());
            }

            if (ctaView != null) {
                ctaView.setText(campaign.getAdCall());
            }
        }
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        if (nativeHandler != null) {
            nativeHandler.release();
            nativeHandler = null;
        }

        if (iconLoader != null) {
            iconLoader.cancel(true);
            iconLoader = null;
        }

        // Clearing the map makes the next bindView fetch and rebuild it.
        nativeProperties = null;
    }
}
