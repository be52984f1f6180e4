// Stands in for the app's own server: live rooms and notices, sign-in, cards, dining tables, lessons, member files, water terminals.
package backend

import java.text.SimpleDateFormat

fun liveView(l: Rec) = LinkedHashMap(l).apply {
    this["cover"] = url(l["cover"]); this["head"] = url(l["head"])
    this["urls"] = rec("m3u8" to "${Backend.base}/live/${l["id"]}.m3u8", "rtmp" to "rtmp://127.0.0.1/live/${l["id"]}", "flv" to "${Backend.base}/live/${l["id"]}.flv", "webrtc" to "")
}

fun Req.live(): Rec = Db.find("lives", "id", s("live_id", "id")) ?: no("直播不存在")
fun Req.webShop() = Db.T("shops").firstOrNull { it.str("webId") == s("web_id", "webId") }

/** An answer for a payment handed to WeChat (pay_way 4) or Alipay: what the app passes to the SDK; it is never reported paid. */
fun sdkPay(no: String, amount: Double, wx: Boolean) = if (wx) gson.toJson(rec("appid" to "YOUR_WECHAT_APP_ID", "partnerid" to "stand-in", "prepayid" to no,
    "package" to "Sign=WXPay", "noncestr" to no.reversed(), "timestamp" to secs(), "sign" to Integer.toHexString(no.hashCode())))
else "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + java.net.URLEncoder.encode(gson.toJson(rec("out_trade_no" to no, "total_amount" to "%.2f".format(amount))), "UTF-8")

fun cardView(c: Rec, n: Int = 1): Rec {
    val s = Db.shop(c["shopId"]) ?: rec(); val t = Db.find("cardTypes", "wtId", c["wtId"]) ?: rec()
    return LinkedHashMap(c).apply { putAll(rec("wtName" to t["wtName"], "wtDesc" to t["wtDesc"], "isVouchers" to t.l("isVouchers"), "unitAmount" to t.n("wtAmount"),
        "cardNumber" to n, "shop_id" to s["shopId"], "shopName" to s["shopName"], "shop_name" to s["shopName"], "shopLogoPath" to url(s["logo"]), "shop_logo_pic" to url(s["logo"]),
        "web_hompage" to s["webHomepage"], "web_id" to s.l("webId"), "sales_card_name" to t["wtName"], "plan_type" to "card", "walletAmount" to c.n("balance"))) }
}

fun Req.kpFile(): Rec = Db.T("kp").firstOrNull { "${it["id"]}" == s("cust_id", "id") && it["shop_id"] == sid } ?: no("会员档案不存在")

fun Req.note(name: String): Rec = Db.T("kp$name").firstOrNull { r -> "${r["id"]}" == s("id") && Db.T("kp").any { it["id"] == r["cust_id"] && it["shop_id"] == sid } } ?: no("记录不存在")

/** Add, edit, list and delete of a member's trace or remark records (table "kpTrace" / "kpRemark"); a remark's edit sends its date as trace_date. */
fun Table.kpNotes(name: String, date: String, vararg fields: String) {
    "kpGetCustomer${name}List" { val f = kpFile(); page(Db.T("kp$name").filter { it.l("cust_id") == f.l("id") }.reversed()) }
    on("kpAddCustomer$name", "kpEditCustomer$name") {
        val v = rec(date to s(date, "trace_date").ifEmpty { no("请输入日期") }, "last_time" to System.currentTimeMillis()); fields.forEach { v[it] = s(it) }
        if (path.contains("kpAdd")) Db.add("kp$name", v.apply { putAll(rec("cust_id" to kpFile().l("id"), "user_id" to uid, "create_time" to System.currentTimeMillis())) }) else note(name).putAll(v)
        Out(null, "已保存")
    }
    "kpDeleteCustomer$name" { Db.T("kp$name") -= note(name); Out(null, "已删除") }
}

