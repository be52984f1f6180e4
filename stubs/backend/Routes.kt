// Stands in for the app's own server: the route table (endpoint path or last path segment -> handler).
package backend

class Table {
    val m = HashMap<String, Req.() -> Any?>()
    operator fun String.invoke(h: Req.() -> Any?) { m[this] = h }
    fun on(vararg k: String, h: Req.() -> Any?) = k.forEach { m[it] = h }
}

fun routes(b: Table.() -> Unit) = Table().apply(b).m

object Routes {
    val all = accountRoutes + moneyRoutes + shopRoutes + orderRoutes + moreRoutes
}

/** The pieces of a user the index screens read. */
fun indexInfo(u: Rec): Rec {
    val s = Db.shopOf(u)
    val mine = Db.T("orders").filter { it["buyerId"] == u["userId"] && it["buyerDel"] == null }
    fun cnt(st: Long) = mine.count { it.l("flowStatus") == st }
    return rec("account" to u["userId"], "nickName" to nick(u), "headPic" to u["head"], "backgroundPic" to u["bg"], "levelName" to u["levelName"],
        "levelId" to u["level"], "cashPurse" to u["cash"], "consumePurse" to u["consume"], "score" to u.l("score"), "redcardBalance" to u["redcard"],
        "waitPay" to cnt(1), "waitSend" to cnt(2), "waitReceiving" to cnt(3), "selfTake" to mine.count { it.l("deliverWay") == 2L && it.l("flowStatus") in 2L..3L },
        "shopId" to (s?.get("shopId") ?: ""), "shopCenter" to (s != null), "shopIsShow" to (s != null), "shop_is_open" to (s != null), "myTeamIsShow" to true,
        "anchor" to u.l("anchor"), "partner" to (if (s?.get("isPartner") == true) 1 else 0),
        "sales_card_counts" to Db.T("cards").count { it["userId"] == u["userId"] },
        "teamNumber" to Db.T("users").count { it["parentWorkerId"] == u["userId"] }, "isSign" to 1)
}

fun signedToday(u: Rec) = (u["signs"] as? List<*>).orEmpty().contains(now().take(10))

fun custVo(u: Rec) = rec("customer_id" to u["userId"], "userId" to u["userId"], "phone" to u["phone"], "nick_name" to nick(u), "sex" to u.l("sex"),
    "pf_path" to u["head"], "email" to u["email"], "background_pic_path" to u["bg"], "level" to u.l("level"), "level_name" to u["levelName"],
    "register_time" to u["register_time"], "parent_worker_id" to u["parentWorkerId"], "parent_worker_name" to nick(Db.user(u["parentWorkerId"])),
    "red_packet_card_no" to (u["redCards"] as? List<*>)?.firstOrNull())

fun realName(u: Rec): Rec = u.getOrPut("realName") { rec("status" to "0") } as Rec

fun newPwd(q: Req): String = q.s("newPwd").also { pwdOk(it); check(it == q.s("confirmNewPwd"), "两次输入的密码不一致") }

