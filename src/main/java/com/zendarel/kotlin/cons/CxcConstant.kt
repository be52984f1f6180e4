/*
 * Collects app-wide string keys, numeric codes and drop-down filter tables in one singleton
 * object. String constants are compared by their text and Int constants by their value. Many Int
 * codes reuse the same numbers across unrelated groups, so each code only has meaning next to the
 * others in its own group. The DropItem arrays near the end are nested into PAY_TITLES and
 * TYPE_TITLES, which pick a filter list first by set index and then by position, and these arrays
 * are built in declaration order when the object is first accessed.
 */
package com.zendarel.kotlin.cons

import com.zennoren.apk.xcnet.widget.drop.DropItem

/**
 * description: 常量值
 */
object CxcConstant {

    //sd卡根目录
    const val SD_CODE = "sdCode"
    const val ACCOUNT = "account"
    /**
     * The value 2 is shared with UPDATE_PWD, EDIT, TYPE_SELECT, BACK_CODE and OUT_TOKEN, so a
     * single when branch on 2 cannot tell these names apart.
     */
    const val EMAIL = 2
    const val PREFERENCES_NAME = "main_preferences"
    const val METHOD = "method"
    const val CUST_ID = "cust_id"
    const val CINID = "cinid"
    const val RECORD = "record"
    const val CENTER_TYPE = "center_type"
    const val CENTER_ANCHOR = "anchor"
    const val CENTER_USER = "user"
    const val CENTER_SHOP = "shop"
    const val CITY = "city"
    const val EXIT = 3
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"
    const val NEW_LOGIN = "new_login"
    const val SHOP_TYPE = "shopType"
    const val USER_ID = "userId"
    const val USER_NAME = "user_name"
    const val IM_PASS = "im_pass_word"
    const val USER_PASS = "user_pass_word"
    const val TOKEN = "token"
    const val JPUSH_ALIAS = "jpush_alias"
    const val SHOP_NAME = "name"
    const val SHOP_ICON = "icon"
    const val USER_TYPE = "user_type"
    const val IS_PAY = "is_pay"
    const val LBS = "lbs"
    const val TYPE = "type"
    const val PHONE = 5
    const val TYPE_FROM_CHAT = 9
    const val TYPE_SCAN = 8
    /**
     * This is a String, so it equals "2" but never the Int 2; NOTICE, LEVEL_ROOT and NON_TOKEN
     * below follow the same rule.
     */
    const val ING = "2"
    const val STATUS = "status"
    const val ORDER_TYPE = "orderType"
    const val ORDER_STATUS = "orderStatus"
    const val SHOP_ID = "shopId"
    const val SHOP_USER_ID = "shop_user_id"
    const val SHOP_USER_NAME = "shop_user_name"
    const val SUCCESS = 1
    const val BOOLEAN = "boolean"
    const val FILE = "file"
    const val MESSAGE = "message"
    const val MONEY = "money"
    const val VALUE = "value"
    const val PAY_PWD = 4
    /**
     * UPDATE, NAME, UPDATE_PWD and UPDATE_NAME take 0, 1, 2 and 4, and 4 is also used by PAY_PWD,
     * SELECT and TYPE_SHOP.
     */
    const val UPDATE = 0
    const val UPDATE_NAME = 4
    const val NAME = 1
    const val UPDATE_PWD = 2
    /**
     * Holds the same text as WEB_ID below, so either name reads and writes the same key.
     */
    const val WEBID = "webId"
    const val SRC_ID = "srcId"
    const val ADDRESS = "address"
    const val DATE = "date"
    const val CLASS_ID = "classId"
    const val NOTICE = "1"
    const val LY365 = "365ly"//365旅游
    const val DELETE = 1
    const val WATER = "water"//水
    const val TMSW = "tmsw"//他们说我
    const val DISCOUNT = "discount"//打折
    const val MYTD = "mytd"//美约同道
    const val YYBB = "yybb"//永远不倒
    const val YYBBHOME = "yybbHome"
    const val PDDHOME = "pddHome"
    const val WLX = "wlx"//玉林县
    const val MVID = "mvid"
    const val HEH = "heh"
    const val YQYSJ = "yqysj"
    const val TXH = "txh"
    const val DFMC = "dfmc"
    const val JCGX = "jcgx"
    const val ZXC = "zxc"
    const val AGREE = "agree"
    const val PRIVACY = "privacy"
    const val LEVEL_ROOT = "1"//一级用户
    const val LEVEL_CH = "2"//二级用户
    const val CLASS_NAME = "className"
    const val GROUP_ID = "groupId"
    const val GROUP_NAME = "groupName"
    const val COLLECT = "collect"
    const val EDIT = 2
    const val NON_TOKEN = "0"

