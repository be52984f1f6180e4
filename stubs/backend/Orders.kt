// Stands in for the app's own server: carts, orders, payment, delivery, distribution points and their replenishment.
package backend

import com.google.gson.reflect.TypeToken

fun sku(g: Rec, skuId: String) = (g["skus"] as? List<*>)?.map { it as Rec }?.let { l -> if (l.isEmpty()) null else l.firstOrNull { it.str("id").removeSuffix(".0") == skuId } ?: no("请选择规格") }
fun price(g: Rec, skuId: String) = sku(g, skuId)?.n("price") ?: g.n("goodsPrice")
fun stockOf(g: Rec, skuId: String) = sku(g, skuId)?.l("stock") ?: g.l("goodsStock")
/** Moves n pieces out of stock (a negative n puts them back), on the SKU and on the goods. */
fun take(g: Rec, skuId: String, n: Int) {
    check(stockOf(g, skuId) >= n, "${g["goodsName"]}库存不足")
    sku(g, skuId)?.let { it["stock"] = it.l("stock") - n }
    g["goodsStock"] = g.l("goodsStock") - n; g["goodsNums"] = g.l("goodsNums") + n
}

fun cartView(u: Rec) = Db.T("cart").filter { it["userId"] == u["userId"] }.groupBy { it["shopId"] }.map { (sid, items) ->
    val s = Db.shop(sid) ?: rec()
    val rows = items.mapNotNull { c ->
        val g = Db.T("goods").firstOrNull { it["goodsId"] == c["goodsId"] } ?: return@mapNotNull null
        val pr = price(g, c.str("skuId"))
        rec("cartId" to s["webId"], "cartitemId" to c["id"], "srcId" to g["srcId"], "goodsId" to g["goodsId"], "skuId" to c["skuId"], "goodsName" to g["goodsName"],
            "goodsPicPath" to pics(g).firstOrNull(), "goodsUnit" to g["goodsUnits"], "unitPrice" to pr, "goodsNum" to c.l("goodsNum"),
            "amount" to pr * c.l("goodsNum"), "originalAmount" to pr * c.l("goodsNum"))
    }
    rec("salerName" to s["shopName"], "salerBuid" to sid, "salerLogoPath" to url(s["logo"]), "buyerBuid" to u["userId"], "salerWebId" to "${s["webId"]}",
        "salerWebHomepage" to s["webHomepage"], "cartId" to s["webId"], "orderType" to 1, "orderTypeName" to "普通订单",
        "amount" to rows.sumOf { it.n("amount") }, "originalAmount" to rows.sumOf { it.n("amount") }, "items" to rows)
}

/** The buyer of a request: the user, or the user's shop when buyerBuType is SHOP. */
fun Req.buyer(): Rec = if (s("buyerBuType", "buType") == "SHOP") shop else user
fun buyerId(b: Rec) = (b["shopId"] ?: b["userId"]).toString()

