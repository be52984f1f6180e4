// Stands in for the app's own server: shops, their settings and classes, goods, collections, tracks, nearby lists and site content.
package backend

fun shopIndex(s: Rec): Rec {
    val os = Db.T("orders").filter { it["shopId"] == s["shopId"] && it["salerDel"] == null }
    fun cnt(st: Long) = os.count { it.l("flowStatus") == st }
    return rec("account" to s["shopId"], "shopId" to s["shopId"], "money" to s.n("cash"), "waitPay" to cnt(1), "waitSend" to cnt(2), "waitReceiving" to cnt(3),
        "shopTypeId" to s["shopTypeId"], "logoPicPath" to url(s["logo"]), "isFactory" to (s["isFactory"] == true), "isDistribution" to (s["isDistribution"] == true),
        "is_live" to 1, "isPartner" to (s["isPartner"] == true), "isFoodShop" to (s["isFoodShop"] == true), "isHairdressing" to (s["isHairdressing"] == true))
}

/** The shop settings the screens read; rates in hundredths of a percent (1000 = 10%). */
fun setting(s: Rec) = rec("shopName" to s["shopName"], "shopTypeId" to s["shopTypeId"], "shopTypeName" to s["shopTypeName"], "phone" to s["phone"],
    "province" to s["province"], "city" to s["city"], "district" to s["district"], "address" to s["address"], "longitude" to s["longitude"], "latitude" to s["latitude"],
    "introduce" to s["introduce"], "logoPicPath" to url(s["logo"]), "keyWords" to s["keyWords"], "appName" to s["appName"], "rate" to s.l("rate") * 100,
    "redcardRate" to s.l("redcardRate") * 100, "redcard_rate" to s.l("redcardRate") * 100, "redcardLimit" to s.l("redcardLimit"), "redcard_limit" to s.n("redcardLimit"),
    "expenseRedActivity" to s.l("expenseRedActivity"), "shopModelName" to s["shopTypeName"])

fun classTree(shopId: Any?) = Db.T("classes").filter { it["shop_id"] == shopId && it.l("level") == 1L }.map { c ->
    rec("id" to c["id"], "name" to c["name"], "child_list" to Db.T("classes").filter { it.l("parent_id") == c.l("id") })
}

fun typeTree(parent: Long, depth: Int): List<Rec> = Db.T("goodsTypes").filter { it.l("parent_id") == parent }.map {
    rec("thisObjs" to rec("id" to it["id"], "depth" to depth, "parnet_id" to parent, "parnetId" to parent, "thisObj" to it), "childs" to typeTree(it.l("id"), depth + 1))
}

fun Req.myGoods(k: String = "goods_id") = ids(k).map { id -> Db.goods(id)?.takeIf { it["shopId"] == sid } ?: no("商品不存在") }

fun Req.liveGoods(shopId: Any? = null) = Db.T("goods").filter { it.l("isDelete") == 0L && it.l("isOnsale") == 1L && (shopId == null || it["shopId"] == shopId) }

fun Req.search(l: List<Rec>, k: String) = s(k).let { key -> if (key.isEmpty()) l else l.filter { key in it.str("goodsName") } }

fun Req.log(shopId: Any?, model: String, content: String) {
    val u = Db.byToken(p["token"]) ?: return
    Db.add("logs", rec("shopId" to shopId, "model" to model, "cname" to model, "content" to content, "create_time" to System.currentTimeMillis(),
        "user" to rec("user_id" to u["userId"], "nick_name" to nick(u), "phone" to u["phone"])))
}

fun Req.collect(table: String, key: String, id: Any?) {
    val me = uid
    if (Db.T(table).none { it["userId"] == me && it[key] == id }) Db.add(table, rec("userId" to me, key to id, "time" to now()))
}

fun Req.sources(): List<Rec> {
    val web = s("webId", "web_id"); val code = s("sdCode"); val key = s("keyWords")
    if (code == "goods") {
        val shop = Db.T("shops").firstOrNull { it.str("webId") == web.removeSuffix(".0") }
        return search(liveGoods(shop?.get("shopId")), "keyWords").filter { s("shop_in_class_id").isEmpty() || it.str("shop_in_class_id") == s("shop_in_class_id") }.map { goodsView(it) }
    }
    return Db.T("news").filter { it["sdCode"] == code && (web.isEmpty() || it["webId"] == null || it.str("webId") == web) && key in it.str("infoTitle") }.map { newsView(it) }
}

