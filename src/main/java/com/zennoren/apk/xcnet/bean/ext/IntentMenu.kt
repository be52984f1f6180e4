/*
 * Builds lists of IntentMenu entries. Each entry pairs a title and drawable with an Intent that
 * opens an activity or a web page through MicroWebActivity. The fixed menus walk parallel
 * companion arrays by index. The user-center and shop menus are assembled step by step from a
 * customer-type string and flags on the passed info beans, and server-supplied entries are
 * appended afterwards. Badged entries are built as MarkMenu, and value rows are built as
 * AssetMenu. Every builder returns a new list and keeps no state between calls.
 */
package com.zennoren.apk.xcnet.bean.ext

import android.content.Context
import android.content.Intent

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.BankCardActivity
import com.zennoren.apk.xcnet.activity.BillActivity
import com.zennoren.apk.xcnet.activity.BillDayActivity
import com.zennoren.apk.xcnet.activity.BuyCarActivity
import com.zennoren.apk.xcnet.activity.CardTicketActivity
import com.zennoren.apk.xcnet.activity.CargoOrderActivity
import com.zennoren.apk.xcnet.activity.CollectActivity
import com.zennoren.apk.xcnet.activity.DeliveryManageActivity
import com.zennoren.apk.xcnet.activity.EffectActivity
import com.zennoren.apk.xcnet.activity.FactoryManageActivity
import com.zennoren.apk.xcnet.activity.FactoryPointActivity
import com.zennoren.apk.xcnet.activity.FoodManageActivity
import com.zennoren.apk.xcnet.activity.FoodOrderActivity
import com.zennoren.apk.xcnet.activity.GatherActivity
import com.zennoren.apk.xcnet.activity.GoodsClassActivity
import com.zennoren.apk.xcnet.activity.GoodsGrabActivity
import com.zennoren.apk.xcnet.activity.GoodsMaintainActivity
import com.zennoren.apk.xcnet.activity.GoodsManageActivity
import com.zennoren.apk.xcnet.activity.GoodsMoreActivity
import com.zennoren.apk.xcnet.activity.GoodsReleaseActivity
import com.zennoren.apk.xcnet.activity.GoodsStockActivity
import com.zennoren.apk.xcnet.activity.GrabActivity
import com.zennoren.apk.xcnet.activity.HairdrManageActivity
import com.zennoren.apk.xcnet.activity.HelpActivity
import com.zennoren.apk.xcnet.activity.InvitationActivity
import com.zennoren.apk.xcnet.activity.LiveNoticeActivity
import com.zennoren.apk.xcnet.activity.MemberActivity
import com.zennoren.apk.xcnet.activity.MemberListActivity
import com.zennoren.apk.xcnet.activity.MemberRecordActivity
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.activity.MyClassActivity
import com.zennoren.apk.xcnet.activity.OpenShopActivity
import com.zennoren.apk.xcnet.activity.OrderActivity
import com.zennoren.apk.xcnet.activity.ShopAssetActivity
import com.zennoren.apk.xcnet.activity.ShopSettingActivity
import com.zennoren.apk.xcnet.activity.StatisticsActivity
import com.zennoren.apk.xcnet.activity.TableActivity
import com.zennoren.apk.xcnet.activity.UserInfoActivity
import com.zennoren.apk.xcnet.activity.WarpFragmentActivity
import com.zennoren.apk.xcnet.activity.WebNewsListActivity
import com.zennoren.apk.xcnet.bean.ShopIndexInfo
import com.zennoren.apk.xcnet.bean.ThirdMenu
import com.zennoren.apk.xcnet.bean.ThirdShopMenu
import com.zennoren.apk.xcnet.bean.UserBalance
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zennoren.apk.xcnet.bean.UserTeamIndex
import com.zennoren.apk.xcnet.bean.WlbBalance

/**
 * A BaseMenu that also carries the Intent to launch, an optional logo string and a clickable flag.
 * intent is a var because several builders first create the entry with a null intent. They then
 * store an Intent that was made from the entry itself. An entry whose intent stays null has
 * nothing to launch from this class. isClick is false only where a builder passes false.
 */
