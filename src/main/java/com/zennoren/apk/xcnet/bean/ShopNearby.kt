/*
 * Parcelable shop record for list pages that adapts its nullable raw fields to the IShop
 * interface. Each string getter turns null into an empty string. The badge colour expands a short
 * hex code and otherwise falls back to a fixed colour, and the distance and web link are formatted
 * into display strings.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.graphics.Color
import com.zennoren.apk.xcnet.bean.face.IShop
import kotlinx.android.parcel.Parcelize

/**
 * 店铺列表页面使用
 */
@SuppressLint("ParcelCreator")
@Parcelize
open class ShopNearby(//店铺id
        var shop_id: String? = "",
    //店铺模版，0=默认(非商品类的店铺)，[1,2,3]=商品类的店铺
    var shop_model: Int = 0,
    //经营范围
    var shop_type_id:Int = 0,
    //店铺标题
    var shop_name: String? = "",
    //店铺号码
    var phone:String? = "",
    //关键字
    var key_word:String? = "",
    //省份
    var province:String? = "",
    //城市
    var city:String? = "",
    //县区
    var district:String? = "",
    //地址
    var address: String? = "",
    //计算领取红包的关键
    var expense_red_activity: Int = 0,
    //web模板id
    var web_id:Int = 0,
    //店铺图片
    var shop_pic_path:String? = "",
    //距离
    var distance:Float = 0f,
    //店铺模版名称
    var shop_model_name: String? = "",
    //店铺的文件夹
    var web_hompage: String? = "",
    //用户id
    var userId: String? = "",
    //红包（显示红包积分）
    var flag_supportscore: Int = -1,
    //右上角角标
    var shop_adv: String? = null,
    //右上角角标颜色
    var shop_advcolor: String? = null
) : IShop {

    /**
     * Only a four-character value such as "#abc" is expanded: each of the three digits is doubled
     * into "#aabbcc" before parsing. Null, any other length, or a string that parseColor rejects
     * yields the fallback colour.
     */
    override fun getShopAdColor(): Int {
        return try {
            val _shopADColor = shop_advcolor ?: return Color.parseColor("#666666")
            if (_shopADColor.length == 4) {
                val start = _shopADColor.substring(1, 2)
                val mid = _shopADColor.substring(2, 3)
                val end = _shopADColor.substring(3, 4)
                Color.parseColor("#${start}${start}${mid}${mid}${end}${end}")
            } else {
                Color.parseColor("#666666")
            }
        } catch (ignored: Exception) {
            Color.parseColor("#666666")
        }
    }

    override fun getShopAd(): String {
        return shop_adv ?: ""
    }

    override fun toWebURL(): String {
        // Builds the link from the slash-stripped homepage folder and the web template id, e.g.
        // web_hompage "/foo/" with web_id 7 gives path "foo" and webId=7.
        return String.format("https://web.shop.example/mobile/#/%s?webId=%s",
            shopHome,
            shopWebId)
    }

    override fun getShopId(): String {
        return shop_id ?: ""
    }

    override fun getShopWebId(): String {
        return web_id.toString()
    }

    override fun getShopHome(): String {
        return web_hompage?.replace("/","") ?: ""
    }

    override fun getShopTitle(): String {
        return shop_name ?: ""
    }

    override fun getShopPhone(): String {
        return phone ?: ""
    }

    override fun getShopAddress(): String {
        return address ?: ""
    }

    override fun getShopCover(): String {
        return shop_pic_path ?: ""
    }

    override fun getShopKM(): String {
        // Whole distances print without decimals, e.g. 3.0 gives "3km", while 2.5 gives "2.50km".
        // String.format uses the default locale, so the decimal separator can vary.
        return if (distance == distance.toInt().toFloat()) {
            val format = "%dkm"
            String.format(format, distance.toInt())
        } else {
            val format = "%.2fkm"
            String.format(format, distance)
        }
    }

    override fun isRedPack(): Boolean {
        return expense_red_activity == 1
    }

    /**
     * Only the value 1 counts as true, and the default of -1 keeps this false until the field is
     * set.
     */
    override fun isScoreShow(): Boolean {
        return flag_supportscore == 1
    }

    override fun getUid(): String {
        return userId ?: ""
    }
}
