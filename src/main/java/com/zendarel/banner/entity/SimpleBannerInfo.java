/*
 * Banner item base whose title is always null unless a subclass overrides it.
 */
package com.zendarel.banner.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo{

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
