// Stand-in for the DU Ad Platform SDK (Baidu): only the members this project's adapters call; not the real library.
package com.duapps.ad.banner;

public enum BannerCloseStyle {
    STYLE_TOP
}
