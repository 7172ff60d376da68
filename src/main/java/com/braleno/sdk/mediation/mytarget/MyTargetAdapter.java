/*
 * Registers the myTarget network with the mediation layer. A static AdapterConfig gives the
 * expected SDK version, the class whose presence marks the SDK, a RecyclerView dependency and an
 * activity, and the overrides report the runtime SDK version and pass on consent. initialize only
 * forwards the consent flag, so initialize and updateConsent have the same effect.
 */
package com.braleno.sdk.mediation.mytarget;

import android.app.Activity;

import com.braleno.sdk.adapters.BaseAdapter;
import com.braleno.sdk.adapters.AdapterConfig;
import com.braleno.sdk.reflection.ReflectionUtils;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.InitResponse;
import com.my.target.common.MyTargetPrivacy;
import com.my.target.common.MyTargetVersion;

public class MyTargetAdapter extends BaseAdapter {
    public static AdapterConfig info =
            new AdapterConfig.ConfigBuilder(AdNetwork.MYTARGET)
                    .setSdkVersion("5.1.2")
                    .setClassName("com.my.target.common.MyTargetVersion")
                    .addDependency("android recycleview", "android.support.v7.widget.RecyclerView")
                    .addActivity("com.my.target.common.MyTargetActivity")
                    .setEnabled(true)
                    .build();

    @Override
    public AdapterConfig getAdapterInfo() {
        return info;
    }

    @Override
    public String getSdkVersion() throws Throwable {
        // Reads the static VERSION field through ReflectionUtils and casts it to String. Any
        // failure in the lookup or the cast is thrown to the caller under the declared Throwable.
        return (String) ReflectionUtils.getStaticField(MyTargetVersion.class.getName(), "VERSION");
    }

    @Override
    public void initialize(Activity activity, InitResponse.NetworkConfig nc, boolean consent) {
        updateConsent(activity, nc, consent);
    }

    @Override
    public void updateConsent(Activity activity, InitResponse.NetworkConfig nc, boolean consent) {
        // Only the boolean is passed on; the activity and the network config are not read.
        MyTargetPrivacy.setUserConsent(consent);
    }

}