    const val WEB_ID = "webId"
    const val WEB_URL = "url"
    const val SEE = 3

    const val SHOP_TYPE_ID = "shopTypeId"
    /**
     *  直播房间 id
     */
    const val ROOM_ID = "roomId"
    /**
     * 扫码返回的code
     */
    const val FLAG_CODE = "code"

    /**
     * 返回扫描结果
     */
    const val SCAN_CODE = 238
    const val SCAN_RECORD = "scan_record"
    /**
     * 商城首页
     */
    const val HOME = "home"
    const val NEWS_ID = "news_id"
    const val GOODS_MODE = "mode"
    const val SECKILL_ID = "seckillId"

    /**
     * Each is a distinct single bit, so the two can be combined with or and tested with and; their
     * union is 0x3.
     */
    const val MODEL_USER = 0x1
    const val MODEL_SHOP = 0x2

    const val PROTOCOL_HTML = "file:///android_asset/html/protocol.html"
    const val PRIVACY_HTML = "file:///android_asset/html/privacy.html"

    const val BACK_CODE = 2
    const val IMAGE_CODE = 0
    const val LICENSE_CODE = 0
    /**
     * 0xff is 255.
     */
    const val COMPRESS_REQUEST_CODE = 0xff

    const val JVERIFY = "JVerify"
    const val HTML = "html"
    const val LOGIN_SUCCESS = 100
    const val CAMERA = "camera"
    const val JSON = "json"
    const val JUST_CODE = 1
    const val RELEASE = 1
    const val PREVIEW = "preview"
    const val TITLE = "title"
    /**
     * 二级页面视频直播横屏
     */
    const val TYPE_SKIP = 101

    /**
     * -1 is shared with TYPE_SUB and TYPE_NON.
     */
    const val ADD = -1
    const val IMAGE = "image"
    /**
     * With OPERATION_MSG at 519, the OPERATION_ codes form the unbroken run 519 through 526.
     */
    const val OPERATION_HOME = 520
    const val OPERATION_NEARBY = 521
    const val OPERATION_SELF = 522
    const val OPERATION_ORDER = 523
    const val OPERATION_HELP = 524
    const val OPERATION_SHOP = 525
    const val OPERATION_NEARBY_GOODS = 526
    const val TYPE_SELECT = 2
    const val POSITION = "position"
    const val OPERATION_MSG = 519
    const val TYPE_SHOP_DG = -2
    const val ERROR = 0
    const val TYPE_SHOP_BK = -3
    const val TYPE_SHOP = 4
    const val TYPE_SHOP_URL = 7
    /**
     * TYPE_ codes reuse numbers: 1 is used by TYPE_FACT, TYPE_NURSING and TYPE_VOLUNTEER, and 5 by
     * TYPE_WLB and TYPE_FOOD, so each code is distinct only within the list it is compared
     * against.
     */
    const val TYPE_FACT = 1 //工厂便民
    const val TYPE_MOVIE = 3 //电影院
    const val SELECT = 4
    const val TYPE_NURSING = 1 //乡村幼儿园
    const val TYPE_WLB = 5 //外卖吧
    const val TYPE_HEH = 4 //火
    const val TYPE_USER = 3 //资讯
    const val TYPE_VOLUNTEER = 1 //志愿者风采录
    const val TYPE_HELP = 2
    const val TYPE_FOOD = 5 //来吃吧
    const val TYPE_WEB = 6 //专题
    const val TYPE_SUB = -1
    /**
     * TYPE_DELIVERY below also equals 0, because -0 written as an Int is just 0.
     */
    const val TYPE_TRACK = 0

