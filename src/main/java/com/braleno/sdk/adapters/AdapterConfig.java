/*
 * Describes what a partner ad network integration needs: its SDK version, a class whose presence
 * on the classpath is probed, dependency class names, the manifest components and permissions it
 * expects, and whether it is enabled. ConfigBuilder collects these through chained setters and
 * adders, creating each list only on its first entry. build() passes the builder to the
 * AdapterConfig constructor, which freezes the component and permission lists into arrays.
 */
package com.braleno.sdk.adapters;

import android.util.Pair;

import com.braleno.sdk.models.AdNetwork;

import java.util.ArrayList;
import java.util.List;

public class AdapterConfig {

    public final AdNetwork network;
    public final String sdkVersion;
    public final ClassProbe classProbe;
    /**
     * Each pair holds a name first and a class name second, in the order addDependency was called.
     */
    public final ArrayList<Pair<String, String>> dependencies;
    public final boolean active;
    public final String[] activities;
    public final String[] receivers;
    public final String[] providers;
    public final String[] services;
    public final String[] permissions;
    public final String[] optionalPermissions;
    public final boolean checkExternalStorage;

    /**
     * Reads the builder's fields directly, so the builder's state at the moment build() runs
     * decides the result.
     */
    public AdapterConfig(ConfigBuilder builder) {
        this.network = builder.network;
        this.sdkVersion = builder.sdkVersion;
        this.classProbe = builder.classProbe;
        // dependencies is not copied: the config shares the builder's list, so addDependency after
        // build() changes it. It is null when no dependency was added.
        this.dependencies = builder.dependencies;
        // The component and permission lists are copied into arrays, so later builder calls don't
        // affect them. A list that never got an entry stays null rather than becoming an empty array.
        if (builder.activities != null) {
            // Sizing the array to the list lets toArray fill it in place; for example, three added
            // activities give a three-entry array in insertion order.
            this.activities = new String[builder.activities.size()];
            builder.activities.toArray(this.activities);
        } else {
            this.activities = null;
        }
        if (builder.receivers != null) {
            this.receivers = new String[builder.receivers.size()];
            builder.receivers.toArray(this.receivers);
        } else {
            this.receivers = null;
        }
        if (builder.services != null) {
            this.services = new String[builder.services.size()];
            builder.services.toArray(this.services);
        } else {
            this.services = null;
        }
        if (builder.providers != null) {
            this.providers = new String[builder.providers.size()];
            builder.providers.toArray(this.providers);
        } else {
            this.providers = null;
        }
        if (builder.permissions != null) {
            this.permissions = new String[builder.permissions.size()];
            builder.permissions.toArray(this.permissions);
        } else {
            this.permissions = null;
        }
        if (builder.optionalPermissions != null) {
            this.optionalPermissions = new String[builder.optionalPermissions.size()];
            builder.optionalPermissions.toArray(this.optionalPermissions);
        } else {
            this.optionalPermissions = null;
        }
        this.checkExternalStorage = builder.checkExternalStorage;
        // Taken from the builder's enabled flag, which defaults to false, so a config is inactive
        // unless setEnabled(true) was called or the public field was set.
        this.active = builder.enabled;
    }

    // Checks whether the given class can be loaded
    public static class ClassProbe {
        public final boolean available;
        public final String className;

        /**
         * The probe runs once, in the constructor, so available reflects the classpath at that
         * moment. Class.forName also initializes the class, and only ClassNotFoundException is
         * caught, so a linkage error or a failing static initializer propagates to the caller.
         */
        public ClassProbe(String className) {
            this.className = className;
            boolean status = false;
            try {
                Class.forName(className);
                status = true;
            } catch (ClassNotFoundException e) {
                status = false;
            }
            available = status;
        }
    }

    public static class ConfigBuilder {

        private AdNetwork network;
        private String sdkVersion;
        private ArrayList<Pair<String, String>> dependencies;
        /**
         * Stays null unless setClassName is called, so the built config may carry a null
         * classProbe.
         */
        private ClassProbe classProbe;
        private List<String> activities;
        private List<String> receivers;
        private List<String> providers;
        private List<String> services;
        private List<String> permissions;
        private List<String> optionalPermissions;
        private boolean checkExternalStorage;
        /**
         * Public, unlike the other builder fields, so it can be set without calling setEnabled.
         */
        public boolean enabled;

        public ConfigBuilder(AdNetwork network) {
            this.network = network;
        }

        public ConfigBuilder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        /**
         * Duplicate pairs are kept, and nothing checks here that the named classes exist.
         */
        public ConfigBuilder addDependency(String name, String className) {
            if (dependencies == null) {
                dependencies = new ArrayList<>();
            }
            dependencies.add(new Pair<>(name, className));
            return this;
        }

        /**
         * Probes the class right away; calling it again replaces the earlier probe.
         */
        public ConfigBuilder setClassName(String className) {
            classProbe = new ClassProbe(className);
            return this;
        }

        /**
         * Each adder appends in call order and keeps duplicates, so the same activity added twice
         * appears twice in the built array.
         */
        public ConfigBuilder addActivity(String activity) {
            if (activities == null) {
                activities = new ArrayList<>();
            }
            activities.add(activity);
            return this;
        }

        public ConfigBuilder addReceiver(String receiver) {
            if (receivers == null) {
                receivers = new ArrayList<>();
            }
            receivers.add(receiver);
            return this;
        }

        public ConfigBuilder addService(String service) {
            if (services == null) {
                services = new ArrayList<>();
            }
            services.add(service);
            return this;
        }

        public ConfigBuilder addProvider(String provider) {
            if (providers == null) {
                providers = new ArrayList<>();
            }
            providers.add(provider);
            return this;
        }

        public ConfigBuilder addPermission(String permission) {
            if (permissions == null) {
                permissions = new ArrayList<>();
            }
            permissions.add(permission);
            return this;
        }

        public ConfigBuilder addOptionalPermission(String permission) {
            if (optionalPermissions == null) {
                optionalPermissions = new ArrayList<>();
            }
            optionalPermissions.add(permission);
            return this;
        }

        /**
         * Defaults to false when never set.
         */
        public ConfigBuilder setCheckExternalStorage(boolean checkExternalStorage) {
            this.checkExternalStorage = checkExternalStorage;
            return this;
        }

        public ConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each build() makes a new config with fresh array copies, while dependencies stays shared.
         */
        public AdapterConfig build() {
            return new AdapterConfig(this);
        }
    }

}