val shopRoutes = routes {
    on("shopGetMyIndexInfo", "shopGetMyIndexInfo2") { shopIndex(shop) }
    on("shopGetBaseInfo", "shopGetPcBaseInfo") { setting(shop) }
    "ShopModifyBaseInfo" {
        val sh = shop; val rate = i("rate"); check(rate in 0..100, "比例须在0到100之间")
        listOf("appName", "keyWords", "address", "province", "city", "district", "phone").forEach { k -> s(k).takeIf { it.isNotEmpty() }?.let { sh[k] = it } }
        sh["rate"] = rate; sh["redcardRate"] = i("redcardRate"); sh["redcardLimit"] = i("redcardLimit"); Out(null, "店铺信息已保存")
    }
    "shopGetPartner" { shop["isPartner"] == true }
    "getUserRelatedAllThirdPartyMenu" { user; Db.T("menus") }
    "getUserRelatedAllThirdPartyShopMenu" { shop; Db.T("shopMenus") }
    "findNotice" { page(Db.T("notices")) }
    "userGetApplyShopProgress" { Db.find("applies", "userId", uid) != null }
    "userSettingApplyShop" {
        val u = user; check(Db.shopOf(u) == null && Db.find("applies", "userId", uid) == null, "您已提交过开店申请")
        val name = need("name", "店铺名称"); val rate = i("rate"); check(rate in 0..100, "提成比例须在0到100之间")
        val idc = need("idcard", "身份证号"); check(idc.matches(Regex("\\d{17}[\\dXx]")), "身份证号格式不正确")
        val v = rec("userId" to uid, "shopName" to name, "shopTypeId" to i("shoppingtypeid"), "phone" to need("phone", "联系电话"),
            "province" to region(s("province")), "city" to region(s("city")), "district" to region(s("dist")), "address" to need("address", "详细地址"),
            "applicantName" to need("applicantname", "申请人"), "license" to (p["license"]?.let { file(it) } ?: ""), "rate" to rate,
            "shopStatus" to 1, "cash" to 0.0, "score" to 0, "latitude" to "39.916927", "longitude" to "116.401969")
        Db.add("applies", rec("userId" to uid, "name" to name, "time" to now()))
        val web = 2000 + Db.id()
        Db.add("shops", v.apply { putAll(rec("shopId" to "S${Db.id()}", "webId" to web, "webHomepage" to "shop$web")) })
        imAccounts(u)
        Out(null, "开店申请已通过")
    }
    "communityApply" {
        Db.add("community", rec("name" to need("name", "姓名"), "phone" to need("phone", "联系电话"), "reason" to if (s("type") == "1") s("reason") else need("reason", "申请原因"),
            "id_card" to s("id_card"), "address" to s("address"), "shop_id" to s("shop_id"), "type" to s("type"), "time" to now()))
        Out(null, "申请已提交")
    }
    // classes and types
    "shopGetShopInClassList" { classTree(Db.T("shops").firstOrNull { it.str("webId") == s("web_id", "webId") }?.get("shopId") ?: no("店铺不存在")) }
    "shopGetPcShopInClassList" { classTree(sid) }
    "shopGetShopInClassListByLevel" { val me = sid; Db.T("classes").filter { it["shop_id"] == me && it.l("level") == i("level").toLong().coerceAtLeast(1) && (i("level") <= 1 || it.l("parent_id") == i("id", "parent_id").toLong()) } }
    "shopAddMobileShopInClass" {
        val me = sid; val parent = i("parent_id"); val level = if (parent > 0) 2 else 1
        check(level == 1 || Db.T("classes").any { it.l("id") == parent.toLong() && it["shop_id"] == me }, "上级分类不存在")
        Db.add("classes", rec("shop_id" to me, "name" to need("name", "分类名称"), "level" to level, "parent_id" to parent, "create_time" to secs())); Out(null, "分类已添加")
    }
    "shopDeleteBatchShopInClass" {
        val me = sid; val del = ids("ids").map { it.toDouble().toLong() }
        Db.T("classes").removeAll { it["shop_id"] == me && (it.l("id") in del || it.l("parent_id") in del) }; Out(null, "分类已删除")
    }
    on("shopGetGoodsTypeList", "publicGetGoodsTypeList") { typeTree(0, 1) }
    "publicGetShopTypeList" { Db.T("shopTypes").map { LinkedHashMap(it).apply { this["icon_path"] = url(it["icon"]) } } }
    "publicGetSlideshowList" { (Db.seed["slides"] as? List<*>).orEmpty().map { url(it) } }
    // goods maintenance
    "shopGetAllGoodsListByPage" { val me = sid; page(search(Db.T("goods").filter { it["shopId"] == me && it.l("isDelete") == 0L }, "searchName").map { goodsSnake(it) }) }
    "shopGetAllGoodsByPage" {
        val me = sid; val have = Db.T("goods").filter { it["shopId"] == me }.map { it["sourceGoodid"] }
        page(search(liveGoods().filter { it["shopId"] != me && it.l("isCatchshow") == 0L && it["goodsId"] !in have }, "searchName").map { goodsSnake(it) })
    }
    "shopCatchGoods" {
        val me = sid
        ids("goodsIds").map { id ->
            val g = Db.goods(id) ?: no("商品不存在")
            check(Db.T("goods").none { it["shopId"] == me && it["sourceGoodid"] == g["goodsId"] && it.l("isDelete") == 0L }, "已抓取过该商品")
            val n = Db.id()
            Db.add("goods", LinkedHashMap(g).apply { putAll(rec("id" to n, "goodsId" to "G$n", "srcId" to n, "shopId" to me, "sourceGoodid" to g["goodsId"], "goodsNums" to 0, "seckill" to null)) })["goodsId"]
        }
    }
    "saveExistsGoodsToSource" { Out(Db.goods(s("goodsId"))?.get("srcId")?.toString() ?: no("商品不存在"), raw = true) }
    "initCompdataitemByOwner" { Db.goods(s("goodsId")) ?: no("商品不存在"); null }
    on("shopPutAwayGoods", "shopSoldOutGoods", "shopSoldOutBatchGoods") {
        val up = path.endsWith("PutAwayGoods"); myGoods(if ("Batch" in path) "goods_ids" else "goods_id").forEach { it["isOnsale"] = if (up) 1 else 0 }
        Out(null, if (up) "商品已上架" else "商品已下架")
    }
    on("shopDeleteGoods", "shopDeleteBatchGoods") { myGoods(if ("Batch" in path) "goods_ids" else "goods_id").forEach { it["isDelete"] = 1; it["isOnsale"] = 0 }; Out(null, "商品已删除") }
    "getGoodsInfoById" { goodsView(Db.goods(s("srcId"))?.takeIf { it["shopId"] == sid } ?: no("商品不存在")) }
    "saveGoodsInfo" {
        val me = sid; val price = d("goodsPrice"); check(price > 0, "请输入商品价格"); check(i("goodsStock") >= 0, "库存不能为负")
        val old = if (s("srcId").isEmpty()) null else Db.goods(s("srcId"))?.takeIf { it["shopId"] == me } ?: no("商品不存在")
        val v = rec("goodsName" to need("goodsName", "商品名称"), "goodsPrice" to price, "marketPrice" to d("marketPrice").takeIf { it > 0 }.let { it ?: price },
            "scorePrice" to i("scorePrice"), "goodsStock" to i("goodsStock"), "goodsUnits" to s("goodsUnits"), "goodsDetails" to s("goodsDetails"),
            "goodsModel" to i("goodsModel").coerceAtLeast(1), "isOnsale" to i("isOnsale"), "isCatchshow" to i("isCatchshow"), "keyword" to s("keyword"),
            "shop_in_class_id" to i("shop_in_class_id"), "goodsTypeId" to i("goodsTypeIds[1]"), "isRedPacket" to i("isRedPacket"), "redcard_rate" to i("redcard_rate"), "lastTime" to secs())
        ids("picIdList").takeIf { it.isNotEmpty() }?.let { l -> v["pics"] = l.map { file(it) } }
        old?.putAll(v) ?: Db.id().let { n -> Db.add("goods", v.apply { putAll(rec("id" to n, "goodsId" to "G$n", "srcId" to n, "shopId" to me, "goodsNums" to 0, "isDelete" to 0,
            "sourceGoodid" to "-1", "createTime" to secs())) }) }
        Out(null, "商品已保存")
    }
    "shopGetSeckillGoodsList" { liveGoods(s("shop_id").ifEmpty { null }).mapNotNull { spike(it) }.filter { s("type").isEmpty() || "${it["status"]}" == s("type") } }
    // collections and tracks
    "userCollectGoods" { val g = Db.goods(s("goods_id")) ?: no("商品不存在"); collect("favGoods", "goodsId", g["goodsId"]); log(g["shopId"], "收藏商品", g.str("goodsName")); Out(null, "收藏成功") }
    "userCancelCollectGoods" { val me = uid; val l = ids("goods_ids"); Db.T("favGoods").removeAll { it["userId"] == me && it["goodsId"] in l }; Out(null, "已取消收藏") }
    "userFocusShop" { val sh = Db.shop(s("shop_id")) ?: no("店铺不存在"); collect("favShops", "shopId", sh["shopId"]); log(sh["shopId"], "关注店铺", sh.str("shopName")); Out(null, "关注成功") }
    "userCancelFocusShop" { val me = uid; val l = ids("shop_ids"); Db.T("favShops").removeAll { it["userId"] == me && it["shopId"] in l }; Out(null, "已取消关注") }
    "userGetGoodsCollectStatus" {
        val g = Db.goods(s("goods_id")) ?: no("商品不存在"); val me = uid
        Db.T("tracks").removeAll { it["userId"] == me && it["goodsId"] == g["goodsId"] }; Db.add("tracks", rec("userId" to me, "goodsId" to g["goodsId"], "time" to now()))
        log(g["shopId"], "浏览商品", g.str("goodsName"))
        Db.T("favGoods").any { it["userId"] == me && it["goodsId"] == g["goodsId"] }
    }
    "userGetShopCollectStatus" { val me = uid; Db.T("favShops").any { it["userId"] == me && it["shopId"] == s("shop_id") } }
    "userGetFavoriteGoods" { val me = uid; page(Db.T("favGoods").filter { it["userId"] == me }.reversed().mapNotNull { f -> Db.T("goods").firstOrNull { it["goodsId"] == f["goodsId"] }?.let { goodsSnake(it) } }) }
    "userGetFavoriteShop" { val me = uid; page(Db.T("favShops").filter { it["userId"] == me }.reversed().mapNotNull { f -> Db.shop(f["shopId"])?.let { shopSnake(it, this) } }) }
    "userGetMyTracksList" {
        val me = uid
        page(Db.T("tracks").filter { it["userId"] == me }.reversed().mapNotNull { t -> Db.T("goods").firstOrNull { it["goodsId"] == t["goodsId"] }?.let { goodsSnake(it) } })
    }
    "logList" { val me = sid; page(Db.T("logs").filter { it["shopId"] == me }.reversed()) }
    // public lists
    "publicGetNearbyShopListByPage" {
        val key = s("searchKeyWords"); val type = s("shopTypeId"); val area = s("code").ifEmpty { null }?.let { region(it) }
        page(Db.T("shops").filter { (key.isEmpty() || key in it.str("shopName") || key in it.str("keyWords")) && (type.isEmpty() || it.str("shopTypeId") == type) && it.str("shopId") != s("shopId") &&
            (area == null || area in listOf(it["province"], it["city"], it["district"])) }
            .map { shopSnake(it, this) }.sortedBy { it.n("distance") })
    }
    "publicGetNearbyGoodsListByPage" {
        val max = d("maxPrice").takeIf { it > 0 } ?: Double.MAX_VALUE
        page(search(liveGoods(s("shopId").ifEmpty { null }), "searchKeyWords").filter {
            it.n("goodsPrice") in d("minPrice")..max && (s("goodsModel").isEmpty() || it.str("goodsModel") == s("goodsModel")) && (s("isExplosiveGoods") != "1" || it["isExplosive"] == 1L)
        }.map { goodsSnake(it, this) }.sortedBy { it.n("distance") })
    }
    "getSourceListBySdCode" { if (p.containsKey("page")) page(sources()) else sources() }
    "getSourceDetailBySrcId" {
        Db.find("news", "srcId", s("srcId"))?.let { it.inc("viewTimes", 1.0); it["viewTimes"] = it.l("viewTimes") }
        source(s("srcId").ifEmpty { s("id") })
    }
    "getAreaItemListByCompTag" {
        val web = s("webId"); val tag = s("compTag")
        (Db.T("news").filter { it.str("webId") == web || it["webId"] == null }.map { newsView(it) } + liveGoods(Db.T("shops").firstOrNull { it.str("webId") == web }?.get("shopId") ?: "").map { goodsView(it) })
            .filter { (it["tags"] as? List<*>).orEmpty().contains(tag) }
            .map { rec("sourceAttributs" to it, "compItemAttributs" to rec("ditemId" to it["srcId"], "srcType" to 1, "ditemTitle" to it["infoTitle"], "picPath" to it["picPath"], "linkUrl" to "")) }
    }
    "getShopInfoByWebId" { shopView(Db.T("shops").firstOrNull { it.str("webId") == s("webId", "web_id") } ?: no("店铺不存在")) }
    "getYYm3u8" { "${Backend.base}/live/${(Db.find("lives", "room_id", s("roomId")) ?: no("直播间不存在"))["id"]}.m3u8" }
    "qryGoodsGoto" { (Db.goods(s("srcId")) ?: no("商品不存在")).let { if (it.l("isOnsale") == 1L) 1 else 0 } }
}
