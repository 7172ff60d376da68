// Stand-in for the AdColony SDK: only the members this project's adapters call; not the real library.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public String gdprConsentString;
    public boolean gdprRequired;

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        gdprConsentString = consentString;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }
}
