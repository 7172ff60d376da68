/*
 * Full-screen fragment that shows an interstitial ad's HTML markup in a CustomWebView with a close
 * button. newInstance stores the network in the arguments, onCreate reads it back, and
 * onCreateView loads its creative markup. Clicks, the first page load, the close button and the
 * back key become AdEvent URIs. These go to the hosting activity, which must implement
 * OnFragmentInteractionListener and is reached only while the fragment is attached.
 */
package com.braleno.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.R;
import com.braleno.sdk.util.AdEvent;
import com.braleno.sdk.listeners.OnFragmentInteractionListener;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.views.CustomWebView;

public class InterstitialFragment extends AdFragment implements View.OnClickListener {
    private AdResponse.MediationNetwork network;
    private OnFragmentInteractionListener listener;
    private CustomWebView webView;
    private View rootView, closeButton;
    private CustomWebView.WebViewListener webViewListener = new CustomWebView.WebViewListener() {
        // Kept per fragment instance, so the impression is dispatched on the first page load only,
        // even if the web view loads more pages.
        private boolean impressionSent = false;

        @Override
        public String onUrlClicked(String url) {
            // Opens the link in the SDK's own browser activity, tagged as an interstitial, and
            // then reports the click.
            Activity activity = getActivity();
            Intent intent = new Intent(activity, AMBrowser.class);
            intent.putExtra("extra_url", url);
            intent.putExtra(AdType.class.getSimpleName(), AdType.INTERSTITIAL);
            activity.startActivity(intent);

            dispatchUri(AdEvent.ACTION_INTERSTITIAL_CLICK.toUri());
            return null;
        }

        @Override
        public void onPageLoaded(String url) {
            if (!impressionSent) {
                impressionSent = true;
                dispatchUri(AdEvent.EVENT_INTERSTITIAL_IMPRESSION.toUri());
            }
        }
    };

    /**
     * @return A new instance of fragment InterstitialFragment.
     */
    public static InterstitialFragment newInstance(AdResponse.MediationNetwork network) {
        InterstitialFragment fragment = new InterstitialFragment();
        Bundle args = new Bundle();
        // The key is the model class's simple name, and onCreate reads the network back with the
        // same key.
        args.putParcelable(AdResponse.MediationNetwork.class.getSimpleName(), network);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            network = getArguments().getParcelable(AdResponse.MediationNetwork.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interstitial, container, false);

        webView = (CustomWebView) rootView.findViewById(R.id.webView);
        closeButton = rootView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        webView.setListener(webViewListener);
        // Needs network from the arguments, so the fragment must be created through newInstance.
        webView.loadHtml(null, network.creative.markup);

        return rootView;
    }

    /**
     * Events raised after onDetach are dropped because the listener is null by then.
     */
    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interaction interface, attaching fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Overload taking an Activity; it applies the same check and assignment, so either callback
     * sets the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeButton) {
            dispatchUri(AdEvent.ACTION_INTERSTITIAL_CLOSE.toUri());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back key and asks the host to close, so default back handling never
        // runs.
        dispatchUri(AdEvent.ACTION_INTERSTITIAL_CLOSE.toUri());
        return true;
    }
}
