/*
 * Gathers the app's fixed web addresses: host roots, image links, and page templates built by
 * inlining those roots. Templates with %s or %d placeholders must be given format arguments in the
 * order the placeholders appear, with a number for each %d.
 */
package com.zendarel.kotlin.cons

object URLConstant {

    /**
     * Each host root ends in a slash, and templates such as REGISTER_URL add their path right
     * after it, so that slash must stay.
     */
    const val WWW_URL = "https://www.store.example/"

    const val WEB_URL = "https://web.store.example/"

    const val MEMBER_HOST = "https://member.store.example/"

    const val YGST_LOGO = "https://web.store.example/mobile/static/images/Ygst/bnn.jpg"

    const val YKWL_LOGO = "https://web.store.example/mobile/static/images/ykwl/bnn.jpg"

    const val YQYSJ_LOGO = "https://web.store.example/mobile/static/images/Yqysj/Yqysj_banner.jpg"

    // 注册链接
    const val REGISTER_URL = "${WWW_URL}mobile/#/register?parentId=%s&parentName=%s"

    /**
     * The x-oss-process query asks the image host to resize this picture to a width of 1242.
     */
    const val HHR_LOGO = "https://images.store.example/userfiles/00000000000/defaultImg/473c4ebce3a64460a9d1717d5474e55f.jpg?x-oss-process=image/resize,w_1242"

    const val CLASS_ICO_DEF = "https://web.store.example/mobile/static/images/netNearby/netNearbyShop_.png"

    const val LOGO_DEFAULT = "https://member.store.example/static/images/userLogo_default.gif"

    // 更新地址
    const val UPDATE_URL = "${WEB_URL}xcWeb/apppackage/updateApkPath"

    // 首页地址
    const val HOME_URL = "${WEB_URL}mobile/#/%s?webId=%s"

    // 扫码维修h5
    const val SCAN_REPAIR = "https://shop.store.example/mobile/#/shopRepairScan?orderId=%s"

    const val SHOP_HOST = "https://shop.store.example/"

    const val MOVIE_URL =  "https://movie.store.example/"

    const val JC_LIST = "${WEB_URL}/mobile2/#/jcList"

    // 商品详情链接
    const val GOODS_URL = "${WEB_URL}mobile2/#/goods?id=%d&quickBuy=Yes"

    //信息详情链接
    const val INFO_URL = "${WEB_URL}mobile/#/InfoDetailTwo?srcId=%d"

    //优惠卷链接
    const val COUPON_URL = "${MEMBER_HOST}mobile/#/userCoupon?id=%s"

    // 直播间卡片
    const val LIVE_ROOM = "${WEB_URL}/mobile2/#/liveRooms?id=%s"

    /**
     * Takes one %s id. For example, id 42 gives a link ending in smpay?id=42.
     */
    const val GATHER_URL = "${WEB_URL}mobile2/#/smpay?id=%s"

    const val MY_FLOW = "${WEB_URL}/mobile2/#/flow"

    const val TM_USER = "${WEB_URL}/mobile2/#/tmuser"

    const val PDD_MYGROUP = "${WEB_URL}/mobile2/#/myGroup"

    /**
     * The type=1 query is part of the constant, so this link takes no arguments.
     */
    const val YB_WORK_1 = "${WEB_URL}/mobile2/#/ybwork?type=1"

    const val YB_BBS = "${WEB_URL}/mobile2/#/ybBBs"

    /**
     * "$WEB_URL" is the same as "${WEB_URL}". Because both are const, the string is joined at
     * compile time.
     */
    const val YB_ORDER = "$WEB_URL/mobile2/#/ybuOrder"

    const val YB_SORDER = "$WEB_URL/mobile2/#/ybsOrder"

    const val YB_SIGN = "$WEB_URL/mobile2/#/ybsign"

    const val YB_SIGNS = "$WEB_URL/mobile2/#/ybsigns"

    const val YB_RELE = "$WEB_URL/mobile2/#/ybRele"

    const val YB_CLOCK = "$WEB_URL/mobile2/#/ybclock?type=1"

    const val YB_COLLECT = "$WEB_URL/mobile2/#/ybcollect"

    const val YB_DATE = "$WEB_URL/mobile2/#/ybdate"

    const val ORDER_OUT = "$WEB_URL/mobile2/#/down"

    // 订单商品秒杀
    const val SECKILL_URL = "${WEB_URL}mobile/#/netSecKillDetail?seckillId=%d&srcId=%d"
}