fun Req.makeOrder(b: Rec, lines: List<Triple<Rec, String, Int>>): Rec {
    check(lines.isNotEmpty(), "请选择需要结算的商品")
    val shopId = lines[0].first["shopId"]
    check(lines.all { it.first["shopId"] == shopId }, "一次只能结算同一店铺的商品")
    check(shopId != b["shopId"], "不能购买自己店铺的商品")
    lines.forEach { (g, _, _) -> check(g.l("isOnsale") == 1L, "${g["goodsName"]}已下架") }
    lines.forEach { (g, k, n) -> check(n > 0, "请选择购买数量"); take(g, k, n) }
    val items = lines.map { (g, k, n) -> rec("goodsId" to g["goodsId"], "skuId" to k, "goodsNum" to n, "goodsUnit" to g["goodsUnits"], "unitPrice" to price(g, k),
        "amount" to price(g, k) * n, "originalAmount" to price(g, k) * n, "unitPrice2" to g.l("scorePrice"), "amount2" to g.l("scorePrice") * n,
        "goodsName" to g["goodsName"], "goodsPicPath" to pics(g).firstOrNull(), "srcId" to g["srcId"]) }
    val o = Db.add("orders", rec("orderNo" to "NO${System.currentTimeMillis()}${Db.id()}", "buyerId" to buyerId(b), "buyerType" to if (b["shopId"] != null) "SHOP" else "CUSTOMER",
        "shopId" to shopId, "orderType" to i("orderType").coerceAtLeast(1), "deliverWay" to i("deliverWay").coerceAtLeast(1), "flowStatus" to 1,
        "items" to items, "amount" to Math.round(items.sumOf { it.n("amount") } * 100) / 100.0, "score" to items.sumOf { it.l("amount2") }, "createTime" to now(),
        "point" to s("d_shop_id").ifEmpty { null }))
    log(shopId, "下单", o.str("orderNo"))
    return rec("orderNo" to o["orderNo"], "createTime" to o["createTime"], "buyerBuid" to o["buyerId"], "shopId" to shopId, "salerBuid" to shopId,
        "orderType" to o["orderType"], "deliverWay" to o["deliverWay"], "shouldPayment" to o["amount"], "originalAmount" to o["amount"], "originalAmount2" to o["score"])
}

fun orderView(o: Rec): Rec {
    val s = Db.shop(o["shopId"]) ?: rec(); val bu = Db.user(o["buyerId"]) ?: Db.shop(o["buyerId"]) ?: rec()
    val st = o.l("flowStatus").toInt()
    return LinkedHashMap(o).apply { putAll(rec("flowStatusName" to listOf("", "待付款", "待发货", "待收货", "已收货", "已取消")[st], "originalAmount" to o["amount"],
        "originalAmount2" to o.l("score"), "shouldPayment" to o["amount"], "postage" to 0.0, "deliverWayList" to listOf(1, 2), "orderTypeName" to "普通订单",
        "salerId" to s["shopId"], "salerBuid" to s["shopId"], "salerName" to s["shopName"], "salerUserId" to s["userId"], "salerWebId" to "${s["webId"]}",
        "salerWebHomepage" to s["webHomepage"], "salerPicPath" to url(s["logo"]), "salerAddress" to s["address"], "salerPhone" to s["phone"],
        "buyerBuid" to o["buyerId"], "buyerId" to o["buyerId"], "buyerUserId" to (bu["userId"] ?: o["buyerId"]), "buyerName" to (bu["shopName"] ?: nick(bu)),
        "buyerPicPath" to (bu["head"] ?: url(bu["logo"])), "goodsItems" to o["items"], "payTypeSystem" to "COMMON", "updateTime" to o["updateTime"],
        "custCardList" to Db.T("cards").filter { it["userId"] == o["buyerId"] && it["shopId"] == o["shopId"] },
        "distributionList" to points(s, null)))
    }
}

fun points(f: Rec, q: Req?) = Db.T("dis").filter { it["f_shop_id"] == f["shopId"] }.mapNotNull { Db.shop(it["d_shop_id"]) }.map { d ->
    rec("shopId" to d["shopId"], "shopName" to d["shopName"], "address" to d["address"], "logoPicpath" to url(d["logo"]), "distance" to (q?.let { dist(d, it) } ?: 0.0),
        "stock" to Db.T("disStock").filter { it["d_shop_id"] == d["shopId"] }.sumOf { it.l("stock") })
}

fun Req.order(): Rec = Db.find("orders", "orderNo", s("orderNo", "order_id")) ?: no("订单不存在")
/** The order of the request as its buyer (user or the user's shop) or, with seller = true, as its seller. */
fun Req.myOrder(seller: Boolean = false): Rec {
    val o = order(); val u = user; val sh = Db.shopOf(u)?.get("shopId")
    check(if (seller) o["shopId"] == sh else o["buyerId"] == u["userId"] || (sh != null && o["buyerId"] == sh), "订单不存在")
    return o
}

