// Stand-in for the banner library (com.zendarel.banner): a banner page showing a drawable of the app.
package com.zendarel.banner.entity

class LocalImageInfo(private val drawableRes: Int) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Any = drawableRes
}