    /**
     * 订单配送状态
     */
    const val TYPE_DELIVERY = -0
    /**
     * 订单配送成功状态
     */
    const val TYPE_DELIVERY_SUCCESS = 2

    const val ORDER_ID = "order_id"

    /**
     *订单固定返回status
     */
    const val TYPE_NON = -1

    /**
     *订单类型
     */
    const val ORDER_TYPE_PURCHASE = 2

    const val ORDER_TYPE_REPLENISH = 9

    /**
     * 显示在第一行的标签和 type
     */
    const val CODE_HOT = "HOT"
    const val CODE_REDPACK = "redPack"
    const val CODE_SCORE = "score"

    const val OUT_TOKEN = 2

    /**
     * Each DropItem pairs a shown label with a code string, for example 已预订 with "2"; every table
     * here begins with an 全部 entry whose code is empty, followed by the specific choices.
     */
    val FOOD_KEY_VALUE = arrayOf(
            DropItem("全部", ""),
            DropItem("已预订", "2"),
            DropItem("已点餐", "3"),
            DropItem("空闲", "1"))

    val SEND_INFO_KEY_VALUE = arrayOf(
            DropItem("全部", ""),
            DropItem("未配送", "1"),
            DropItem("已配送", "2"),
            DropItem("已拒绝", "3"))

    /**
     * Declared var, but TITLES_U and TITLES_S take this array reference when they are initialized,
     * so assigning a new array here later leaves them holding the old one; only a change to the
     * array's contents in place is seen through both.
     */
    var DATE_KEY_VALUE = arrayOf(
            DropItem("全部日期", "")
    )

    /**
     * Position and code do not follow each other: the fourth entry, 卡券, carries "7", and 积分
     * carries "-1".
     */
    val PAY_KEY_VALUE = arrayOf(
            DropItem("全部方式", ""),
            DropItem("消费钱包", "0"),
            DropItem("现金钱包", "1"),
            DropItem("卡券", "7"),
            DropItem("积分", "-1"),
            DropItem("红包卡", "13"),
            DropItem("微信", "3"),
            DropItem("支付宝", "2"),
            DropItem("水费", "21")
    )

    val PAY_KEY_VALUE_S = arrayOf(
            DropItem("全部方式", ""),
            DropItem("余额", "1"),
            DropItem("微信", "3"),
            DropItem("支付宝", "2")
    )

    /**
     * One entry can list several codes joined by commas, such as 提现 covering 0024 and 0052, and it
     * is stored as one string.
     */
    val CONSUMPTION_KEY_VALUE_S = arrayOf(
            DropItem("全部类型", ""),
            DropItem("收款", "0000"),
            DropItem("提现", "0024,0052"),
            DropItem("转账", "0022,0023,0032"),
            DropItem("共享仓进货", "0047,0048,0049")
    )

    val ALIPAY_KEY_VALUE_S = arrayOf(
            DropItem("全部类型", ""),
            DropItem("共享仓点进货", "0047,0048,0049")
    )

    val CODE_KEY_VALUE = arrayOf(
            DropItem("全部类型", "")
    )

    val CONSUMPTION_KEY_VALUE = arrayOf(
            DropItem("全部类型", ""),
            DropItem("订单消费", "0000"),
            DropItem("扫码付款", "0020"),
            DropItem("消费返点", "0030"),
            DropItem("转账收入", "0041"),
            DropItem("转账支出", "0042")
    )

