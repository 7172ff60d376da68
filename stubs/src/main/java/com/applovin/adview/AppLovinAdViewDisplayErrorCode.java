// Stand-in for the AppLovin SDK: only the members this project's adapters call; not the real library.
package com.applovin.adview;

// Type only (an adapter callback parameter)
public enum AppLovinAdViewDisplayErrorCode {
}