fun days(u: Rec) = (u["signs"] as? List<*>).orEmpty().map { "$it" }

val moreRoutes = routes {
    "publicGetFrequentlyAskedQuestionList" {
        Db.T("faq").filter { it.str("module").removeSuffix(".0") == s("module") }.groupBy { it["type_id"] }
            .map { (id, l) -> rec("id" to id, "typeName" to l[0]["typeName"], "question_list" to l) }
    }
    // live
    "liveAuth" { user; rec() }
    "classList" { Db.T("liveClasses") }
    "liveList" { page(Db.T("lives").filter { it["on"] == true && (s("web_id").isEmpty() || it.str("web_id") == s("web_id")) }.map { liveView(it) }) }
    "liveOnLine" { Db.T("lives").firstOrNull { it["on"] == true && it.str("web_id") == s("web_id") }?.l("id") ?: 0L }
    "live/publish" {
        val sh = shop; val u = user
        val v = rec("title" to need("title", "直播标题"), "cover" to s("cover"), "head" to u["head"], "display_name" to nick(u), "location" to s("location"),
            "money" to d("money"), "is_vip" to i("is_vip"), "is_discount" to i("is_discount"), "attach_people" to i("attach_people"), "class_id" to s("class_id"),
            "web_id" to sh["webId"], "on" to true, "online" to 0, "start" to now())
        val l = (Db.T("lives").firstOrNull { it["user_id"] == uid } ?: Db.add("lives", rec("room_id" to Db.id(), "user_id" to uid, "like_count" to 0))).apply { putAll(v) }
        rec("room_id" to l["room_id"], "live_id" to l["id"], "user_id" to uid, "url" to "rtmp://127.0.0.1/live/${l["id"]}")
    }
    "live/stop" { val l = live(); check(l["user_id"] == uid, "不是您的直播"); l["on"] = false; liveView(l) }
    "liveInfo" { liveView(live()) }
    "like" { user; val l = live(); l["like_count"] = l.l("like_count") + 1; null }
    "reward" {
        user; val l = live(); val m = d("money"); check(m > 0, "请选择打赏金额"); val no = "R${Db.id()}"
        Db.add("rewards", rec("order_id" to no, "live_id" to l["id"], "userId" to uid, "money" to m, "paid" to false))
        // sdkPay signs the WeChat request with nothing more than a hex hash code of the order
        // number and gives the Alipay string no sign at all. Real WeChat Pay and Alipay app
        // requests must carry a signature made with the merchant's key, so neither payment SDK can
        // complete this reward.
        rec("order_id" to no, "pay_order_id" to no, "pay_way" to i("pay_way"), "pay_money" to m, "redirect_url" to sdkPay(no, m, i("pay_way") == 4))
    }
    "forecastList" {
        val owner = webShop()?.get("userId") ?: uid
        page(Db.T("forecasts").filter { it["user_id"] == owner }.reversed().map { LinkedHashMap(it).apply { this["cover"] = url(it["cover"]) } })
    }
    on("forecast/publish", "editForecast") {
        val u = user; val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm"); fun t(k: String) = runCatching { fmt.parse(s(k)).time }.getOrNull() ?: no("请选择时间")
        check(t("end_time") > t("start_time"), "结束时间须晚于开始时间")
        val v = rec("title" to need("title", "标题"), "content" to s("content"), "cover" to s("cover"), "start_time" to s("start_time"), "end_time" to s("end_time"),
            "startTime" to t("start_time"), "endTime" to t("end_time"), "anchor" to nick(u), "display_name" to nick(u))
        if (path.endsWith("publish")) Db.add("forecasts", v.apply { this["user_id"] = uid }) else mine("forecasts", uid, "user_id").putAll(v)
        Out(null, "预告已保存")
    }
    "deleteForecast" { Db.T("forecasts") -= mine("forecasts", uid, "user_id"); Out(null, "预告已删除") }
    // sign-in and games
    "signInfo" {
        val u = user; val d = days(u); val fmt = SimpleDateFormat("yyyy-MM-dd"); var run = 0
        var day = System.currentTimeMillis().let { if (fmt.format(it) in d) it else it - 86_400_000 }
        while (fmt.format(day) in d) { run++; day -= 86_400_000 }
        rec("score" to u.l("score"), "continuity" to run, "days" to d, "is_sign" to signedToday(u))
    }
    "sign" {
        val u = user; check(!signedToday(u), "今天已经签到过了")
        u["signs"] = days(u) + now().take(10); u["score"] = u.l("score") + 1; Out(null, "签到成功，积分+1")
    }
    "win" { val u = user; val k = "win${s("id")}"; if (u[k] != null) false else { u[k] = true; u["score"] = u.l("score") + 10; true } }
    // site content opened from web pages
    on("plan/detail", "vita") { source(s("id")).let { rec("id" to it["srcId"], "title" to it["title"], "content" to it["content"], "pic" to it["cover"], "pics" to listOfNotNull(it["cover"])) } }
    "video/detail" { source(s("id")).let { rec("id" to it["srcId"], "title" to it["title"], "content" to it["content"], "pic" to it["cover"]) } }
    "group/detail" {
        val g = Db.goods(s("group_id")) ?: no("拼团不存在")
        rec("goods" to goodsSnake(g).apply { this["pics"] = pics(g); this["pf_path"] = pics(g).firstOrNull(); this["is_onsale"] = g["isOnsale"] })
    }
    on("effect/auth/list", "effect/auth/partner") {
        val mine = path.endsWith("list"); val me = if (mine) sid else uid; val st = s("status"); val key = s("keyword")
        page(Db.T("orders").filter { o -> (if (mine) o["shopId"] == me else Db.user(o["buyerId"])?.get("parentWorkerId") == me) &&
            (st.isEmpty() || o.str("flowStatus") == st) && (key.isEmpty() || key in o.str("orderNo")) }.reversed().map { o ->
            val s = Db.shop(o["shopId"]) ?: rec(); val b = Db.user(o["buyerId"])
            rec("order_no" to o["orderNo"], "shop_id" to o["shopId"], "shop_name" to s["shopName"], "web_id" to s.l("webId"), "web_hompage" to s["webHomepage"],
                "user_id" to o["buyerId"], "nick_name" to nick(b), "original_amount" to o["amount"], "flow_status" to o.l("flowStatus"), "create_time" to o["createTime"],
                "list" to (o["items"] as List<*>).map { it as Rec }.map { rec("goods_name" to it["goodsName"], "unit_price" to it["unitPrice"], "goods_num" to it["goodsNum"], "pf_path" to it["goodsPicPath"]) })
        })
    }
    // cards and coupons
    "custCardGroupedList" { val me = uid; Db.T("cards").filter { it["userId"] == me }.groupBy { it["wtId"] }.map { (_, l) -> cardView(l[0], l.size) }
        .filter { s("isVouchers").isEmpty() || "${it["isVouchers"]}" == s("isVouchers") } }
    "userGetExpenseCardList" { val me = uid; Db.T("cards").filter { it["userId"] == me }.map { cardView(it) } }
    "shopGetExpenseCardList" { val me = sid; Db.T("cards").filter { it["shopId"] == me }.map { cardView(it).apply { this["userId"] = it["userId"] } } }
    "passToCard" {
        val me = uid; val to = userBy(need("targetUserId", "对方账号")) ?: no("对方账号不存在"); check(to["userId"] != me, "不能转赠给自己")
        val l = Db.T("cards").filter { it["userId"] == me && it.str("wtId") == s("wtId") && it["wpfOpen"] == null }; val n = i("cardNumber")
        check(n in 1..l.size, "转赠数量不正确")
        val id = "WP${Db.id()}"; l.take(n).forEach { it["userId"] = to["userId"]; it["wpfId"] = id }
        Out(rec("wpfId" to id), "转赠成功")
    }
    "passOnCardCreate" {
        val me = uid; val l = Db.T("cards").filter { it["userId"] == me && it.str("wtId") == s("wtId") && it["wpfOpen"] == null }; val n = i("cardNumber")
        check(n in 1..l.size, "转赠数量不正确")
        val id = "WP${Db.id()}"; l.take(n).forEach { it["wpfId"] = id; it["wpfOpen"] = true }
        rec("wpfId" to id)
    }
    "passOnCardReceive" {
        val me = uid; val l = Db.T("cards").filter { it["wpfId"] == s("wpfId") }; check(l.isNotEmpty(), "转赠记录不存在")
        check(l.any { it["wpfOpen"] != null }, "卡券已被领取")
        l.filter { it.remove("wpfOpen") != null }.forEach { it["userId"] = me }
        cardView(l[0], l.size)
    }
    "shopExpenseCardConversion" { val c = Db.T("cards").firstOrNull { it.str("id") == s("id") && it["shopId"] == sid } ?: no("卡券不存在"); c["balance"] = 0.0; Out(null, "卡券已兑现") }
    "couponGoodsList" {
        val t = Db.find("cardTypes", "wtId", s("wtId")) ?: no("卡券不存在")
        LinkedHashMap(t).apply { this["goodsList"] = liveGoods(t["shopId"]).map { goodsSnake(it) } }
    }
    // dining
    "diningList" { val me = sid; page(Db.T("tables").filter { it["shop_id"] == me && (s("table_status").isEmpty() || it.str("table_status") == s("table_status")) }) }
    "orderingCheckShopOrdering" { Db.shop(s("shop_id"))?.get("ordering") == true }
    "reserveCheckShopReserve" { Db.shop(s("shop_id"))?.get("reserve") == true }
    "reserveGetInitReserveInfo" { rec("status" to (Db.shop(s("shop_id"))?.get("reserve") == true), "list" to Db.T("slots").filter { it.str("shop_id") == s("shop_id") }) }
    "reserveAutoMatchDiningTable" { user; rec("status" to true, "list" to freeTables()) }
    "reserveBookingDiningTable" {
        val t = freeTables().firstOrNull { it.str("id") == s("id") } ?: no("该餐桌不可预订"); val ph = need("phone", "联系电话")
        t["table_status"] = 2; t["table_status_text"] = "已预订"
        Db.add("reserves", rec("order_id" to "RS${Db.id()}", "table_id" to t["id"], "table_name" to t["table_name"], "shop_id" to t["shop_id"], "num" to i("num"), "phone" to ph,
            "time" to s("time"), "remarks" to s("remarks"), "userId" to uid, "order_status" to 0, "order_status_text" to "已预订",
            "reserve_date" to (runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s("time")).time }.getOrNull() ?: 0L)))["order_id"]
    }
    "shopCyListOrder" { val me = sid; page(Db.T("reserves").filter { it["shop_id"] == me && (s("order_status").isEmpty() || it.str("order_status") == s("order_status")) }.reversed()) }
    "reserveGetReserveInfo" { Db.T("reserves").firstOrNull { it["order_id"] == s("order_id") && it["userId"] == uid } ?: no("预订不存在") }
    // lessons
    "userGetHehMyLessonList" { user; rec("is_show" to true, "list" to Db.T("lessons").map { LinkedHashMap(it).apply { this["lesson_pic_path"] = url(it["pic"]) } }) }
    "userGetHehMyScheduleDetail" { val u = user; rec("id" to 1, "customer_id" to uid, "details" to u["schedule"], "last_time" to u["scheduleTime"]) }
    "userUpdateHehMyScheduleDetail" { val u = user; u["schedule"] = need("details", "课程安排"); u["scheduleTime"] = System.currentTimeMillis(); Out(null, "课程表已保存") }
    // member files of a shop
    "kpGetCustomerFileList" { val me = sid; val k = s("search_name"); page(Db.T("kp").filter { it["shop_id"] == me && (k in it.str("name") || k in it.str("phone")) }.reversed()) }
    on("kpAddCustomerFile", "kpEditCustomerFile") {
        val me = sid; val add = path.endsWith("kpAddCustomerFile"); val old = if (add) null else kpFile()
        val ph = need("phone", "手机号码"); check(Db.T("kp").none { it !== old && it["shop_id"] == me && it["phone"] == ph }, "该手机号的会员已存在")
        val name = need("name", "姓名"); val ch = d("change_balance"); check((old?.n("balance") ?: 0.0) + ch >= 0, "余额不足")
        val f = old ?: Db.add("kp", rec("shop_id" to me, "user_id" to uid, "balance" to 0.0, "create_time" to now()))
        f["name"] = name; f["phone"] = ph
        listOf("sex", "birthday", "wechat_id", "fit_size", "preference_style", "remarks", "job", "marriage", "hobby").forEach { f[it] = s(it) }; f["age"] = i("age")
        if (ch != 0.0) { f.inc("balance", ch); Db.add("kpBalance", rec("cust_id" to f["id"], "amount" to ch, "create_time" to now())) }
        Out(null, "会员档案已保存")
    }
    "kpGetCustomerFileBalanceLog" { val f = kpFile(); page(Db.T("kpBalance").filter { it["cust_id"] == f["id"] }.reversed()) }
    kpNotes("Trace", "trace_date", "teacher", "reason", "reflect")
    kpNotes("Remark", "remark_date", "remark_content", "keynode", "remarker")
    // water terminals
    "yqwaterGetNearbyTerminalListByPage" {
        val k = s("search_name"); val q = this
        page(Db.T("terminals").filter { k in it.str("teminal_name") && listOf("province", "city", "district").all { f -> s(f).isEmpty() || it.str(f) == s(f) } }
            .map { LinkedHashMap(it).apply { putAll(rec("distance" to dist(it, q), "province_name" to region(it["province"]), "city_name" to region(it["city"]), "district_name" to region(it["district"]))) } }
            .sortedBy { it.n("distance") })
    }
    "yqwaterGetFetchWaterInfo" {
        val u = user; val t = if (s("id").isEmpty()) Db.T("terminals").minByOrNull { dist(it, this) } ?: no("附近没有终端") else Db.get("terminals", "id", s("id"), "终端")
        rec("terminal" to t, "rate" to t.n("rate"), "sales" to emptyList<Any>(), "balance" to rec("customer_id" to uid, "userId" to uid, "yq_water_balance" to u.n("water"),
            "cash_purse" to u.n("cash"), "score" to u.l("score")))
    }
    "dfmcPaySales" {
        val sale = Db.T("sales").firstOrNull { it.str("sales_id") == s("sales_id") && it["random_str"] == s("random_str") && it["payer"] == null } ?: no("付款码无效或已过期")
        sale["payer"] = uid
        rec("nick_name" to Db.shop(sale["shop_id"])?.get("shopName"), "random_str" to sale["random_str"], "userId" to uid, "sales_id" to sale.l("sales_id"))
    }
    "updateApkPath" {
        val p = Db.T("packages").filter { it.str("web_id") == s("web_id") }.maxByOrNull { it.l("version_code") } ?: no("没有安装包")
        rec("version_code" to p.l("version_code"), "version_name" to p["version_name"], "apk_url" to "${Backend.base}/${p["apk"]}", "update_log" to p["update_log"])
    }
}

fun Req.freeTables() = Db.T("tables").filter { t ->
    t.str("shop_id") == s("shop_id") && i("num") in t.l("table_min_nums")..t.l("table_max_nums") && Db.T("reserves").none { it["table_id"] == t["id"] && it["time"] == s("time") }
}
