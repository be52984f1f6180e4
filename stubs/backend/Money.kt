// Stands in for the app's own server: bank cards, balances, wallets, withdrawals, transfers and bills.
package backend

/** A wallet holder: a user (CUSTOMER) or a shop (SHOP); both keep cash in "cash". */
fun Req.holder(shop: Boolean): Rec = if (shop) this.shop else user
fun Req.holderId(shop: Boolean): String = if (shop) sid else uid

fun bill(order: Any?, payer: Rec?, payee: Rec?, amount: Double, kind: String, tag: String = "XC_WALLET") = Db.add("bills", rec(
    "billId" to "B${Db.id()}", "orderNo" to order, "shouldAmount" to amount, "realAmount" to amount, "billStatus" to 1, "payTime" to now(),
    "payBuId" to (payer?.get("shopId") ?: payer?.get("userId")), "payBuName" to (payer?.get("shopName") ?: nick(payer)),
    "incomeBuId" to (payee?.get("shopId") ?: payee?.get("userId")), "incomeBuName" to (payee?.get("shopName") ?: nick(payee)),
    "btName" to kind, "btPayTitle" to kind, "btIncomeTitle" to kind, "payTypeTag" to tag, "payTypeName" to if (tag == "XC_WALLET") "余额支付" else tag,
    "payBalance" to payer?.n("cash"), "incomeBalance" to payee?.n("cash")))

/** Bills seen from one side: own/other names and the side's own business name. */
fun billsOf(id: String) = Db.T("bills").filter { it["payBuId"] == id || it["incomeBuId"] == id }.reversed().map {
    val out = it["payBuId"] == id
    LinkedHashMap(it).apply { putAll(rec("buId" to id, "ownBuid" to id, "ownBuName" to it[if (out) "payBuName" else "incomeBuName"], "ownBtName" to (if (out) "支出-" else "收入-") + it["btName"],
        "otherBuId" to it[if (out) "incomeBuId" else "payBuId"], "otherBuName" to it[if (out) "incomeBuName" else "payBuName"], "realAmount" to if (out) -it.n("realAmount") else it.n("realAmount"))) }
}

fun Req.billFilter(l: List<Rec>) = l.filter { b ->
    listOf("orderNo" to "orderNo", "trans_date" to "payTime", "search_text" to "otherBuName").all { (k, f) -> s(k).isEmpty() || b.str(f).replace("-", "").contains(s(k).replace("-", "")) }
}

fun Req.addBank(shop: Boolean): Any? {
    val owner = holderId(shop); val no = s("bankCardNo").replace(" ", "")
    check(no.matches(Regex("\\d{12,19}")), "请输入正确的银行卡号")
    check(Db.T("banks").none { it["bank_card_no"] == no && it["account_id"] == owner }, "该银行卡已添加")
    val first = Db.T("banks").none { it["account_id"] == owner }
    Db.add("banks", rec("account_id" to owner, "userId" to owner, "account_type" to if (shop) 1 else 0, "b_name" to need("bName", "开户人"),
        "bank_name" to need("bankName", "开户银行"), "bank_card_no" to no, "bank_card_type" to s("bankCardType").ifEmpty { "储蓄卡" },
        "bank_code" to binOf(no)?.get("code"), "is_default_card" to if (first) 1 else 0, "is_delete" to 0))
    return Out(null, "银行卡已添加")
}

fun binOf(no: String) = Db.T("banks_bin").filter { no.startsWith(it.str("bin")) }.maxByOrNull { it.str("bin").length }

fun Req.myBank(): Rec = Db.T("banks").firstOrNull { "${it["id"]}" == s("id") && (it["account_id"] == uid || it["account_id"] == Db.shopOf(user)?.get("shopId")) } ?: no("银行卡不存在")

fun Req.cashInfo(shop: Boolean): Rec {
    val h = holder(shop); val id = holderId(shop)
    val b = Db.T("banks").filter { it["account_id"] == id }.maxByOrNull { it.l("is_default_card") } ?: rec()
    return rec("bank_card_no" to b["bank_card_no"], "bank_name" to b["bank_name"], "bank_card_type" to b["bank_card_type"], "b_name" to b["b_name"],
        "id" to (b["id"] ?: 0), "user_id" to id, "cash_purse" to h.n("cash"), "money" to h.n("cash"), "is_auto_settle" to (h["autoSettle"] ?: "N"))
}

fun Req.wallets(shop: Boolean) = holder(shop).let { h ->
    listOf(rec("walletId" to "W-${holderId(shop)}", "wtId" to 1, "wtName" to "现金余额", "wtDesc" to "可提现余额", "walletAmount" to h.n("cash"),
        "buId" to holderId(shop), "buType" to if (shop) "SHOP" else "CUSTOMER", "walletStatus" to 1, "vunitId" to 1))
}