    val CASH_KEY_VALUE = arrayOf(
            DropItem("全部类型", ""),
            DropItem("订单消费", "0000"),
            DropItem("扫码付款", "0020"),
            DropItem("分红", "10"),
            DropItem("提现", "0024"),
            DropItem("转账收入", "0041"),
            DropItem("转账支出", "0042")
    )

    val CARD_KEY_VALUE = arrayOf(
            DropItem("全部类型", ""),
            DropItem("订单消费", "0000"),
            DropItem("扫码付款", "0020"),
            DropItem("购买卡券", "11"),
            DropItem("刷卡支付", "0056")
    )

    val INTEGRAL_KEY_VALUE = arrayOf(
            DropItem("全部类型", ""),
            DropItem("积分收入", "0026"),
            DropItem("积分支出", "0010"),
            DropItem("转账收入", "0041"),
            DropItem("转账支出", "0042")
    )

    val RED_KEY_VALUE = arrayOf(
            DropItem("全部类型", ""),
            DropItem("获得红包卡", "0060"),
            DropItem("订单抵用", "0000"),
            DropItem("扫码抵用", "0020")
    )

    val ALIPAY_KEY_VALUE = arrayOf(
            DropItem("全部类型", ""),
            DropItem("订单消费", "0000"),
            DropItem("扫码付款", "0020")
    )

    val WATER_KEY_VALUE = arrayOf(
            DropItem("全部类型", ""),
            DropItem("打水", "0097"),
            DropItem("赠送水费", "0099")
    )

    /**
     * The order is pay method, then date, then type, so index 1 of both TITLES_U and TITLES_S is
     * the same DATE_KEY_VALUE instance.
     */
    val TITLES_U = arrayOf(PAY_KEY_VALUE, DATE_KEY_VALUE, CODE_KEY_VALUE)

    val TITLES_S = arrayOf(PAY_KEY_VALUE_S, DATE_KEY_VALUE, CODE_KEY_VALUE)

    /**
     * Positions 6 and 7 both hold the same ALIPAY_KEY_VALUE instance, so index 6 or 7 shows
     * identical choices and an edit through one changes the other; WATER_KEY_VALUE is at 8.
     */
    val TYPE_TITLES_U = arrayOf(CODE_KEY_VALUE, CONSUMPTION_KEY_VALUE, CASH_KEY_VALUE, CARD_KEY_VALUE, INTEGRAL_KEY_VALUE, RED_KEY_VALUE, ALIPAY_KEY_VALUE, ALIPAY_KEY_VALUE, WATER_KEY_VALUE)

    /**
     * This set has only four entries, against nine in TYPE_TITLES_U, so any index above 3 is out
     * of range here.
     */
    val TYPE_TITLES_S = arrayOf(CODE_KEY_VALUE, CONSUMPTION_KEY_VALUE_S, ALIPAY_KEY_VALUE_S, ALIPAY_KEY_VALUE_S)

    /**
     * Index 0 holds the _U set and index 1 the _S set, so PAY_TITLES[1][0] gives PAY_KEY_VALUE_S,
     * and an index of 2 throws ArrayIndexOutOfBoundsException.
     */
    var PAY_TITLES = arrayOf(TITLES_U, TITLES_S)

    /**
     * The layout is the same two levels: TYPE_TITLES[0][8] yields WATER_KEY_VALUE, while
     * TYPE_TITLES[1][8] is out of range. It depends on the arrays above already being built,
     * because object properties initialize from top to bottom.
     */
    var TYPE_TITLES = arrayOf(TYPE_TITLES_U, TYPE_TITLES_S)
    /**
     * 登录密码
     */
    const val LOGIN_PWD = 3
    /**
     * 找回登录密码
     */
    const val FIND_LOGIN_PWD = 7
    /**
     * 找回支付密码
     */
    const val FIND_PAY_PWD = 6
}
