// Stands in for the app's own server: the state it keeps (users, tokens, shops, goods, orders...), seeded from seed.json.
package backend

import cn.jpush.im.android.api.JMessageClient
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.cos
import kotlin.math.sqrt

object Db {
    val t = HashMap<String, MutableList<Rec>>()
    val files = HashMap<String, ByteArray>()
    val tokens = HashMap<String, String>()
    val codes = HashMap<String, String>()
    val checked = HashSet<String>()
    var seed: Map<String, Any?> = emptyMap()
    private var seq = 1000L

    fun T(n: String) = t.getOrPut(n) { mutableListOf() }
    fun id() = ++seq
    fun add(n: String, r: Rec): Rec = r.also { it.putIfAbsent("id", id()); T(n) += it }
    fun find(n: String, k: String, v: Any?) = T(n).firstOrNull { "${it[k]}" == "$v" }
    fun get(n: String, k: String, v: Any?, what: String = "记录") = find(n, k, v) ?: no("${what}不存在")

    @Suppress("UNCHECKED_CAST")
    fun load() {
        t.clear(); files.clear(); tokens.clear(); codes.clear(); checked.clear(); seq = 1000
        val text = Db::class.java.getResourceAsStream("/backend/seed.json")!!.reader(Charsets.UTF_8).readText()
        seed = gson.fromJson(text, Map::class.java) as Map<String, Any?>
        seed.forEach { (k, v) -> (v as? List<*>)?.filterIsInstance<Map<*, *>>()?.forEach { T(k) += deep(it) as Rec } }
        T("users").forEach { imAccounts(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun deep(v: Any?): Any? = when (v) {
        is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { "${it.key}" to deep(it.value) }
        is List<*> -> v.mapTo(ArrayList()) { deep(it) }
        else -> v
    }

    fun user(id: Any?) = find("users", "userId", id)
    fun byToken(tok: String?) = tok?.let { tokens[it] }?.let { user(it) }
    fun shopOf(u: Rec) = T("shops").firstOrNull { it["userId"] == u["userId"] }
    fun shop(id: Any?) = find("shops", "shopId", id)
    fun goods(id: Any?) = T("goods").firstOrNull { (it["goodsId"] == "$id" || "${it["srcId"]}" == "$id") && it.l("isDelete") != 1L }
}

fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
fun secs() = System.currentTimeMillis() / 1000
fun Rec.n(k: String) = (this[k] as? Number)?.toDouble() ?: "${this[k]}".toDoubleOrNull() ?: 0.0
fun Rec.l(k: String) = n(k).toLong()
fun Rec.str(k: String) = this[k]?.toString() ?: ""
fun Rec.inc(k: String, by: Double) { this[k] = Math.round((n(k) + by) * 100) / 100.0 }
fun rec(vararg p: Pair<String, Any?>): Rec = linkedMapOf(*p)
fun url(pic: Any?) = pic?.toString()?.let { if (it.startsWith("http") || it.isEmpty()) it else Db.find("files", "pfId", it)?.str("pfPath") ?: "${Backend.base}/img/$it.png" } ?: ""
fun region(code: Any?) = Db.find("regions", "code", code)?.get("name") ?: code

/** Straight-line distance in km (as the app shows it) from (lat, lon) to a record's latitude/longitude. */
fun dist(r: Rec, q: Req): Double {
    val la = q.d("latitude", "curLat"); val lo = q.d("longitude", "curLon")
    if (la == 0.0 && lo == 0.0) return 0.0
    val dy = (r.n("latitude") - la) * 111_000; val dx = (r.n("longitude") - lo) * 111_000 * cos(Math.toRadians(la))
    return Math.round(sqrt(dx * dx + dy * dy)) / 1000.0
}

fun check(ok: Boolean, msg: String) { if (!ok) no(msg) }

// Users and verification codes.
fun sendCode(phone: String): Out {
    check(phone.matches(Regex("1\\d{10}")), "请输入正确的手机号码")
    val code = (100000..999999).random().toString()
    Db.codes[phone] = code
    return Out(null, "验证码已发送至${phone}：$code")
}

fun useCode(phone: String, code: String) {
    check(code.isNotEmpty(), "请输入验证码")
    check(Db.codes[phone] == code, "验证码错误")
    Db.codes.remove(phone)
}

fun pwdOk(pwd: String) = check(pwd.length >= 6, "密码至少6位")
fun payPwd(u: Rec, pwd: String) {
    check(u["payPwd"] != null, "请先设置支付密码")
    check(u["payPwd"] == pwd, "支付密码错误")
}

fun login(u: Rec): String = java.util.UUID.randomUUID().toString().replace("-", "").also { Db.tokens[it] = u.str("userId") }
fun userBy(account: String) = Db.T("users").firstOrNull { it["userId"] == account || it["phone"] == account }

/** Registers u's chat accounts with the IM server: u_<id>, and s_<id> once u has a shop, with u's IM password and u's sex. */
fun imAccounts(u: Rec) = listOfNotNull("u_", "s_".takeIf { Db.shopOf(u) != null }).forEach { JMessageClient.register(it + u["userId"], u.str("imPwd")) { u.l("sex").toInt() } }

// Views of records in the shapes the app's beans read.
fun shopView(s: Rec) = LinkedHashMap(s).apply {
    this["logoPicpath"] = url(s["logo"]); this["licensePicpath"] = url(s["license"])
    this["isFactory"] = if (s["isFactory"] == true) 1 else 0; this["isDistribution"] = if (s["isDistribution"] == true) 1 else 0
}

fun shopSnake(s: Rec, q: Req) = rec("shop_id" to s["shopId"], "shop_name" to s["shopName"], "shop_type_id" to s["shopTypeId"], "shop_model" to 1,
    "phone" to s["phone"], "key_word" to s["keyWords"], "province" to s["province"], "city" to s["city"], "district" to s["district"],
    "address" to s["address"], "web_id" to s["webId"], "web_hompage" to s["webHomepage"], "shop_pic_path" to url(s["logo"]), "userId" to s["userId"],
    "distance" to dist(s, q), "shop_model_name" to s["shopTypeName"], "is_delete" to 0, "shop_adv" to s["introduce"])

fun pics(g: Rec) = (g["pics"] as? List<*>).orEmpty().map { url(it) }

fun goodsView(g: Rec, q: Req? = null): Rec {
    val s = Db.shop(g["shopId"]) ?: rec()
    val p = pics(g)
    val skus = g["skus"] as? List<*>
    return LinkedHashMap(g).apply {
        this["picPath"] = p.firstOrNull() ?: ""; this["picList"] = p.map { rec("pfPath" to it, "pfId" to Db.find("files", "pfPath", it)?.get("pfId")) }
        this["goodsTypeIds"] = listOf(Db.find("goodsTypes", "id", g.l("goodsTypeId"))?.l("parent_id") ?: 0, g.l("goodsTypeId"))
        this["shop"] = shopView(s); this["shop_name"] = s["shopName"]; this["webId"] = s["webId"]; this["cartAble"] = 1
        this["src_id"] = g["srcId"]; this["title"] = g["goodsName"]; this["cover"] = p.firstOrNull(); this["content"] = g["goodsDetails"]
        this["infoTitle"] = g["goodsName"]; this["goodsSeckill"] = spike(g)
        this["goods_attribute"] = skus?.let { l ->
            val list = l.map { it as Rec }
            rec("first" to rec("id" to 1, "name" to "规格", "list" to list.map { rec("id" to it["id"], "name" to it["name"], "parent_id" to 1) }),
                "list" to list.map { rec("id" to it["id"], "goods_ago_id" to g["goodsId"], "first_ago_id" to it["id"], "price" to it["price"], "stock" to it["stock"], "pic_path" to p.firstOrNull()) })
        }
        q?.let { this["distance"] = dist(s, it) }
    }
}

fun goodsSnake(g: Rec, q: Req? = null): Rec {
    val s = Db.shop(g["shopId"]) ?: rec()
    val pic = pics(g).firstOrNull() ?: ""
    return rec("goods_id" to g["goodsId"], "goods_name" to g["goodsName"], "goods_price" to g["goodsPrice"], "market_price" to g["marketPrice"],
        "score_price" to g["scorePrice"], "goods_nums" to g["goodsNums"], "goods_stock" to g["goodsStock"], "src_id" to g["srcId"], "id" to g["srcId"],
        "goods_pic_path" to pic, "pic_path" to pic, "goods_image" to pic, "shop_id" to g["shopId"], "shop_name" to s["shopName"], "goods_units" to g["goodsUnits"],
        "is_onSale" to g["isOnsale"], "goods_is_delete" to g["isDelete"], "is_delete" to g["isDelete"], "shop_is_delete" to 0, "source_goods_id" to g["sourceGoodid"],
        "goods_model" to g["goodsModel"], "goods_model_name" to if (g.l("goodsModel") == 2L) "积分商品" else "现金商品", "goods_details" to g["goodsDetails"],
        "shop_in_class_id" to g["shop_in_class_id"], "goods_type_id" to g["goodsTypeId"], "is_explosive_goods" to g["isExplosive"], "redcard_rate" to g["redcard_rate"],
        "card1_support" to g["card1_support"], "web_id" to s["webId"], "web_hompage" to s["webHomepage"], "shop_pic_path" to url(s["logo"]),
        "address" to s["address"], "phone" to s["phone"], "province" to s["province"], "city" to s["city"], "district" to s["district"],
        "distance" to (q?.let { dist(s, it) } ?: 0.0))
}

/** Seckill data of goods that have it: status 1 before the start, 2 running, 3 over. */
fun spike(g: Rec): Rec? {
    val k = g["seckill"] as? Rec ?: return null
    val t = secs()
    val st = if (t < k.l("start_time")) 1 else if (t <= k.l("end_time")) 2 else 3
    val pic = pics(g).firstOrNull()
    return LinkedHashMap(k).apply { putAll(rec("status" to st, "goods_id" to g["goodsId"], "goods_name" to g["goodsName"], "pic_path" to pic, "src_id" to "${g["srcId"]}",
        "goods_price" to g["goodsPrice"], "market_price" to g["marketPrice"], "stock" to g["goodsStock"], "current_time" to t, "price" to k["seckill_price"],
        "shop_name" to Db.shop(g["shopId"])?.get("shopName"), "goods_details" to g["goodsDetails"])) }
}

fun newsView(n: Rec) = LinkedHashMap(n).apply {
    this["picPath"] = url(n["pic"]); this["cover"] = url(n["pic"]); this["src_id"] = n["srcId"]; this["title"] = n["infoTitle"]; this["content"] = n["infoContent"]
}

fun source(id: Any?) = Db.find("news", "srcId", id)?.let { newsView(it) } ?: Db.goods(id)?.let { goodsView(it) } ?: no("内容不存在")

fun nick(u: Rec?) = u?.str("nick_name")?.ifEmpty { u.str("phone") } ?: ""