fun flow(o: Rec, from: Long, to: Int, what: String) { check(o.l("flowStatus") == from, "当前订单状态不能$what"); o["flowStatus"] = to; o["updateTime"] = now() }

fun restock(o: Rec) = (o["items"] as List<*>).map { it as Rec }.forEach { i -> Db.T("goods").firstOrNull { it["goodsId"] == i["goodsId"] }?.let { take(it, i.str("skuId"), -i.l("goodsNum").toInt()) } }

fun payer(o: Rec) = Db.user(o["buyerId"]) ?: Db.shop(o["buyerId"])

fun Req.orders(seller: Boolean): Any {
    val u = user; val me = if (seller) sid else uid; val sh = Db.shopOf(u)?.get("shopId")
    val st = s("status", "orderStatus"); val type = s("orderType"); val dw = s("deliverWay")
    return page2(Db.T("orders").filter { o ->
        (if (seller) o["shopId"] == me && o["salerDel"] == null else (o["buyerId"] == me || (s("buyerBuType") == "SHOP" && o["buyerId"] == sh)) && o["buyerDel"] == null) &&
            (st.isEmpty() || st == "0" || o.str("flowStatus") == st) && (type.isEmpty() || o.str("orderType") == type) && (dw.isEmpty() || o.str("deliverWay") == dw)
    }.reversed().map { orderView(it) })
}

