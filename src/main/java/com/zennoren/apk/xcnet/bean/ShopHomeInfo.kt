/*
 * Holds one shop's profile as a parcelable value and derives display, sharing and navigation data
 * from it on every read. The share interface and the start-shop interface both get their URL from
 * toWebURL, which combines webHomepage (slashes removed) with webId. Other getters build an HTML
 * intro page, pick menu labels by shopTypeId, take a theme colour from the first attribute option,
 * and assemble chat identity. There is no state beyond the constructor properties.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils

import com.zennoren.apk.xcnet.im.JChatInfo
import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.util.CxcAppUtil

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class ShopHomeInfo(
    var shopId: String? = "",
    var userId: String? = "",
    var shopTypeId: Int = 0, //店铺类型，13 为社区
    var shopName: String? = "",  //名称
    var phone: String? = "", //店铺电话
    var introduce: String? = "",  //简介
    var longitude: String? = "", //经度
    var latitude: String? = "",  //纬度
    var province: String? = "", //省
    var city: String? = "",  //市
    var district: String? = "",  //区
    var address: String? = "",  //地址
    var shopStatus: Int = 0,
    var appName: String? = "",
    var appPath: String? = "",
    var expenseStatus: String? = "",
    var expenseRedActivity: Int = 0,
    var isFactory: Int = 0, //是否制造商
    var isDistribution: Int = 0,
    var applicantName: String? = "",  //签约人 入驻人
    var logoPicpath: String? = "",
    var licensePicpath: String? = "", //图片
    var webId: Int = 0, //页面ID
    var isSeckill: Int = 0, //是否有秒杀
    var yyId: String? = "",
    var webHomepage: String? = "", //webHomepage 首页
    var web_attr_options_list: List<WebAttrOptions>? = null
) : IShareParam, Parcelable, CxcAppUtil.IStartShop {
    /**
     * Builds a full HTML page from introduce plus an optional licence image, with a style that
     * keeps images within the page width.
     */
    val shopInfoHtml: String get() {
        var license = ""
        // TextUtils.isEmpty treats null and "" alike, so the img tag is added only when a licence
        // path exists.
        if (!TextUtils.isEmpty(licensePicpath)) {
            license = "<img src=\"${licensePicpath}\"></img>"

        }
        val head =
            "<head><style>img{max-width: 100%; width:auto; height: auto;}p{color: #3c3c3c}</style></head>"
        return "<html>${head}<body>${introduce}${license}</body></html>"
    }

    fun formatPhone(): String {
        return String.format("联系电话:%s", phone)
    }

    override fun getShareCover(): String? {
        return logoPicpath
    }

    override fun getShareTitle(): String? {
        return shopName
    }

    override fun getShareDetails(): String? {
        // Converts the intro HTML to plain text by dropping the markup; a null intro gives an
        // empty string.
        return Html.fromHtml(introduce ?: "").toString()
    }

    override fun getShareUrl(): String? {
        return toWebURL()
    }

    val menu1: String get() {
        // Type 13 selects the community label; every other shopTypeId gets the second label, and
        // menu4 follows the same rule.
        return if (shopTypeId == 13) "社区简介" else "品牌文化"
    }

    val menu4: String get() {
        return if (shopTypeId == 13) "便民服务" else "智惠商城"
    }

    val webAttrColor: String get() {
        // Uses option_frontcode of the first option only; an empty or null list, or a null code,
        // falls back to the fixed colour.
        if (web_attr_options_list.isNullOrEmpty().not()) {
            web_attr_options_list?.get(0)?.let {
                it.option_frontcode?.let { return it }
            }
        }
        return "#8C9D4F"
    }

    fun toWebURL(): String {
        return String.format("https://mobile-web.example/mobile/#/%s?webId=%s", getShopHome(), webId)
    }

    private fun getShopHome(): String {
        // For example "/shop/home" becomes "shophome"; a null homepage gives an empty path segment
        // in the URL.
        return webHomepage?.replace("/", "") ?: ""
    }

    val chatInfo: JChatInfo get() {
        // Chat id is userId prefixed with "s_"; a webId of 0 is passed as an empty string rather
        // than "0".
        val shopId = "s_${userId}"
        val shopName = shopName ?: ""
        val webId = if (webId == 0) "" else webId.toString()
        return JChatInfo(shopId, shopName, 0, webId)
    }

    override fun getHomePage(): String? {
        return webHomepage
    }

    override fun getHomeLogo(): String? {
        return logoPicpath
    }

    override fun getHomeName(): String? {
        return shopName
    }

    override fun getHomeURL(): String? {
        return toWebURL()
    }
}
