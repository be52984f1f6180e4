/*
 * Banner item contract giving an image source of any type and a title.
 */
package com.zendarel.banner.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();

}