val accountRoutes = routes {
    "register" {
        val phone = need("phone", "手机号码"); val pwd = need("userPwd", "密码")
        check(phone.matches(Regex("1\\d{10}")), "请输入正确的手机号码"); pwdOk(pwd)
        check(Db.T("users").none { it["phone"] == phone }, "该手机号已注册")
        val parent = s("parentWorkerId").takeIf { Db.user(it) != null }
        Db.add("users", rec("userId" to "U${Db.id()}", "phone" to phone, "pwd" to pwd, "parentWorkerId" to parent, "register_time" to now(),
            "cash" to 0.0, "consume" to 0.0, "score" to 0, "redcard" to 0.0, "level" to 0, "levelName" to "普通会员", "imPwd" to "im${(100000..999999).random()}"))
        imAccounts(userBy(phone)!!)
        Out(null, "注册成功")
    }
    on("registerWx", "wx_login_app", "access_token", "userinfo") { no("微信登录不可用，请使用手机号登录") }
    "phoneLogin" {
        val u = userBy(need("userId", "账号")) ?: no("账号不存在")
        check(u["pwd"] == need("userPwd", "密码"), "账号或密码错误")
        Out(u["userId"], "登录成功", login(u))
    }
    "qryCustType" { user["custType"] ?: "zxc" }
    "im" { user.let { rec("user_id" to it["userId"], "user_pwd" to it["imPwd"], "userId" to it["userId"], "userPwd" to it["imPwd"]) } }
    on("userGetMyIndexInfo", "userGetMyIndexInfo2") { indexInfo(user) }
    "getHomePageByWebId" { rec("homePage" to "", "shop_id" to "", "user_id" to "", "shop_name" to "", "tokenIsValid" to (Db.byToken(p["token"]) != null)) }
    "getCodeWithLogin" {
        val phone = need("phone", "手机号码"); val n = Db.T("users").count { it["phone"] == phone }
        check(n > 0, "该手机号未注册")
        Out(rec("state" to (n == 1)), sendCode(phone).msg)
    }
    on("getCodeWithPay", "userGetRealNameCode", "userGetCodeWithWithdrawCash", "userGetCodeWithTransferAccounts", "shopGetCodeWithTransferAccounts") {
        sendCode(s("phone").ifEmpty { user.str("phone") })
    }
    "userGetCodeWithModifyPhone" { user; val ph = need("phone", "手机号码"); check(Db.T("users").none { it["phone"] == ph }, "该手机号已被使用"); sendCode(ph) }
    "userModifyPhone" { val ph = need("phone", "手机号码"); useCode(ph, s("yzm")); user["phone"] = ph; Out(null, "手机号已修改") }
    on("userCheckCodeWithLogin", "userCheckCodeWithPay") { val ph = need("phone", "手机号码"); useCode(ph, s("yzm")); Db.checked += ph; Out(null, "验证成功") }
    on("userRetrieveLoginPwd", "userRetrievePayPwd") {
        val ph = need("phone", "手机号码"); check(ph in Db.checked, "请先验证手机号码")
        val u = userBy(s("userId", "account").ifEmpty { ph }) ?: no("账号不存在")
        check(u["phone"] == ph, "账号与手机号不匹配")
        u[if (path.endsWith("LoginPwd")) "pwd" else "payPwd"] = newPwd(this); Db.checked -= ph
        Out(null, "密码已重置")
    }
    "userModifyLoginPwd" { val u = user; check(u["pwd"] == s("oldPwd"), "原密码错误"); u["pwd"] = newPwd(this); Out(null, "密码已修改") }
    "userModifyPayPwd" { val u = user; check(u["payPwd"] == null || u["payPwd"] == s("oldPwd"), "原支付密码错误"); u["payPwd"] = newPwd(this); Out(null, "支付密码已设置") }
    "userModifyName" { user["nick_name"] = need("userName", "昵称"); Out(null, "昵称已修改") }
    "userBindEmail" { val e = need("userEmail", "邮箱"); check(e.matches(Regex("[^@\\s]+@[^@\\s]+\\.\\w+")), "邮箱格式不正确"); user["email"] = e; Out(null, "邮箱已绑定") }
    "userModifySex" { val x = i("sex"); check(x in 0..2, "性别不正确"); user["sex"] = x; null }
    "userModifyHeadPortrait" { user["head"] = file(s("headPicId")); null }
    "userModifyBackgroundPic" { user["bg"] = s("background_pic_id").ifEmpty { null }?.let { file(it) }; null }
    "userUploadingQRCode" { user["qr"] = file(s("qr_code_id")); null }
    "userGetQRCode" { user["qr"] }
    "userDeleteQRCode" { user.remove("qr") ?: no("还没有上传二维码"); null }
    "userGetBaseInfo" { val u = user; rec("levelName" to u["levelName"], "status" to realName(u)["status"], "CustCustomerVo" to custVo(u)) }
    "userGetRealName" { realName(user).also { it["phone"] = user["phone"] } }
    "userAddRealName" {
        val u = user; useCode(u.str("phone"), s("code", "yzm"))
        val name = need("name", "姓名"); val card = need("id_card", "身份证号")
        check(card.matches(Regex("\\d{17}[\\dXx]")), "身份证号格式不正确")
        realName(u).putAll(rec("status" to "4", "name" to name, "id_card" to card, "id_card_f_pic_path" to file(s("id_card_f", "id_card_pic_id")),
            "id_card_b_pic_path" to file(s("id_card_b")), "public_account" to s("public_account"), "public_account_name" to s("public_account_name"),
            "public_account_bank" to s("public_account_bank")))
        Out(null, "实名认证已通过")
    }
    "userCheckRealName" { check(realName(user)["status"] == "4", "请先完成实名认证"); null }
    "userGetRealNameWithAddBank" { realName(user).let { check(it["status"] == "4", "请先完成实名认证"); it["name"] } }
    "uploadimg" {
        user; val b = files.values.firstOrNull() ?: no("请选择图片")
        val id = Db.id(); Db.files["img/up$id.png"] = b
        val type = Db.find("ptcs", "tag", s("ptcTag")) ?: Db.add("ptcs", rec("tag" to s("ptcTag")))
        Db.add("files", rec("pfId" to id, "ptcId" to type["id"], "pfPath" to "${Backend.base}/img/up$id.png", "userId" to uid))
    }
    // team and members
    "userGetUserId" { rec("userId" to uid, "nickName" to nick(user)) }
    "userGetRedCardByUserId" { (Db.user(s("userId"))?.get("redCards") as? List<*>).orEmpty().isNotEmpty() }
    "userGetRedCardInfo" {
        val all = (user["redCards"] as? List<*>).orEmpty(); val used = (user["usedCards"] as? List<*>).orEmpty()
        rec("total" to all.size, "surplus" to all.size - used.size, "data" to all.filter { it !in used }.map { rec("code" to it) })
    }
    "userGetMyTeamIndexInfo" {
        val m = team(user)
        rec("account" to uid, "headPic" to user["head"], "level" to user.l("level"), "levelName" to user["levelName"],
            "manageMemberNum" to m.count { it.l("level") > 0 }, "commonMemberNum" to m.count { it.l("level") == 0L })
    }
    on("userGetCommonMemberInfo", "userGetManageMemberInfo") {
        val manage = path.endsWith("ManageMemberInfo"); val me = user; val key = s("searchName")
        page(team(me).filter { (it.l("level") > 0) == manage && (key.isEmpty() || key in nick(it) || key in it.str("phone")) }.map {
            LinkedHashMap(custVo(it)).apply { this["remarks"] = (me["remarks"] as? Map<*, *>)?.get(it["userId"]) }
        })
    }
    "userModifyRemarks" {
        val me = user; val m = Db.user(s("customer_id"))
        check(m != null && m["parentWorkerId"] == me["userId"], "该会员不是您的团队成员")
        @Suppress("UNCHECKED_CAST") (me.getOrPut("remarks") { rec() } as Rec)[s("customer_id")] = s("remarks"); null
    }
    // addresses
    on("userAddAddress", "userEditAddress") {
        val me = uid; val phone = need("phone", "联系电话")
        check(phone.matches(Regex("1\\d{10}")), "请输入正确的手机号码")
        val v = rec("c_name" to need("c_name", "收货人"), "phone" to phone, "province" to s("province"), "city" to s("city"), "district" to s("district"),
            "address_detail" to need("address_detail", "详细地址"), "last_time" to now())
        if (path.endsWith("userEditAddress")) mine("addresses", me).putAll(v)
        else Db.add("addresses", v.apply { putAll(rec("userId" to me, "customer_id" to me, "create_time" to now(), "is_default_addr" to if (Db.T("addresses").none { it["userId"] == me }) 1 else 0)) })
        Out(null, "地址已保存")
    }
    "userGetAddressList" { val me = uid; Db.T("addresses").filter { it["userId"] == me }.sortedBy { -it.l("is_default_addr") } }
    "userGetDefaultAddress" { val me = uid; Db.T("addresses").filter { it["userId"] == me }.maxByOrNull { it.l("is_default_addr") } }
    "userSettingDefaultAddress" { val a = mine("addresses", uid); Db.T("addresses").filter { it["userId"] == uid }.forEach { it["is_default_addr"] = 0 }; a["is_default_addr"] = 1; null }
    "userDeleteAddress" { Db.T("addresses") -= mine("addresses", uid); null }
}

fun team(u: Rec) = Db.T("users").filter { it["parentWorkerId"] == u["userId"] }
fun file(id: String) = Db.find("files", "pfId", id)?.get("pfPath") ?: no("图片未上传")

/** The record of `table` with the request's id that belongs to `owner`. */
fun Req.mine(table: String, owner: Any?, key: String = "userId", idKey: String = "id") =
    Db.T(table).firstOrNull { "${it["id"]}" == s(idKey) && it[key] == owner } ?: no("记录不存在")