val orderRoutes = routes {
    "myShoppingCartNumber" { val me = uid; Db.T("cart").filter { it["userId"] == me }.sumOf { it.l("goodsNum") }.toInt() }
    "shoppingCartList" { cartView(user) }
    "addSku" {
        val me = uid; val g = Db.goods(s("goodsId")) ?: no("商品不存在"); val k = s("skuId"); val n = i("goodsNum")
        check(g.l("isOnsale") == 1L, "商品已下架"); check(g["shopId"] != Db.shopOf(user)?.get("shopId"), "不能购买自己店铺的商品")
        val c = Db.T("cart").firstOrNull { it["userId"] == me && it["goodsId"] == g["goodsId"] && it["skuId"] == k }
            ?: Db.add("cart", rec("userId" to me, "shopId" to g["shopId"], "goodsId" to g["goodsId"], "skuId" to k, "goodsNum" to 0))
        check(n > 0, "请选择购买数量"); check(c.l("goodsNum") + n <= stockOf(g, k), "库存不足")
        c["goodsNum"] = c.l("goodsNum") + n; log(g["shopId"], "加入购物车", g.str("goodsName")); Out(null, "已加入购物车")
    }
    "addSkuNumber" {
        val c = mine("cart", uid, idKey = "cartitemId"); val n = c.l("goodsNum") + i("goodsNum"); check(n > 0, "数量至少为1")
        val g = Db.T("goods").first { it["goodsId"] == c["goodsId"] }
        check(n <= stockOf(g, c.str("skuId")), "库存不足"); c["goodsNum"] = n; null
    }
    "delSku" { Db.T("cart") -= mine("cart", uid, idKey = "cartitemId"); Out(null, "已删除") }
    "createOrder" {
        val me = uid; val sel = ids("selectedCartItemIds")
        val rows = Db.T("cart").filter { it["userId"] == me && "${it["id"]}" in sel }
        check(rows.size == sel.size, "购物车商品不存在")
        makeOrder(user, rows.map { c -> Triple(Db.goods(c["goodsId"]) ?: no("商品已失效"), c.str("skuId"), c.l("goodsNum").toInt()) }).also { Db.T("cart") -= rows }
    }
    "createOrderImmediately" {
        val b = buyer()
        val l: List<Map<String, Any?>> = gson.fromJson(s("skuListJson").ifEmpty { "[]" }, object : TypeToken<List<Map<String, Any?>>>() {}.type)
        makeOrder(b, l.map { m -> Triple(Db.goods(m["goodsId"] ?: m["goods_id"]) ?: no("商品不存在"), "${m["skuId"] ?: m["goods_attribute_relation_id"] ?: ""}".removeSuffix(".0"),
            "${m["goodsNum"] ?: m["num"] ?: 0}".toDouble().toInt()) })
    }
    "getOrderFormOptions" { orderView(myOrder()) }
    "createPay" {
        val o = myOrder(); check(o.l("flowStatus") == 1L, "订单已支付或已取消")
        if (o.l("deliverWay") == 1L && o["buyerType"] == "CUSTOMER") {
            val a = mine("addresses", uid, idKey = "addressId")
            o.putAll(rec("shippingRecieveman" to a["c_name"], "shippingTel" to a["phone"], "shippingAddress" to "${a["province"]}${a["city"]}${a["district"]}${a["address_detail"]}"))
        }
        o["buyerRemark"] = s("buyerRemark"); val payNo = "P${Db.id()}"; o["payNo"] = payNo
        val amt = o.n("amount"); val type = s("payType")
        if (s("payPwd").isNotEmpty()) {
            check(payer(o)!!.n("cash") >= amt, "余额不足")
            rec("amount" to 0.0, "walletAmount" to amt, "orderNo" to o["orderNo"], "payNo" to payNo, "payType" to "XC_WALLET")
        } else rec("amount" to amt, "walletAmount" to 0.0, "orderNo" to o["orderNo"], "payNo" to payNo, "payType" to type, "redirectUrl" to sdkPay(payNo, amt, type == "WX_APP"))
    }
    "callbackWallet" {
        val o = myOrder(); check(o["payNo"] == s("payNo") && s("payNo").isNotEmpty(), "支付单不存在")
        payPwd(user, s("payPwd")); val b = payer(o)!!; val amt = o.n("amount")
        check(b.n("cash") >= amt, "余额不足"); flow(o, 1, 2, "支付")
        b.inc("cash", -amt); o["payTime"] = now(); bill(o["orderNo"], b, null, amt, "订单支付")
        Out(null, "支付成功")
    }
    "cancelOrder" {
        val o = order(); val seller = o["shopId"] == Db.shopOf(user)?.get("shopId")
        if (!seller) myOrder()
        check(o.l("flowStatus") == 1L || (seller && o.l("flowStatus") == 2L), "当前订单状态不能取消")
        if (o.l("flowStatus") == 2L) payer(o)?.let { it.inc("cash", o.n("amount")); bill(o["orderNo"], Db.shop(o["shopId"]), it, o.n("amount"), "订单退款") }
        o["flowStatus"] = 5; restock(o); Out(null, "订单已取消")
    }
    "sendoutGoods" {
        val o = myOrder(true); flow(o, 2, 3, "发货")
        o["sendOut"] = rec("orderNo" to o["orderNo"], "expressCompany" to s("expressCompany"), "expressNo" to s("expressNo")); Out(null, "已发货")
    }
    "confirmReceipt" {
        val o = myOrder(); flow(o, 3, 4, "确认收货"); settle(o); Out(null, "已确认收货")
    }
    "writeoff" {
        val o = order(); val me = sid
        check(o["shopId"] == me || o["point"] == me, "该订单不在本店自提"); check(o.l("deliverWay") == 2L, "该订单不是自提订单")
        check(o.l("flowStatus") in 2L..3L, "当前订单状态不能核销"); o["flowStatus"] = 4; o["updateTime"] = now(); settle(o)
        if (o["point"] == me) (o["items"] as List<*>).map { it as Rec }.forEach { i ->
            Db.T("disStock").firstOrNull { it["d_shop_id"] == me && it["goods_id"] == i["goodsId"] }?.let { it["stock"] = maxOf(0, it.l("stock") - i.l("goodsNum")) }
            Db.add("repl", rec("writeoffBuid" to me, "salerBuid" to o["shopId"], "goodsId" to i["goodsId"], "skuId" to i["skuId"], "goodsName" to i["goodsName"],
                "goodsNumber" to i["goodsNum"], "goodsPicUrl" to i["goodsPicPath"], "goodsUnit" to i["goodsUnit"], "replStatus" to 0, "createTime" to now(), "replOrderno" to o["orderNo"]))
        }
        orderView(o)
    }
    "delOrderByBuyer" { val o = myOrder(); check(o.l("flowStatus") >= 4, "订单未完成"); o["buyerDel"] = true; Out(null, "订单已删除") }
    "delOrderBySaler" { val o = myOrder(true); check(o.l("flowStatus") >= 4, "订单未完成"); o["salerDel"] = true; Out(null, "订单已删除") }
    "orderListPageByBuyer" { orders(false) }
    "orderListPageBySaler" { orders(true) }
    "orderDetailByBuyer" { orderView(myOrder()) }
    "orderDetailBySaler" { orderView(myOrder(true)) }
    // distribution points and factories
    "search_dis" { val me = sid; val key = s("shop_name"); Db.T("shops").filter { it["shopId"] != me && key in it.str("shopName") }.map { disView(it) } }
    "add_dis" {
        val me = sid; val d = Db.shop(s("shop_id")) ?: no("店铺不存在"); check(d["shopId"] != me, "不能添加自己")
        check(Db.T("dis").none { it["f_shop_id"] == me && it["d_shop_id"] == d["shopId"] }, "该配送点已添加")
        Db.add("dis", rec("f_shop_id" to me, "d_shop_id" to d["shopId"], "limits" to s("limts"))); Out(null, "配送点已添加")
    }
    "delete_dis" { val me = sid; val l = ids("dis_ids"); Db.T("dis").removeAll { it["f_shop_id"] == me && it["d_shop_id"] in l }; Out(null, "配送点已删除") }
    "factDisList" {
        val f = shop; val key = s("dis_name")
        points(f, null).filter { key in it.str("shopName") }.map { rec("f_shop_id" to f["shopId"], "d_shop_id" to it["shopId"], "shop_name" to it["shopName"], "logo_pic_path" to it["logoPicpath"], "stock" to it["stock"]) }
    }
    "factDisOrderCounts" { val me = sid; Db.T("orders").count { it["shopId"] == me && it.l("orderType") == 2L && it.l("flowStatus") == 2L } }
    "factoryGoodsList" { val f = Db.shop(s("f_shop_id")) ?: shop; page(liveGoods(f["shopId"]).map { goodsSnake(it) }).let { it + ("results" to rec("f_shop" to shopSnake(f, this), "results" to it["results"])) } }
    "disGoodsList" {
        val d = Db.shop(s("d_shop_id")) ?: shop; val key = s("goods_name")
        page(Db.T("disStock").filter { it["d_shop_id"] == d["shopId"] }.mapNotNull { st -> Db.goods(st["goods_id"])?.takeIf { key in it.str("goodsName") }?.let { g ->
            goodsSnake(g).apply { putAll(rec("dis_stock_id" to st["id"], "new_stock" to st.l("stock"), "f_goods_stock" to g.l("goodsStock"))); this["goods_stock"] = st.l("stock") }
        } }).let { it + ("results" to rec("d_shop" to shopSnake(d, this), "results" to it["results"])) }
    }
    "update_dis_stock" {
        val st = Db.T("disStock").firstOrNull { "${it["id"]}" == s("dis_stock_id") && it["d_shop_id"] == sid } ?: no("库存记录不存在")
        check(i("dis_stock_num") >= 0, "库存不能为负"); st["stock"] = i("dis_stock_num"); Out(null, "库存已更新")
    }
    "find_dis_stock" {
        val d = Db.shop(s("shop_id")) ?: no("配送点不存在"); val g = Db.goods(s("goods_id")) ?: no("商品不存在")
        val st = Db.T("disStock").filter { it["d_shop_id"] == d["shopId"] && it["goods_id"] == g["goodsId"] }
        rec("first_name" to "规格", "list" to st.map { rec("id" to "${it["id"]}", "goods_id" to g["goodsId"], "stock" to it.l("stock"), "price" to "${g["goodsPrice"]}") })
    }
    "getStockListByFactory" {
        val me = sid; val key = s("f_shop_name")
        Db.T("disStock").filter { it["d_shop_id"] == me }.groupBy { it["f_shop_id"] }.mapNotNull { (fid, l) -> Db.shop(fid)?.takeIf { key in it.str("shopName") }?.let { f ->
            rec("factoryName" to f["shopName"], "factoryBuid" to fid, "factoryLogoPath" to url(f["logo"]), "stock" to l.sumOf { it.l("stock") }, "goods" to l.mapNotNull { st ->
                Db.goods(st["goods_id"])?.let { g -> rec("whId" to st["id"], "goodsId" to g["goodsId"], "goodsName" to g["goodsName"], "goodsNum" to st.l("stock"), "goodsUnit" to g["goodsUnits"],
                    "picPath" to pics(g).firstOrNull(), "goodsPrice" to g["goodsPrice"], "ownerBuid" to me, "factoryBuid" to fid, "whTypetag" to s("whTypetag"), "updateTime" to now()) }
            })
        } }
    }
    "replenishmentItemPageByWriteoff" { val me = sid; page2(Db.T("repl").filter { it["writeoffBuid"] == me }.reversed().map { replView(it) }) }
    "replenishmentItemStatic" {
        val me = sid
        page2(Db.T("repl").filter { it["writeoffBuid"] == me && it.l("replStatus") == 0L }.groupBy { it["salerBuid"] }.map { (f, l) ->
            rec("writeoffBuid" to me, "writeoffName" to shop["shopName"], "salerBuid" to f, "salerBuName" to Db.shop(f)?.get("shopName"), "replStatus" to 0,
                "items" to l.map { replView(it) }, "allStockNumber" to l.sumOf { it.l("goodsNumber") })
        })
    }
    "createReplenishmentOrder" {
        val me = sid; val f = s("buyerBuid")
        val l = Db.T("repl").filter { it["writeoffBuid"] == me && it["salerBuid"] == f && it.l("replStatus") == 0L }
        check(l.isNotEmpty(), "没有需要补货的商品")
        val o = makeOrder(shop, l.groupBy { it["goodsId"] }.map { (g, r) -> Triple(Db.goods(g) ?: no("商品已失效"), r[0].str("skuId"), r.sumOf { it.l("goodsNumber") }.toInt()) })
        l.forEach { it["replStatus"] = 1; it["genOrderno"] = o["orderNo"] }
        Db.find("orders", "orderNo", o["orderNo"])!!["orderType"] = 9
        rec("status" to 1, "msg" to "补货单已生成")
    }
}