fun Req.transferCheck(shop: Boolean): Pair<Rec, Double> {
    val to = userBy(need("account", "对方账号")) ?: no("对方账号不存在")
    check(to["userId"] != uid, "不能转账给自己")
    val money = d("money"); check(money > 0, "请输入转账金额")
    check(money <= holder(shop).n("cash"), "余额不足")
    return to to money
}

val moneyRoutes = routes {
    "validateAndCacheCardInfo.json" {
        val no = s("cardNo").replace(" ", ""); val b = binOf(no)
        Out(rec("validated" to (b != null && no.length in 12..19), "stat" to "ok", "bank" to b?.get("code"), "key" to no, "cardType" to (b?.get("type") ?: "DC")), raw = true)
    }
    on("userAddBank", "heh_userAddBank", "wlx_userAddBank") { addBank(false) }
    "shopAddBank" { addBank(true) }
    "userGetBankList" { Db.T("banks").filter { it["account_id"] == uid } }
    "shopGetBankList" { Db.T("banks").filter { it["account_id"] == sid } }
    "userDeleteBank" { val b = myBank(); Db.T("banks") -= b; Out(null, "银行卡已删除") }
    "userSettingDefaultBank" { val b = myBank(); Db.T("banks").filter { it["account_id"] == b["account_id"] }.forEach { it["is_default_card"] = 0 }; b["is_default_card"] = 1; null }
    "userGetBalanceList2" {
        val u = user
        rec("cashPurse" to u.n("cash"), "cash_purse" to u.n("cash"), "consumePurse" to u.n("consume"), "consume_purse" to u.n("consume"), "score" to u.l("score"),
            "redPacketBalance" to u.n("redcard"), "redcardBalance" to u.n("redcard"), "redcard_balance" to u.n("redcard"), "levelName" to u["levelName"],
            "headPic" to u["head"], "account" to u["userId"], "redPacketCard" to (u["redCards"] as? List<*>).orEmpty().isNotEmpty(),
            "salesCardNum" to Db.T("cards").count { it["userId"] == u["userId"] })
    }
    "userGetWlbBalance" { user.let { rec("wlb_purse" to it.n("wlb"), "wbl_availabill_purse" to it.n("wlb"), "wlx_user_id" to it["userId"], "picUrl" to it["head"]) } }
    "shopGetAccountBalance" { shop.let { rec("cashPurse" to it.n("cash"), "score" to it.l("score")) } }
    "ShopGetShopAccount" { sid }
    "userGetWithdrawCashList" { cashInfo(false) }
    "shopGetWithdrawCashList" { cashInfo(true) }
    "custCardList" { wallets(false) }
    "shopWalletList" { wallets(true) }
    "shopAutoWithdrawCash" { shop["autoSettle"] = if (s("isAutoSettle") == "Y") "Y" else "N"; null }
    "withdrawl/apply" {
        val asShop = s("wdApplicantButype") == "SHOP"; val h = holder(asShop); val id = holderId(asShop)
        check(s("wdWalletid") == "W-$id", "请选择钱包")
        val money = d("wdAmount"); check(money > 0, "请输入提现金额"); check(money <= h.n("cash"), "提现金额超过可提现余额")
        val bank = Db.T("banks").filter { it["account_id"] == id }.let { l -> l.firstOrNull { "${it["id"]}" == s("id") } ?: l.maxByOrNull { it.l("is_default_card") } } ?: no("请先添加银行卡")
        if (!asShop) useCode(user.str("phone"), s("yzm"))
        h.inc("cash", -money)
        Db.add("withdrawals", rec("buId" to id, "amount" to money, "bankId" to bank["id"], "time" to now(), "status" to "审核中"))
        bill(null, h, null, money, "提现"); Out(null, "提现申请已提交")
    }
    on("userTransferAccountsCheck", "shopTransferAccountsCheck") {
        val to = transferCheck(path.endsWith("shopTransferAccountsCheck")).first
        rec("name" to realName(to)["name"], "userName" to to["userId"], "nickName" to nick(to))
    }
    on("userTransferAccounts", "shopTransferAccounts") {
        val asShop = path.endsWith("shopTransferAccounts"); val (to, money) = transferCheck(asShop)
        payPwd(user, s("password")); useCode(user.str("phone"), s("yzm"))
        val from = holder(asShop); from.inc("cash", -money); to.inc("cash", money)
        bill(null, from, to, money, "转账"); Out("${to["userId"]}", "转账成功")
    }
    "myCustBillListPage" { page2(billFilter(billsOf(uid))) }
    "myShopBillListPage" { page2(billFilter(billsOf(sid))) }
    "shopOrderBillList" { billFilter(billsOf(sid)) }
}
