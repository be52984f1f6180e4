/*
 * A Parcelable bean that holds news article fields, goods listing fields, shop detail fields and
 * short-video share fields in one object. It serves as every view the app asks for by implementing
 * INews, IGoods, IShareParam, IStartShop and IScrollModel over those same fields. Most getters
 * turn null strings into empty ones. The share getters choose between the goods view and the news
 * view by whether goodsName is empty. The shop home getters read the nested shop and give null
 * when it is absent.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.text.Html
import android.text.TextUtils
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.bean.face.INews
import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.VerticalScrollTextView
import com.zendarel.kotlin.util.DateUtil
import java.util.Arrays
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class SourceInfo(

    var agentProfit: Int = 0,

    var infoId: Int = 0,        //内部资讯ID
    var srcId: Int = 0,         //源ID
    var webId: Int = 0,         //网站ID
    var infoTitle: String? = "",      //资讯标题
    var infoSummary: String? = "",    //资讯简介
    var infoPic: Int = 0,       //封面图片封面(0-单图，大于0-选择第几张图片)
    var isDelete: Int = 0,      //资讯是否删除(0.否，1.是)
    var infoContent: String? = "",    //内容
    var viewTimes: Int = 0,     //浏览次数

    var picPath: String? = "",    //首图
    var editTime: Long = 0,      //最后修改时间(秒)
    var createTime: Long = 0,    //录入时间(秒)
    //-----------资讯招商列表字段--------------------------------------------------------------------
    var goodsId: String? = null,    //产品ID
    var shopId: String? = null,     //商户ID，用于将该产品归属到具体商户
    var goodsName: String? = null,    //产品名称
    var goodsModel: Int = 0,       //产品模式(1现金，2积分，7消费卡)
    // JVM getter renamed so it does not clash with IGoods.getGoodsPrice()
    @get:JvmName("getGoodsPrice_2")
    var goodsPrice: Double = 0.0,    //产品原价，保留两位小数
    var marketPrice: Double = 0.0,   //产品售价
    var scorePrice: Int = 0,     //产品积分价格
    var sortNo: Int = 0,       //排序号(小->大)
    var onsaleTime: Long = 0,      //产品上架时间(秒)
    var isOnsale: Int= 0,       //是否参与促销：0不参与（默认），1参与（限时抢购）
    var goodsNums: Int = 0,      //产品销售数量
    var goodsStock: Int = 0,     //产品库存数量
    var limitNums: Int = 0,      //限购数量
    var keyword: String? = null,        //以半角逗号连接关联的地区名（ex.北京,上海）
    var goodsTypeId: Int = 0,      //项目分类ID
    var goodsVersion: Int = 0,   //产品备份版本
    var lastTime: Long = 0,      //备份版本时间(秒)
    var sourceGoodid: String? = null, //原产品编号，用作同步之用(仅用于采集的)(值为0是非采集的，-1是手工编辑的，其它是采集的)
    var goodsUnits: String? = null, //产品计量单位(个/只/箱)
    var isCatchshow: Int = 0,    //是否在采集列表中显示(0显示，1隐藏)
    var goods_nums_extra: Int = 0,  //产品销售数量递增变量
    var picId: Int = 0,        //封面图片ID(重要)
    var isRedPacket: Int = 0,    //是否参与消费者红包机制(0不参与(默认)，1参与)
    var userId: String? = null, //代理者用户ID(超级管理员可调用)
    var goodsDetails: String? = null, //产品详情(网页编辑器)
    var goodsAgoId: String? = null, //旧(原)产品ID(用作同步之用)(平台商户专用字段)
    var goodsProfit: Int = 0,    //产品级别设置收益所占百分点(%)
    var cashBack: Int = 0,
    // JVM getter renamed so it does not clash with IGoods.getDistribute()
    @get:JvmName("getDistribute_2")
    var distribute: Int = 0,
    var platformProfit: Int = 0,
    var groupDividens: Int = 0,
    var goods_has_distribution: Int = 0,
    var shop_in_class_id: Int = 0,
    var mobile : Boolean = false,

    var shop: ShopHomeInfo? = null,  //所属店铺

    //---线上店铺详情----------------------------------------------------------------------------
    var classIds: String? = null,         //所属分类
    var shop_name: String? = null,        // 所属店铺
    var cartAble: Int = 0,             // 类型
    var redcard_rate: Int = 0,
    var picList: List<SourceInfoPic>? = null,  //图片组
    var goods_attribute: GoodsAttribute? = null,  //   属性
    var isApply: Int,
    var goodsSeckill: GoodsSpike? = null,     //秒杀数据

    //---------------------------------------
    var goodsSourceurl: String? = null,
    var card1_support: Int = 0, //是否支持0元购，1为支持
    var distributions: List<Distributions>? = null,
    var goodsTypeIds: Array<Int?>? = null,
    var platform_profit: Int = 0,

    //---小视频分享字段----------
    var content: String?= null,
    var cover: String?= null,
    var duration: String?= null,
    var file_size: String?= null,
    var id: Int= 0,
    var src_id: Int= 0,
    var title : String ?= null



) : CxcAppUtil.IStartShop, INews, IShareParam, IGoods ,VerticalScrollTextView.IScrollModel<SourceInfo> {
    // Maps goodsModel codes 1, 2 and 7 to display labels. Any other code, including the default 0,
    // gets the fallback label.
    val goodModeString: String get() {
        return when (goodsModel) {
            1 -> "现金商品"
            2 -> "积分商品"
            7 -> "消费卡商品"
            else -> "未知商品类型"
        }
    }

    // Formats marketPrice rather than goodsPrice to two decimals, so 12.5 gives "12.50". The
    // decimal separator follows the default locale.
    override fun getGoodsMenPrice(): String {
        return String.format("%.2f",marketPrice)
    }

    // Only a card1_support value of exactly 1 counts as free. 0, 2 or any other value gives false.
    override fun isFree(): Boolean {
        return card1_support == 1
    }

    override fun getSrcid(): Int {
        return srcId
    }

    override fun getShareCover(): String? {
        return picPath
    }

    // A null or empty goodsName makes the object share as a news item through infoTitle.
    override fun getShareTitle(): String? {
        return if (TextUtils.isEmpty(goodsName)) infoTitle else goodsName
    }

    // Uses infoContent when it is non-empty and falls back to goodsDetails otherwise, with null
    // turned into "" before parsing. Html.fromHtml drops the tags, so the share text is plain.
    override fun getShareDetails(): String? {
        if (TextUtils.isEmpty(infoContent)) {
            return Html.fromHtml(goodsDetails ?: "")?.toString()
        } else {
            return Html.fromHtml(infoContent)?.toString()
        }
    }

    // Wraps goodsDetails in a full HTML page whose CSS shrinks images to the container width and
    // keeps their aspect ratio.
    val goodsDetailsHtml: String
        get() {
            val css = "<head><style>img{max-width: 100%; width:auto; height: auto;}</style></head>"
            return "<html>$css<body>$goodsDetails</body></html>"
        }

    // A goods item shares its quickCode link, and a news item shares a detail link built from
    // srcId.
    override fun getShareUrl(): String {
        return if (!TextUtils.isEmpty(goodsName)) {
            this.quickCode
        } else String.format("https://web.mall-portal.example/mobile/#/InfoDetailTwo?srcId=%d", srcId)
    }

    override fun getGoodsIds(): String {
        return goodsId ?: ""
    }

    // %% prints a literal percent sign. getRedPackRate returns 0 here, so the text always ends in
    // "0%".
    override fun formatRedPackRate(): String {
        return String.format("红包卡抵扣%d%%", getRedPackRate())
    }

    override fun getNewsCover(): String {
        return picPath ?: ""
    }

    override fun getNewsTitle(): String {
        return infoTitle ?: ""
    }

    override fun getNewsContent(): String {
        return infoSummary ?: ""
    }

    // createTime is stored in seconds, so it is multiplied by 1000 to get the milliseconds the
    // formatter receives.
    override fun getNewsTime(): String {
        return DateUtil.format(createTime * 1000, "yyyy-MM-dd HH:mm:ss")
    }

    override fun getNewsHtml(): String {
        return infoContent ?: ""
    }

    override fun getNewsView(): Int {
        return viewTimes
    }

    override fun getNewsSrcId(): Int {
        return srcId
    }

    override fun getGoodsTitle(): String {
        return goodsName ?: ""
    }

    override fun getGoodsCover(): String {
        return picPath ?: ""
    }

    // Implements the String-returning IGoods.getGoodsPrice, which is possible because the
    // goodsPrice property getter is renamed on the JVM. Both the cash and score prices are passed
    // so the formatter can choose the display.
    override fun getGoodsPrice(): String {
        return CxcAppUtil.formatPrice(goodsPrice, scorePrice)
    }

    // Exposes the raw Double and Int values under separate JVM names, next to the renamed property
    // getters.
    val goodsPrice_2: Double @JvmName("goodsPrice2") get() = goodsPrice
    val distribute_2: Int @JvmName("distribute2") get() = distribute

    override fun getGoodsSales(): String {
        return goodsNums.toString()
    }

    // Returns false only when sourceGoodid is exactly "-1". A null value or "0" gives true.
    override fun isCapture(): Boolean {
        return sourceGoodid != "-1"
    }

    override fun getGoodsInventory(): String {
        return goodsStock.toString()
    }

    // Always false, so this type never shows as hot.
    override fun isHot(): Boolean {
        return false
    }

    override fun getRedPackRate(): Int {
        return 0
    }

    override fun getScrollTitle(): String {
        return infoTitle?:""
    }

    // The scroll model's payload is the object itself, so a tap handler receives the whole
    // SourceInfo.
    override fun getScrollData(): SourceInfo {
        return this
    }

    // Links to the seckill page when goodsSeckill exists with a non-zero id, passing both that id
    // and srcId. Otherwise it links to a quick-buy page keyed by srcId.
    val quickCode: String
        get() = if (goodsSeckill != null && goodsSeckill!!.id != 0) {
            String.format("https://web.mall-portal.example/mobile/#/netSecKillDetail?seckillId=%d&srcId=%d", goodsSeckill!!.id, srcId)
        } else String.format("https://web.mall-portal.example/mobile2/#/goods?id=%d&quickBuy=Yes", srcId)

    // This and the next three getters give null when shop is null.
    override fun getHomePage(): String? {
         return shop?.webHomepage
     }

    override fun getHomeLogo(): String? {
        return shop?.logoPicpath
    }

    override fun getHomeName(): String? {
        return shop?.shopName
    }

    override fun getHomeURL(): String? {
        return shop?.toWebURL()
    }

    // Prints only the numeric and flag fields and leaves out strings, lists and nested objects.
    // goodsTypeIds goes through Arrays.toString so its contents print instead of the array
    // reference.
    override fun toString(): String {
        return "SourceInfo(infoId=$infoId, srcId=$srcId, webId=$webId, infoPic=$infoPic, isDelete=$isDelete, " +
                "viewTimes=$viewTimes, goodsModel=$goodsModel, scorePrice=$scorePrice, sortNo=$sortNo, " +
                "isOnsale=$isOnsale, goodsNums=$goodsNums, goodsStock=$goodsStock, limitNums=$limitNums, " +
                "goodsTypeId=$goodsTypeId, goodsVersion=$goodsVersion, isCatchshow=$isCatchshow, " +
                "goods_nums_extra=$goods_nums_extra, picId=$picId, isRedPacket=$isRedPacket, " +
                "goodsProfit=$goodsProfit, cashBack=$cashBack, distribute=$distribute, " +
                "platformProfit=$platformProfit, groupDividens=$groupDividens, " +
                "goods_has_distribution=$goods_has_distribution, shop_in_class_id=$shop_in_class_id, " +
                "cartAble=$cartAble, redcard_rate=$redcard_rate, card1_support=$card1_support, " +
                "goodsTypeIds=${Arrays.toString(goodsTypeIds)}, platform_profit=$platform_profit)"
    }

}