fun replView(r: Rec) = LinkedHashMap(r).apply { this["replId"] = r["id"]; this["writeoffName"] = Db.shop(r["writeoffBuid"])?.get("shopName"); this["salerBuName"] = Db.shop(r["salerBuid"])?.get("shopName") }

fun disView(s: Rec) = rec("shop_id" to s["shopId"], "shop_name" to s["shopName"], "address" to s["address"], "phone" to s["phone"], "logo_pic_path" to url(s["logo"]))

/** A received order pays the seller; a shop's purchase order stocks the buying shop as a distribution point. */
fun settle(o: Rec) {
    val s = Db.shop(o["shopId"]) ?: return
    if (o["payTime"] != null) { s.inc("cash", o.n("amount")); bill(o["orderNo"], null, s, o.n("amount"), "订单收入") }
    if (o["buyerType"] == "SHOP") (o["items"] as List<*>).map { it as Rec }.forEach { i ->
        val st = Db.T("disStock").firstOrNull { it["d_shop_id"] == o["buyerId"] && it["goods_id"] == i["goodsId"] }
            ?: Db.add("disStock", rec("d_shop_id" to o["buyerId"], "f_shop_id" to o["shopId"], "goods_id" to i["goodsId"], "stock" to 0))
        st["stock"] = st.l("stock") + i.l("goodsNum")
    }
}
