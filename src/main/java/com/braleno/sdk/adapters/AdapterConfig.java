package com.braleno.sdk.adapters;

import android.util.Pair;

import com.braleno.sdk.models.AdNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-network settings read once from a ConfigBuilder.
 */
public class AdapterConfig {

    public final AdNetwork network;
    public final String partnerId;
    public final ClassProbe classProbe;
    public final ArrayList<Pair<String, String>> pairs;
    public final boolean active;
    public final String[] settings;
    public final String[] trackingUrls;
    public final String[] impressionUrls;
    public final String[] clickUrls;
    public final String[] errorUrls;
    public final String[] closeUrls;
    public final boolean verbose;

    public AdapterConfig(ConfigBuilder builder) {
        this.network = builder.network;
        this.partnerId = builder.partnerIdValue;
        // null when setClassName was never called.
        this.classProbe = builder.classProbe;
        // pairs is not copied: the config shares the builder's list, so addPair after build()
        // changes it. It is null when no pair was added.
        this.pairs = builder.pairs;
        // The setting and URL lists are copied into arrays, so later builder calls don't affect
        // them. A list that never got an entry stays null rather than becoming an empty array.
        if (builder.settings != null) {
            this.settings = new String[builder.settings.size()];
            builder.settings.toArray(this.settings);
        } else {
            this.settings = null;
        }
        if (builder.trackingUrls != null) {
            this.trackingUrls = new String[builder.trackingUrls.size()];
            builder.trackingUrls.toArray(this.trackingUrls);
        } else {
            this.trackingUrls = null;
        }
        if (builder.clickUrls != null) {
            this.clickUrls = new String[builder.clickUrls.size()];
            builder.clickUrls.toArray(this.clickUrls);
        } else {
            this.clickUrls = null;
        }
        if (builder.impressionUrls != null) {
            this.impressionUrls = new String[builder.impressionUrls.size()];
            builder.impressionUrls.toArray(this.impressionUrls);
        } else {
            this.impressionUrls = null;
        }
        if (builder.errorUrls != null) {
            this.errorUrls = new String[builder.errorUrls.size()];
            builder.errorUrls.toArray(this.errorUrls);
        } else {
            this.errorUrls = null;
        }
        if (builder.closeUrls != null) {
            this.closeUrls = new String[builder.closeUrls.size()];
            builder.closeUrls.toArray(this.closeUrls);
        } else {
            this.closeUrls = null;
        }
        this.verbose = builder.verbose;
        this.active = builder.enabled;
    }

    // Checks whether the given class can be loaded
    public static class ClassProbe {
        public final boolean available;
        public final String className;

        public ClassProbe(String className) {
            this.className = className;
            boolean status = false;
            try {
                // Class.forName also initializes the class if that has not happened yet. Only
                // ClassNotFoundException is caught, so errors such as ExceptionInInitializerError
                // or LinkageError propagate to the caller of setClassName. The result is fixed at
                // construction.
                Class.forName(className);
                status = true;
            } catch (ClassNotFoundException e) {
                status = false;
            }
            available = status;
        }
    }

    /**
     * Unset fields keep Java defaults, null references and false flags, so a config is inactive
     * unless setEnabled(true) is called.
     */
    public static class ConfigBuilder {

        private AdNetwork network;
        private String partnerIdValue;
        private ArrayList<Pair<String, String>> pairs;
        private ClassProbe classProbe;
        private List<String> settings;
        private List<String> trackingUrls;
        private List<String> impressionUrls;
        private List<String> clickUrls;
        private List<String> errorUrls;
        private List<String> closeUrls;
        private boolean verbose;
        public boolean enabled;

        public ConfigBuilder(AdNetwork network) {
            this.network = network;
        }

        public ConfigBuilder setPartnerId(String partnerId) {
            this.partnerIdValue = partnerId;
            return this;
        }

        /**
         * Lists are created on first add. Entries, including duplicates and nulls, keep insertion
         * order.
         */
        public ConfigBuilder addPair(String key, String value) {
            if (pairs == null) {
                pairs = new ArrayList<>();
            }
            pairs.add(new Pair<>(key, value));
            return this;
        }

        /**
         * Loads the class immediately; calling again replaces the earlier probe.
         */
        public ConfigBuilder setClassName(String className) {
            classProbe = new ClassProbe(className);
            return this;
        }

        public ConfigBuilder addSetting(String settHash) {
            if (settings == null) {
                settings = new ArrayList<>();
            }
            settings.add(settHash);
            return this;
        }

        public ConfigBuilder addTrackingUrl(String url) {
            if (trackingUrls == null) {
                trackingUrls = new ArrayList<>();
            }
            trackingUrls.add(url);
            return this;
        }

        public ConfigBuilder addClickUrl(String url) {
            if (clickUrls == null) {
                clickUrls = new ArrayList<>();
            }
            clickUrls.add(url);
            return this;
        }

        public ConfigBuilder addImpressionUrl(String url) {
            if (impressionUrls == null) {
                impressionUrls = new ArrayList<>();
            }
            impressionUrls.add(url);
            return this;
        }

        public ConfigBuilder addErrorUrl(String url) {
            if (errorUrls == null) {
                errorUrls = new ArrayList<>();
            }
            errorUrls.add(url);
            return this;
        }

        public ConfigBuilder addCloseUrl(String url) {
            if (closeUrls == null) {
                closeUrls = new ArrayList<>();
            }
            closeUrls.add(url);
            return this;
        }

        public ConfigBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public ConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each build() makes a new config with fresh array copies, while pairs stays shared.
         */
        public AdapterConfig build() {
            return new AdapterConfig(this);
        }
    }

}