open class IntentMenu(
    title: String = "",
    icon: Int = 0,
    type: Int = 0,
    var intent: Intent? = null
    , var logo: String? = null
    , var isClick: Boolean = true
) : BaseMenu(title, icon, type) {

    /**
     * Every builder lives here and is called without an instance. Within each group below, the
     * title, icon and class arrays are parallel: one index ties a title to its drawable and target
     * activity. Builders read icon and class by the title's index, so a title added without its
     * icon and class throws ArrayIndexOutOfBoundsException.
     */
    companion object {
        /**
         * Slots 1 and 2 both target CargoOrderActivity. createFactoryMenu tells them apart only by
         * the badge on slot 1 and the extras added to slot 2. Reordering these three arrays would
         * move those special cases onto other entries.
         */
        private val FACTORY = arrayOf("共享仓管理", "进货订单", "补货订单")
        private val FACTORY_ICON = arrayOf(
            R.drawable.ic_shop_pei_2,
            R.drawable.ic_shop_jin,
            R.drawable.ic_shop_bu
        )
        private val FACTORY_CLASS = arrayOf(
            FactoryPointActivity::class.java,
            CargoOrderActivity::class.java,
            CargoOrderActivity::class.java
        )
        private val USER_ORDER = arrayOf("普通订单", "餐饮订单", "美业订单", "电影订单")
        private val USER_ORDER_ICON = arrayOf(
            R.drawable.ic_shop_bill,
            R.drawable.ic_food_order,
            R.drawable.ic_my_orders,
            R.drawable.ic_movie_orders
        )
        /**
         * Every slot targets OrderActivity and no extras are added, so the four order entries
         * differ only in title and icon.
         */
        private val USER_ORDER_CLASS =
            arrayOf(
                OrderActivity::class.java,
                OrderActivity::class.java,
                OrderActivity::class.java,
                OrderActivity::class.java
            )
        /**
         * createGoodsMenu drops the first two slots when its mark flag is set and maps back with a
         * fixed offset of 2. The order here is tied to that offset.
         */
        private val GOODS = arrayOf("分类维护", "发布商品", "商品维护", "抓取商品")
        private val GOODS_ICON = arrayOf(
            R.drawable.ic_goods_class,
            R.drawable.ic_goods_issue,
            R.drawable.ic_goods_maintain,
            R.drawable.ic_goods_grab
        )
        private val GOODS_CLASS = arrayOf(
            GoodsClassActivity::class.java,
            GoodsReleaseActivity::class.java,
            GoodsMaintainActivity::class.java,
            GoodsGrabActivity::class.java
        )
        /**
         * Slot 3 is the one createShopAssetMenu can turn into a badged MarkMenu; that index is
         * hard-coded there.
         */
        private val SHOP_ASSET = arrayOf("账单日报表", "收款二维码", "我的卡券", "我的银行卡")
        private val SHOP_ASSET_ICON =
            arrayOf(
                R.drawable.ic_user_future,
                R.drawable.ic_shop_code,
                R.drawable.ic_shop_card,
                R.drawable.ic_shop_bank
            )
        private val SHOP_ASSET_CLASS = arrayOf(
            BillDayActivity::class.java,
            GatherActivity::class.java,
            CardTicketActivity::class.java,
            BankCardActivity::class.java
        )

        /**
         * Maps a third-party authTag to a native activity by exact string match. Any tag not
         * listed here is opened as a web page by createThirdMenu.
         */
        private val USER_FOOTER_MAP = mapOf(
            "hehThirdPartyMyLesson" to MyClassActivity::class.java
        )

        /**
         * Builds the four asset entries and can badge the last one.
         */
        fun createShopAssetMenu(context: Context?, mark: Boolean?): List<IntentMenu> {
            val items = ArrayList<IntentMenu>()
            // mark is nullable and compared with == true, so null and false both leave every entry
            // plain. Only true badges slot 3, which is then built with type 0 and mark.toString()
            // instead of type 1 and a null logo. Example: mark = true gives three IntentMenu
            // entries followed by a MarkMenu for slot 3.
            SHOP_ASSET.forEachIndexed { i, s ->
                if (i == 3 && mark == true) {
                    items.add(
                        MarkMenu(
                            s,
                            SHOP_ASSET_ICON[i],
                            0,
                            Intent(context, SHOP_ASSET_CLASS[i]),
                            mark.toString(),
                            true
                        )
                    )
                } else {
                    items.add(
                        IntentMenu(
                            s,
                            SHOP_ASSET_ICON[i],
                            1,
                            Intent(context, SHOP_ASSET_CLASS[i]),
                            null,
                            true
                        )
                    )
                }
            }
            return items
        }

        /**
         * Builds the three factory entries, with an optional count badge on the second one.
         */
        fun createFactoryMenu(context: Context?, mark: Int): List<IntentMenu> {
            val items = ArrayList<IntentMenu>()
            // Only a positive mark badges slot 1 with the count text; zero or a negative count
            // gives a plain entry. Example: mark = 5 builds the second entry as a MarkMenu
            // carrying "5" with type 0.
            FACTORY.forEachIndexed { i, s ->
                if (i == 1 && mark > 0) {
                    items.add(
                        MarkMenu(
                            s,
                            FACTORY_ICON[i],
                            0,
                            Intent(context, FACTORY_CLASS[i]),
                            mark.toString(),
                            true
                        )
                    )
                } else {
                    items.add(
                        IntentMenu(
                            s,
                            FACTORY_ICON[i],
                            1,
                            Intent(context, FACTORY_CLASS[i]), null, true
                        )
                    )
                }
                // One entry is appended per pass, so on the pass for i == 2, items[2] is the entry
                // just added. The extras are put on its Intent after it was stored in the list.
                // The stored entry sees them because the list holds that same Intent object. The
                // size check stops the index access from throwing if the one-per-pass rule ever
                // changes.
                if (i == 2 && items.size >= 3) {
                    items[2].intent?.putExtra("shopType", 1)
                    items[2].intent?.putExtra("orderType", 9)
                }
            }
            return items;
        }

        /**
         * 个人中心菜单
         */
        fun createUserCenterMenu(
            context: Context?,
            mCustType: String?,
            info: UserIndexInfo?,
            menus: List<ThirdMenu>?
        ): List<IntentMenu> {
            // Chooses one of three layouts by comparing mCustType with ==, so a null or unknown
            // type falls to the last branch. Third-party entries are appended at the end unless an
            // early return skipped them.
            val items = ArrayList<IntentMenu>()
            if (mCustType == "yybb") {
                // levelId 140 or 139 gets only two entries that set nothing but type (6 and 8).
                // Their title is empty, icon is 0 and intent is null. Returning here means the
                // menus argument is ignored for these levels.
                if ((info != null && info.levelId == 140) || (info != null && info.levelId == 139)) {
                    items.add(IntentMenu(type = 6))
                    items.add(
                        IntentMenu(
                            type = 8
                        )
                    )
                    return items
                }
                // levelId 138 likewise returns three type-only entries (9, 10, 11) and never
                // reaches the third-party step.
                if (info != null && info.levelId == 138) {
                    items.add(IntentMenu(type = 9))
                    items.add(IntentMenu(type = 10))
                    items.add(IntentMenu(type = 11))
                    return items
                }
                // Any other level, or a null info, gets the full list. With info null it has six
                // entries, in this order: UserInfoActivity, BillActivity, MemberActivity,
                // InvitationActivity, the web collection page and the WebNewsListActivity help
                // list.
                items.add(
                    IntentMenu(
                        "我的资料",
                        R.drawable.ic_user_asset,
                        4,
                        Intent(context, UserInfoActivity::class.java),
                        null, true
                    )
                )
                items.add(
                    IntentMenu(
                        "我的账单",
                        R.drawable.ic_user_bill,
                        4,
                        Intent(context, BillActivity::class.java),
                        null, true
                    )
                )
                // Only level 143 adds a seventh entry after the member entry, and that entry is
                // built with a null intent. Every other level reaches the else branch, which adds
                // the same member entry alone.
                if (info != null && info.levelId == 143) {
                    items.add(
                        IntentMenu(
                            "我的会员",
                            R.drawable.ic_user_team,
                            4,
                            Intent(context, MemberActivity::class.java),
                            null, true
                        )
                    )
                    items.add(
                        IntentMenu(
                            "商家中心",
                            R.drawable.ic_user_shop,
                            4,
                            null,
                            null,
                            true
                        )
                    );
                } else {
                    items.add(
                        IntentMenu(
                            "我的会员",
                            R.drawable.ic_user_team,
                            4,
                            Intent(context, MemberActivity::class.java),
                            null, true
                        )
                    )
                }

                items.add(
                    IntentMenu(
                        "分享",
                        R.drawable.ic_user_ercode,
                        4,
                        Intent(context, InvitationActivity::class.java),
                        null, true
                    )
                )
                // The menu is created before its Intent because MicroWebActivity.createIntent
                // takes the menu object as an argument. The returned Intent is then stored back on
                // that same object before it is added. The same two-step pattern recurs for each
                // web entry below.
                val collectMenu = IntentMenu(
                    "我的收藏",
                    R.drawable.ic_user_collect,
                    4,
                    null,
                    null, true
                )
                collectMenu.intent = MicroWebActivity.createIntent(
                    context,
                    "https://web.mall.example//mobile2/#/ybcollect",
                    collectMenu
                )
                items.add(collectMenu)
                items.add(
                    IntentMenu(
                        "在线客服",
                        R.drawable.ic_user_help,
                        4,
                        Intent(context, WebNewsListActivity::class.java).apply {
                            // The sdCode and title extras are all that distinguish this Intent
                            // from the other WebNewsListActivity entries in this file.
                            putExtra("sdCode", "help")
                            putExtra("title", "在线客服")
                        }, null, true
                    )
                )
            } else if (mCustType == "tmsw") {
                // Both entries open GoodsMoreActivity and differ only in the className extra,
                // which carries the same text as the title.
                items.add(
                    IntentMenu(
                        "补货",
                        R.drawable.ic_user_asset,
                        4,
                        Intent(context, GoodsMoreActivity::class.java).apply {
                            putExtra("className", "补货")
                        },
                        null, true
                    )
                )
                items.add(
                    IntentMenu(
                        "商城",
                        R.drawable.ic_user_bill,
                        4,
                        Intent(context, GoodsMoreActivity::class.java).apply {
                            putExtra("className", "商城")
                        },
                        null, true
                    )
                )
                // The invitation entry is shown when info is null, when levelId is not 147, or
                // when account equals that one fixed string. Only a level-147 info with any other
                // account hides it. Example: levelId 147 with a different account gives seven
                // entries before the optional shop entry instead of eight.
                if (info == null || info.levelId != 147 || info.account == "sampleaccount") {
                    items.add(
                        IntentMenu(
                            "邀请码",
                            R.drawable.ic_user_ercode,
                            4,
                            Intent(context, InvitationActivity::class.java),
                            null, true
                        )
                    )
                }

                items.add(
                    IntentMenu(
                        "项目介绍",
                        R.drawable.ic_user_dang,
                        4,
                        Intent(context, WebNewsListActivity::class.java).apply {
                            // The title extra sent here is a different string from this entry's
                            // own label.
                            putExtra("sdCode", "introduce")
                            putExtra("title", "公司介绍")
                        }, null, true
                    )
                )
                items.add(
                    IntentMenu(
                        "在线攻略",
                        R.drawable.ic_user_collect,
                        4,
                        Intent(context, WebNewsListActivity::class.java).apply {
                            putExtra("sdCode", "strategy")
                            putExtra("title", "在线攻略")
                        }, null, true
                    )
                )
                items.add(
                    IntentMenu(
                        "在线客服",
                        R.drawable.ic_user_smart,
                        4,
                        Intent(context, WebNewsListActivity::class.java).apply {
                            putExtra("sdCode", "service")
                            putExtra("title", "在线客服")
                        }, null, true
                    )
                )
                // This entry is built with a null intent.
                items.add(
                    IntentMenu(
                        "消息中心",
                        R.drawable.ic_user_sign,
                        4,
                        null,
                        null, true
                    )
                )
                val statMenu = IntentMenu(
                    "会员统计",
                    R.drawable.ic_user_smart,
                    4,
                    null,
                    null, true
                )
                statMenu.intent = MicroWebActivity.createIntent(
                    context,
                    "https://web.mall.example//mobile2/#/tmuser",
                    statMenu
                )
                items.add(statMenu)
                // The trailing shop entry appears only for a non-null info with shopIsShow true,
                // and it has a null intent.
                if (info != null && info.shopIsShow) {
                    items.add(
                        IntentMenu(
                            "商家中心",
                            R.drawable.ic_user_shop,
                            4,
                            null,
                            null, true
                        )
                    )
                }

            } else {
                // Default branch. Only the first entry depends on the type: "jcgx" gets a web
                // demand page, and any other type gets an entry with a null intent.
                if (mCustType == "jcgx") {
                    val demandMenu = IntentMenu(
                        "需求管理",
                        R.drawable.ic_user_asset,
                        4,
                        null,
                        null, true
                    )
                    demandMenu.intent = MicroWebActivity.createIntent(
                        context,
                        "https://web.mall.example//mobile2/#/jcList",
                        demandMenu
                    )
                    items.add(demandMenu)
                } else {
                    items.add(
                        IntentMenu(
                            "积分商品",
                            R.drawable.ic_user_asset,
                            4,
                            null,
                            null, true
                        )
                    )
                }
                val groupMenu = IntentMenu(
                    "我的拼团",
                    R.drawable.ic_user_group_buy,
                    4,
                    null,
                    null, true
                )
                groupMenu.intent = MicroWebActivity.createIntent(
                    context,
                    "https://web.mall.example//mobile2/#/myGroup",
                    groupMenu
                )
                items.add(groupMenu)
                items.add(
                    IntentMenu(
                        "我的会员", R.drawable.ic_user_team,
                        4,
                        Intent(context, MemberActivity::class.java),
                        null, true
                    )
                )
                // anchor must equal exactly 1 to get the anchor entry, which has a null intent.
                // Any other value gets the shop entry instead.
                if (info != null && info.anchor == 1) {
                    items.add(
                        IntentMenu(
                            "主播带货",
                            R.drawable.ic_user_shop,
                            4,
                            null,
                            null, true
                        )
                    )
                } else {
                    // Three separate flags shape this entry. shopCenter picks the label and
                    // shopIsShow picks the icon and isClick. An OpenShopActivity intent is built
                    // only when shopIsShow is true and shop_is_open is false. Example: info null
                    // gives the second label, the grey icon, a null intent and isClick false.
                    // Example: shopIsShow true with shop_is_open true gives a clickable entry with
                    // a null intent.
                    items.add(
                        IntentMenu(
                            if (info != null && info.shopCenter) "商家中心" else "商家入驻",
                            if (info != null && info.shopIsShow) R.drawable.ic_user_shop else R.drawable.ic_user_shop_g,
                            4,
                            if (info != null && info.shopIsShow && !info.shop_is_open) Intent(
                                context,
                                OpenShopActivity::class.java
                            ) else null,
                            null, info != null && info.shopIsShow
                        )
                    )
                }


                items.add(
                    IntentMenu(
                        "邀请码",
                        R.drawable.ic_user_ercode,
                        4,
                        Intent(context, InvitationActivity::class.java),
                        null, true
                    )
                )
                items.add(
                    IntentMenu(
                        "收藏夹",
                        R.drawable.ic_user_collect,
                        4,
                        Intent(context, CollectActivity::class.java),
                        null, true
                    )
                )
                items.add(
                    IntentMenu(
                        "购物车",
                        R.drawable.ic_user_car,
                        4,
                        Intent(context, BuyCarActivity::class.java),
                        null, true
                    )
                )
                items.add(
                    IntentMenu(
                        "客服帮助",
                        R.drawable.ic_user_help,
                        4,
                        Intent(context, HelpActivity::class.java).apply {
                            // The type extra here is 1, while the shop menus send 2 to the same
                            // HelpActivity.
                            putExtra("type", 1)
                        }, null, true
                    )
                )
            }

            // A null or empty menus list adds nothing. Otherwise the entries go after the fixed
            // ones, in the order the server list gives them.
            if (!menus.isNullOrEmpty()) {
                createThirdMenu(context, menus, items)
            }
            return items
        }

        /**
         * Appends to the caller's list in place rather than returning a new one. Every entry gets
         * icon -1, type 5 and authLogoName as its logo, and a null authName becomes an empty
         * title.
         */
        private fun createThirdMenu(
            context: Context?,
            menus: List<ThirdMenu>,
            items: ArrayList<IntentMenu>
        ) {
            menus.forEach {
                // Tags found in USER_FOOTER_MAP open their mapped activity directly; every other
                // tag falls through to the web wrapper.
                val clazz = USER_FOOTER_MAP[it.authTag]
                if (clazz != null) {
                    items.add(
                        IntentMenu(
                            it.authName ?: "",
                            -1,
                            5,
                            Intent(context, clazz),
                            it.authLogoName,
                            true
                        )
                    )
                } else {
                    // authUrl is placed after the '#' of a fixed base address. String.format
                    // renders a null authUrl as the text "null".
                    val url = String.format("http://member.test.com/mobile/#%s", it.authUrl)
                    items.add(
                        IntentMenu(
                            it.authName ?: "",
                            -1,
                            5,
                            Intent(context, WarpFragmentActivity::class.java).apply {
                                // type 6 and the built url are the only extras
                                // WarpFragmentActivity receives from this entry.
                                putExtra("type", 6)
                                putExtra("url", url)
                            },
                            it.authLogoName,
                            true
                        )
                    )
                }
            }
        }

        /**
         * With mark false all four goods entries are built; with mark true only the last two are
         * built.
         */
        fun createGoodsMenu(context: Context?, mark: Boolean): List<IntentMenu> {
            val items = ArrayList<IntentMenu>()
            // filterIndexed keeps slots 2 and 3, but forEachIndexed then renumbers them from 0, so
            // pos adds the 2 back before reading the icon and class arrays. Example: mark true, i
            // = 0 gives pos = 2, the third title's icon and activity. The offset must match the
            // filter threshold.
            GOODS.filterIndexed { i, _ -> if (mark) i >= 2 else true }
                .forEachIndexed { i, s ->
                    val pos = if (mark) i + 2 else i
                    items.add(
                        IntentMenu(
                            s,
                            GOODS_ICON[pos],
                            1,
                            Intent(context, GOODS_CLASS[pos]), null, true
                        )
                    )
                }
            return items
        }

        fun createUserOrderMenu(context: Context?): List<IntentMenu> {
            val items = ArrayList<IntentMenu>()
            // Builds one entry per USER_ORDER slot, all with type 1 and no logo.
            USER_ORDER.forEachIndexed { i, s ->
                items.add(
                    IntentMenu(
                        s,
                        USER_ORDER_ICON[i],
                        1,
                        Intent(context, USER_ORDER_CLASS[i]), null, true
                    )
                )
            }
            return items
        }
        fun createFoodMenu(context: Context?): List<IntentMenu> {
            val items = ArrayList<IntentMenu>()
            // Two fixed entries, one for TableActivity and one for FoodOrderActivity, both with
            // type 1.
            items.add(IntentMenu("桌台管理", R.drawable.ic_food_borad, 1, Intent(context,TableActivity::class.java), null, true))
            items.add(IntentMenu("餐饮订单", R.drawable.ic_food_order,1,Intent(context,FoodOrderActivity::class.java), null, true))
            return items
        }


        /**
         * Takes no context and builds both entries with a null intent, so nothing is launched from
         * them through this class.
         */
        fun createHairdrMenu():List<IntentMenu> {
            val items = ArrayList<IntentMenu>()
            items.add(IntentMenu("技师管理", R.drawable.ic_food_borad, 1, null, null, true))
            items.add(IntentMenu("美业订单", R.drawable.ic_my_orders,1,null, null, true))
            return items
        }


        /**
         * A fixed list of seven entries with type 0 and no conditions. EffectActivity appears
         * twice, and only the last entry adds the type extra 1.
         */
        fun createShopMenus2(context: Context?): ArrayList<IntentMenu> {
            val items = ArrayList<IntentMenu>()
            items.add(
                IntentMenu(
                    "资产管理",
                    R.drawable.ic_shop_asset,
                    0,
                    Intent(context, ShopAssetActivity::class.java),
                    null, true
                )
            )
            items.add(
                IntentMenu(
                    "抓取商品",
                    R.drawable.ic_shop_goods,
                    0,
                    Intent(context, GrabActivity::class.java),
                    null, true
                )
            )
            items.add(
                IntentMenu(
                    "销售列表",
                    R.drawable.ic_shop_city,
                    0,
                    Intent(context, EffectActivity::class.java),
                    null, true
                )
            )
            items.add(
                IntentMenu(
                    "数据统计",
                    R.drawable.ic_shop_asset,
                    0,
                    Intent(context, StatisticsActivity::class.java),
                    null, true
                )
            )
            items.add(
                IntentMenu(
                    "直播预告",
                    R.drawable.ic_shop_setting,
                    0,
                    Intent(context, LiveNoticeActivity::class.java),
                    null, true
                )
            )
            items.add(
                IntentMenu(
                    "客服帮助",
                    R.drawable.ic_shop_service,
                    0,
                    Intent(
                        context,
                        HelpActivity::class.java
                    ).apply { putExtra("type", 2) }, null, true
                )
            )

            items.add(
                IntentMenu(
                    "商家销售统计",
                    R.drawable.ic_shop_city,
                    0,
                    Intent(
                        context,
                        EffectActivity::class.java
                    ).apply { putExtra("type", 1) }, null, true)
            )
            return items
        }

        /**
         * Builds the shop menu in a fixed order from the flags on info. Setting, asset and goods
         * entries always come first, and the optional feature entries follow. The server-supplied
         * entries come next, and the fixed tail ends with the export, sales and partner entries.
         * Example: all flags false, data null and is_live 0 give exactly eight entries.
         */
        fun createShopMenus(
            context: Context?,
            info: ShopIndexInfo,
            data: List<ThirdShopMenu>?
        ): ArrayList<IntentMenu> {
            val items = ArrayList<IntentMenu>()
            items.add(
                IntentMenu(
                    "店铺设置",
                    R.drawable.ic_shop_setting,
                    0,
                    Intent(context, ShopSettingActivity::class.java),
                    null, true
                )
            )
            items.add(
                IntentMenu(
                    "资产管理",
                    R.drawable.ic_shop_asset,
                    0,
                    Intent(context, ShopAssetActivity::class.java),
                    null, true
                )
            )
            // The goods entry keeps the same title either way; only shopTypeId 14 sends it to
            // GrabActivity instead of GoodsManageActivity.
            if (info.shopTypeId == 14) {
                items.add(
                    IntentMenu(
                        "商品管理",
                        R.drawable.ic_shop_goods,
                        0,
                        Intent(context, GrabActivity::class.java),
                        null, true
                    )
                )
            } else {
                items.add(
                    IntentMenu(
                        "商品管理",
                        R.drawable.ic_shop_goods,
                        0,
                        Intent(context, GoodsManageActivity::class.java),
                        null, true
                    )
                )
            }


            // Food and hairdressing are checked independently, so a shop can get both entries.
            if (info.isFoodShop()) {
                items.add(
                    IntentMenu(
                        "餐饮管理",
                        R.drawable.ic_shop_food,
                        0,
                        Intent(context, FoodManageActivity::class.java),
                        null, true
                    )
                )
            }
            if (info.isHairdressing()) {
                items.add(
                    IntentMenu(
                        "美业管理",
                        R.drawable.ic_shop_asset,
                        0,
                        Intent(context, HairdrManageActivity::class.java),
                        null, true
                    )
                )
            }
            // The distribution flag adds two entries together: DeliveryManageActivity and
            // GoodsStockActivity.
            if (info.isDistribution) {
                items.add(
                    IntentMenu(
                        "进货管理",
                        R.drawable.ic_shop_addr,
                        0,
                        Intent(context, DeliveryManageActivity::class.java),
                        null, true
                    )
                )
                items.add(
                    IntentMenu(
                        "商品库存",
                        R.drawable.ic_shop_food,
                        0,
                        Intent(context, GoodsStockActivity::class.java),
                        null, true
                    )
                )
            }
            if (info.isFactory) {
                items.add(
                    IntentMenu(
                        "厂家管理",
                        R.drawable.ic_shop_city,
                        0,
                        Intent(context, FactoryManageActivity::class.java),
                        null, true
                    )
                )
            }


            // Each server item adds one entry with the shared asset icon, placed after the feature
            // entries and before the statistics entry.
            if (data != null) {
                data.forEach {
                    // The constant is compared first, so a null authTag simply falls to the else
                    // branch. Only kpCustomerRecord opens MemberRecordActivity; every other tag
                    // opens ShopAssetActivity under the server's title.
                    if ("kpCustomerRecord" == it.authTag) {
                        items += IntentMenu(
                            it.authName,
                            R.drawable.ic_shop_asset,
                            0,
                            Intent(context, MemberRecordActivity::class.java),
                            null, true
                        )
                    } else {
                        items += IntentMenu(
                            it.authName,
                            R.drawable.ic_shop_asset,
                            0,
                            Intent(context, ShopAssetActivity::class.java),
                            null, true
                        )
                    }
                }
            }

            items.add(
                IntentMenu(
                    "数据统计",
                    R.drawable.ic_shop_asset,
                    0,
                    Intent(
                        context,
                        StatisticsActivity::class.java
                    ), null, true)
            )
            // is_live must equal exactly 1. The same check also gates the live traffic entry
            // further down.
            if (info.is_live == 1) {
                items.add(
                    IntentMenu(
                        "直播预告",
                        R.drawable.ic_shop_setting,
                        0,
                        Intent(context, LiveNoticeActivity::class.java),
                        null, true
                    )
                )
            }

            // type 2 is the extra this shop help entry sends to HelpActivity; the user center
            // sends 1.
            items.add(
                IntentMenu(
                    "客服帮助",
                    R.drawable.ic_shop_service,
                    0,
                    Intent(context, HelpActivity::class.java).apply {
                        putExtra("type", 2)
                    }, null, true
                )
            )
            // Built from the same is_live check as the entry above.
            if (info.is_live == 1) {
                // Built with the two-step pattern because createIntent needs the menu object
                // first.
                val flowMenu = IntentMenu(
                    "直播流量",
                    R.drawable.ic_shop_addr,
                    0,
                    null,
                    null, true
                )
                flowMenu.intent = MicroWebActivity.createIntent(
                    context,
                    "https://web.mall.example//mobile2/#/flow",
                    flowMenu
                )
                items.add(flowMenu)
            }
            // The export entry's intent is built from a separate menu carrying its own icon and type
            val exportMenu = IntentMenu(
                "导出订单",
                R.drawable.ic_user_group_buy,
                4,
                null,
                null, true
            )
            // The entry added next does not get a fresh Intent; it takes exportMenu.intent, the
            // same object. Extras later put on one are seen through the other. exportMenu itself
            // is never added to the list.
            exportMenu.intent = MicroWebActivity.createIntent(
                context,
                "https://web.mall.example//mobile2/#/down",
                exportMenu
            )
            items.add(
                IntentMenu(
                    "导出订单",
                    R.drawable.ic_shop_setting,
                    0,
                    exportMenu.intent,
                    null, true
                )
            )
            // These two entries reach EffectActivity with the same Intent target; only the second
            // adds the type extra 1.
            items.add(
                IntentMenu(
                    "销售列表",
                    R.drawable.ic_shop_addr,
                    0,
                    Intent(context, EffectActivity::class.java), null, true
                )
            )
            items.add(
                IntentMenu(
                    "合伙人销售统计",
                    R.drawable.ic_shop_city,
                    0,
                    Intent(context, EffectActivity::class.java).apply {
                        putExtra("type", 1)
                    }, null, true
                )
            )
            return items
        }

        /**
         * 资产管理
         */
        fun createAssetMenus(
            context: Context?,
            balance: UserBalance?,
            wlb: WlbBalance?,
            home: String? = null
        ): List<IntentMenu> {
            // A null balance gives an empty list even when wlb is present. Otherwise wlb's
            // contents are never read; only whether it is null matters. The trailing spaces in the
            // titles are part of the label strings.
            if (balance != null) {
                val items = ArrayList<IntentMenu>()
                items.add(
                    AssetMenu(
                        "消费金额    ",
                        R.drawable.ic_user_xiao,
                        ASSET_MENU,
                        null,
                        balance.consumePurse.toString()
                    )
                )
                items.add(
                    AssetMenu(
                        "现金金额    ",
                        R.drawable.ic_user_xian,
                        ASSET_MENU,
                        null,
                        balance.cashPurse.toString()
                    )
                )

                // Only the exact home value "yybbHome" drops the score entry; null or any other
                // value keeps it.
                if (home != "yybbHome") {
                    items.add(
                        AssetMenu(
                            "我的积分    ",
                            R.drawable.ic_user_ji,
                            ASSET_MENU,
                            null,
                            balance.score.toString()
                        )
                    )
                }

                // The card entry is the only asset row with an Intent, and it sends type 3 to
                // CardTicketActivity.
                items.add(
                    AssetMenu(
                        "卡      券    ",
                        R.drawable.ic_user_ka,
                        ASSET_MENU,
                        Intent(context, CardTicketActivity::class.java).apply {
                            putExtra("type", 3)
                        },
                        (if (balance.luckyPoints > 0) balance.salesCardNum + 1 else balance.salesCardNum).toString()
                    )
                )

                // This entry is built with a null intent and a null value.
                if (wlb != null) {
                    items.add(
                        AssetMenu("蔚  来  币    ", R.drawable.ic_user_future, ASSET_MENU, null, null)
                    )
                }
                return items
            } else {
                return ArrayList()
            }
        }

        /**
         * 会员管理
         */
        fun createMemberMenus(context: Context?, member: UserTeamIndex?): List<IntentMenu> {
            // A null member gives an empty list. Otherwise both rows open MemberListActivity, with
            // type 0 on each.
            if (member != null) {
                val items = ArrayList<IntentMenu>()
                items.add(
                    AssetMenu(
                        "管理员    ",
                        R.drawable.ic_user_xiao,
                        0,
                        Intent(context, MemberListActivity::class.java).apply {
                            // The method extra is the only difference between the two
                            // MemberListActivity Intents; the rows show member.manageMember and
                            // member.commonMember as their values.
                            putExtra("method", "userGetManageMemberInfo")
                        },
                        member.manageMember
                    )
                )
                items.add(
                    AssetMenu(
                        "普通会员",
                        R.drawable.ic_user_xian,
                        0,
                        Intent(context, MemberListActivity::class.java).apply {
                            putExtra("method", "userGetCommonMemberInfo")
                        },
                        member.commonMember
                    )
                )

                return items
            } else {
                return ArrayList()
            }
        }
    }


}
