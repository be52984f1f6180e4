/*
 * Wraps an optional CompItem and SourceItem so one parcelable object can serve as a banner entry,
 * a goods item, a news item and a vertical scroll-text entry. Almost every getter reads only
 * sourceAttributs and falls back to "", 0 or false when it or its field is null. compItemAttributs
 * is read only for the banner image, where it takes priority over the source picture. Scroll
 * entries show the news title and carry the item itself as their data.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint

import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.bean.face.INews
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.VerticalScrollTextView
import com.zendarel.banner.entity.SimpleBannerInfo
import com.zendarel.kotlin.util.DateUtil

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class SourceCompItem(var compItemAttributs: CompItem? = null, var sourceAttributs: SourceItem? = null) : SimpleBannerInfo(), IGoods, INews, VerticalScrollTextView.IScrollModel<SourceCompItem> {

    override fun getScrollTitle(): String {
        return getNewsTitle()
    }

    override fun getScrollData(): SourceCompItem {
        return this
    }

    override fun getGoodsIds(): String {
        return sourceAttributs?.goodsId ?: ""
    }

    override fun formatRedPackRate(): String {
        // "%d%%" prints the number followed by a literal percent sign; since getRedPackRate
        // returns 0 here, the text is always "红包卡抵扣0%".
        return String.format("红包卡抵扣%d%%",getRedPackRate())
    }

    override fun getGoodsTitle(): String {
        return sourceAttributs?.goodsName ?: ""
    }

    override fun getGoodsCover(): String {
        return sourceAttributs?.picPath ?: ""
    }

    override fun getGoodsPrice(): String {
        // Without a source the method returns "" before any price formatting happens.
        val source=this.sourceAttributs?:return ""
        return CxcAppUtil.formatPrice(source.goodsPrice_2, source.scorePrice)
    }

    override fun getGoodsSales(): String {
        return sourceAttributs?.goodsNums?.toString() ?: ""
    }

    override fun isCapture(): Boolean {
        // A null sourceAttributs makes the safe call yield null, which differs from "-1", so the
        // item still counts as captured.
        return sourceAttributs?.sourceGoodid != "-1"
    }

    override fun getGoodsInventory(): String {
        return sourceAttributs?.goodsStock?.toString() ?: ""
    }

    override fun isHot(): Boolean {
        return false
    }

    override fun getRedPackRate(): Int {
        return 0
    }

    override fun getNewsCover(): String {
        return sourceAttributs?.picPath ?: ""
    }

    override fun getNewsTitle(): String {
        return sourceAttributs?.infoTitle ?: ""
    }

    override fun getNewsContent(): String {
        return sourceAttributs?.infoSummary ?: ""
    }

    override fun getNewsTime(): String {
        // createTime is taken as seconds and multiplied by 1000 for a millisecond timestamp, for
        // example 1500 becomes 1500000; a missing source formats time 0.
        val time = sourceAttributs?.createTime ?: 0L
        return DateUtil.format(time * 1000, "yyyy-MM-dd HH:mm:ss")
    }

    override fun getNewsHtml(): String {
        return sourceAttributs?.infoContent ?: ""
    }

    override fun getNewsView(): Int {
        return sourceAttributs?.viewTimes ?: 0
    }

    override fun getNewsSrcId(): Int {
        return sourceAttributs?.srcId ?: 0
    }

    // a present CompItem decides the banner url, even without a picture
    override fun getXBannerUrl(): Any {
        val comp = compItemAttributs
        if (comp != null) return comp.picPath ?: ""
        return sourceAttributs?.picPath ?: ""
    }

    override fun isFree(): Boolean {
       // The check is delegated to SourceItem; without a source the item is not free.
       return sourceAttributs?.isFree()?:false
    }

    override fun getSrcid(): Int {
       return sourceAttributs?.getSrcid()?:0
    }

}
