/*
 * Shared helpers for order lists and shop navigation: choosing header backgrounds, routing
 * order-item taps to detail, chat, shop or tracking screens, labelling and handling the two order
 * buttons, and parsing shop links. A button tap goes through a public onOrderClick overload, which
 * builds a refresh callback only when hasSubmitCallback lists that button, type and status. It
 * then goes to the private onOrderClick, which either opens a screen or shows a dialog and sends
 * an HttpItem built by getLiftHttpItem or getRightHttpItem. The labels from getOrderLiftText and
 * getOrderRightText are also used as confirm prompts, so one set of type/status pairs drives both
 * labels and requests. Shop navigation matches the home-page string by upper-cased substring in
 * nativeFragment and getClass.
 */
package com.zennoren.apk.xcnet.util

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsConfirmActivity
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.activity.OrderDetailActivity
import com.zennoren.apk.xcnet.activity.WarpFragmentActivity
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.fragment.ShopCenterFragment
import com.zennoren.apk.xcnet.fragment.ShopCenterFragment2
import com.zennoren.apk.xcnet.fragment.ShopHehFragment
import com.zennoren.apk.xcnet.fragment.ShopHhr2Fragment
import com.zennoren.apk.xcnet.fragment.ShopHhrFragment
import com.zennoren.apk.xcnet.fragment.ShopMGFragment
import com.zennoren.apk.xcnet.fragment.ShopOneFragment
import com.zennoren.apk.xcnet.fragment.ShopThreeFragment
import com.zennoren.apk.xcnet.fragment.ShopTwoFragment
import com.zennoren.apk.xcnet.fragment.ShopWaterFragment
import com.zennoren.apk.xcnet.fragment.ShopWfFragment
import com.zennoren.apk.xcnet.fragment.ShopYkFragment
import com.zennoren.apk.xcnet.fragment.UserCenterFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.im.JChatInfo
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.util.ValidatorUtil
import com.zendarel.kotlin.warp.double
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult

object CxcAppUtil {

    interface IChat{
        val chatInfo: JChatInfo?
    }

    /**
     * Data startShop reads: getHomePage decides native or web through nativeFragment, and the URL,
     * logo and name become extras; any of them may be null.
     */
    interface IStartShop {
        fun getHomePage(): String?
        fun getHomeURL(): String?
        fun getHomeLogo(): String?
        fun getHomeName(): String?
    }

    /**
     * 获取默认背景
     */
    fun getDefaultPic(mCustType: String): Int{
        // Maps a customer-type key to a header background drawable; any key not listed falls back
        // to hyheader_bg.
        return when(mCustType){
            "dfmc"->{ R.drawable.hy_dfmc_bg }
            "yqysj"->{ R.drawable.hy_yqysj_bg }
            "mytd"->{ R.drawable.hy_mytd_bg }
            "yybb"->{ R.drawable.hy_yybb_bg }
            "tmsw"->{R.drawable.hy_tmsw_bg}
            else->{ R.drawable.hyheader_bg }
        }
    }

    /**
     * 订单列表里的item中的点击事件
     */
    fun onOrderDetailClick(context: Activity, view: View?, type: Int, multiItem: OrderList.OrderListMultiItem?) {
        // Dispatches on the tapped view's id; a null view matches no branch, so nothing happens.
        if(view?.id == R.id.ll_order_content){
            multiItem?.child?.let {
                // Item content opens goods details with the child's srcId as a string extra; a
                // null item or child does nothing.
                context.startActivity(GoodsDetailsActivity::class.java, "srcId", "${it.srcId}")
            }
        }else if(view?.id == R.id.tv_order_msg){
            multiItem?.parent?.let {
                // Type 3 sends the shop's chat info and every other type sends the user's, under
                // the value extra.
                val value = if(type == 3){it.shopChatInfo}else{it.userChatInfo}
                context.startActivity(ImChatActivity::class.java,"value",value)
            }
        }else if(view?.id == com.zennoren.apk.yybb.R.id.tv_order_name ){
            // The parent is passed only when it is an OrderList, which startShop accepts as
            // IStartShop; otherwise null is passed and startShop does nothing.
            startShop(context, multiItem?.parent as? OrderList)
        } else if(view?.id == R.id.ll_delivery_express ){
            // The tracking number comes from the parent order's sendOut and is put into the query
            // of a web tracking page, which opens in MicroWebActivity with a fixed icon and title.
            val expressNo = (multiItem?.parent as? OrderList)?.sendOut?.expressNo
            val url = "https://m.kuaidi100.com/result.jsp?nu=$expressNo"
            val icon = "https://pp.myapp.com/ma_icon/0/icon_7643_1573110057/96"
            val name = "快递100"
            val intent = Intent(context, MicroWebActivity::class.java)
            intent.putExtra("icon", icon)
            intent.putExtra("name", name)
            intent.putExtra("url", url)
            context.startActivityForResult(intent)
        }
    }

    /**
     * 订单列表里的item按钮的点击事件
     */
    fun onOrderClick(fragment: BaseRecyclerFragment,view: View?,type: Int,item:OrderList?){
        // A callback is built only for the button/type/status pairs that hasSubmitCallback lists;
        // a null callback makes the private onOrderClick skip its confirm-and-send branches.
        val hasCallback = hasSubmitCallback(view, type, item?.flowStatus)
        val callback = if(hasCallback){
            SuccessCallback(fragment){
                fragment.refreshCallback()
                // On success this list refreshes, and an event with code -1 is posted, tagged for
                // the user and shop center fragments.
                fragment.postEvent(EventMessage(-1,tags = arrayOf(
                    UserCenterFragment::class.java,
                    ShopCenterFragment::class.java, ShopCenterFragment2::class.java)))
            }
        }else{null}
        onOrderClick(view, type, item, fragment.mToken, fragment.mHttpUtil, callback)
    }

    /**
     * Same flow as the fragment overload, but success only refreshes this activity's list and
     * posts no event.
     */
    fun onOrderClick(activity: BaseRecyclerActivity, view: View?, type: Int, item: OrderList?){
        val hasCallback = hasSubmitCallback(view, type, item?.flowStatus)
        val callback = if(hasCallback){
            SuccessCallback(activity){activity.refreshCallback()}
        }else{null}
        onOrderClick(view, type, item, activity.mToken, activity.mHttpUtil, callback)
    }

    /**
     * 根据订单的状态设置按钮文本
     */
    fun setOrderButton(view:View?, type:Int, status: Int?,parentGone:Boolean = false){ //是否需要隐藏父布局
        val btnLift = view?.findViewById<TextView>(com.zennoren.apk.yybb.R.id.bt_order_lift)
        val btnRight = view?.findViewById<TextView>(com.zennoren.apk.yybb.R.id.bt_order_right)
        // Both labels come from the same tables used for confirm prompts; a null label means the
        // button has no action in this state.
        val strLift = getOrderLiftText(type, status)
        val strRight = getOrderRightText(type,status)
        // setGone gets true only when a label exists.
        btnLift?.setGone(strLift != null)
        btnRight?.setGone(strRight != null)
        // The parent argument is false only when parentGone is requested and both labels are null,
        // for example type 0, status 1 with parentGone true.
        btnRight?.setParentGone(!parentGone || !(strLift == null && strRight == null))
        btnLift?.text = strLift
        btnRight?.text = strRight
    }

    /**
     * 订单列表里的item左按钮和右按钮的文本显示
     * @param status 订单的状态
     */
    private fun getOrderLiftText(type:Int,status:Int?):String?{
        // The left button has text only for type 1 status 2 and type 3 status 1; every other pair,
        // including a null status, gives null.
        return when {
            type == 1 && status == 2->"退货"
            type == 3 && status == 1->"取消订单"
            else->null
        }
    }
    /**
     * Right-button labels by type and status; each label is also placed in the confirm message, so
     * changing a label changes the prompt too.
     */
    private fun getOrderRightText(type:Int,status:Int?):String?{
        return when {
            type == 0 && status == 3->"确认收货"
            type == 0 && status == 4->"删除"
            type == 1 && status == 2->"确认发货"
            type == 1 && status == 3->"收货二维码"
            type == 1 && status == 4->"删除"
            type == 4 && status == 2->"立即发货"
            type == 4 && status == 5->"删除"
            type == 3 && status == 1->"立即支付"
            type == 3 && status == 2->"验单二维码"
            type == 3 && status == 3->"确认收货"
            type == 3 && status == 5->"删除"
            else->null
        }
    }

    /**
     * 跳转到订单详情页
     */
    fun startOrderDetail(activity: Activity?,id: String?,type: Int = 3){
        // The order id goes under order_id and type defaults to 3; the screen is started for a
        // result through the warp extension.
        val intent = Intent(activity, OrderDetailActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("order_id", id)
        activity?.startActivityForResult(intent)
    }

    /**
     * 跳转到店铺界面
     */
    fun startShop(context: Fragment, info: IStartShop?) {
        // A null info does nothing. Native home pages open WarpFragmentActivity with only the home
        // URL; all others open MicroWebActivity with logo, name and URL.
        info?.let {
            if (nativeFragment(it.getHomePage())) {
                context.startActivityForResult(WarpFragmentActivity::class.java, "url", it.getHomeURL())
            }else{
                val intent = Intent(context.activity, MicroWebActivity::class.java)
                intent.putExtra("icon",  it.getHomeLogo())
                intent.putExtra("name",  it.getHomeName())
                intent.putExtra("url",  it.getHomeURL())
                context.startActivityForResult(intent)
            }
        }
    }
    /**
     * Activity version of the Fragment overload with the same branching; the Intent is built from
     * the activity itself rather than from the fragment's activity.
     */
    fun startShop(context: Activity, info: IStartShop?) {
        info?.let {
            if (nativeFragment(it.getHomePage())) {
                context.startActivityForResult(WarpFragmentActivity::class.java, "url", it.getHomeURL())
            } else {
                val intent = Intent(context, MicroWebActivity::class.java)
                intent.putExtra("icon", it.getHomeLogo())
                intent.putExtra("name", it.getHomeName())
                intent.putExtra("url", it.getHomeURL())
                context.startActivityForResult(intent)
            }
        }
    }

    /**
     * 点击订单的按钮时，生成请求并发送的地方
     * @param view 被点击的view,这里主要是看是那个按钮被点击了
     * @param item 订单信息，主要是订单的状态判断是那种情况，并获取一些请求所需要的参数
     * @param token 用户信息
     * @param httpUtil 请求工具类
     * @param callback 回调函数，主要是修改界面数据的
     */
    private fun onOrderClick(view: View?,type: Int,item: OrderList?,token:String,httpUtil: OkHttpUtil,callback: SubmitCallback?){
        // Left button: returns silently when there is no request for this type/status or no
        // callback was built; otherwise it asks for confirmation before executing.
        if(view?.id == com.zennoren.apk.yybb.R.id.bt_order_lift){
            val httpItem = getLiftHttpItem(token, type, item)?:return
            val callback1 = callback?:return
            val text = getOrderLiftText(type,item?.flowStatus)
            // The prompt embeds the tapped button's label, so type 3 status 1 shows the cancel
            // label inside the question.
            val msg = String.format("是否需要%s?",text)
            NormalDialog.showConfirm(view.context, msg){ httpUtil.execute(httpItem,callback1) }
        }else if(view?.id == com.zennoren.apk.yybb.R.id.bt_order_right){
            // Type 3 status 1 opens GoodsConfirmActivity with the order number instead of sending
            // a request, which is why hasSubmitCallback has no entry for it.
            if(type ==3 && item?.flowStatus == 1){
                view.context?.startActivity(GoodsConfirmActivity::class.java, "order_id", item.orderNo)
            }else if(type ==1 && item?.flowStatus == 3){
                // Type 1 status 3 and type 3 status 2 show a code built from the order number; no
                // request or callback is involved.
                NormalDialog.showCode(view.context, String.format("https://shop.example//mobile//#/shopRepairScan?orderId=%s", item.orderNo))
            }else if(type ==3 && item?.flowStatus == 2){
                NormalDialog.showCode(view.context, String.format("https://shop.example//mobile//#/shopRepairScan?orderId=%s", item.orderNo))
            }else if(type ==4 && item?.flowStatus == 2){
                // Type 4 status 2 asks for two inputs: the first becomes expressCompany and the
                // second expressNo. The request goes out without a confirm prompt, and only when a
                // callback exists.
                EditNormalDialog.showTwoEditext(view.context, "商品发货", arrayOf("请输入快递公司", "请输入快递单号")
                ) { inputOne, inputTwo ->
                    callback?.let {
                        val params = mapOf(
                                "token" to  token,
                                "orderNo" to item.orderNo,
                                "expressNo" to inputTwo,
                                "expressCompany" to inputOne,
                                "buType" to "CUSTOMER"
                        )
                        val httpItem = HttpItem("sendoutGoods",params)
                        httpUtil.execute(httpItem,it)
                    }
                }
            }else{
                // All other right-button cases go through getRightHttpItem; pairs it does not
                // support return without any UI.
                val httpItem = getRightHttpItem(token, type, item)?:return
                val callback1 = callback?:return
                val text = getOrderRightText(type,item?.flowStatus)
                val msg = String.format("是否需要%s?",text)
                NormalDialog.showConfirm(view.context, msg){  httpUtil.execute(httpItem,callback1) }
            }
        }
    }

    /**
     * 是否需要生成回调函数
     */
    private fun hasSubmitCallback(view:View?,type:Int?,status: Int?):Boolean{
        // Has to cover every pair that reaches an HTTP request in onOrderClick, because a false
        // result leaves the callback null and the confirm and ship branches then do nothing.
        return when{
            view?.id == com.zennoren.apk.yybb.R.id.bt_order_right && type == 3 && (status == 3 || status == 5)->true
            view?.id == com.zennoren.apk.yybb.R.id.bt_order_right && type == 4 && status == 5->true
            view?.id == com.zennoren.apk.yybb.R.id.bt_order_lift && type == 3 && status == 1->true
            view?.id == com.zennoren.apk.yybb.R.id.bt_order_lift && type == 1 && status == 2->true
            view?.id == com.zennoren.apk.yybb.R.id.bt_order_lift && type == 4 && status == 2->true
            view?.id == com.zennoren.apk.yybb.R.id.bt_order_right && type == 4 && status == 2->true
            view?.id == com.zennoren.apk.yybb.R.id.bt_order_right && type == 0 && (status == 3 || status == 4)->true
            view?.id == com.zennoren.apk.yybb.R.id.bt_order_right && type == 1 && (status == 2 || status == 4)->true
            else->false
        }
    }

    /**
     * 订单列表里的item右按钮的点击事件生成需要的请求数据，不判断是否是需要点击
     */
    private fun getRightHttpItem(token:String,type:Int,item:OrderList?):HttpItem?{
        // orderNo is null when item is null; params.of combines the base params with buType for
        // the receipt and ship requests.
        val params = mutableMapOf("token" to token,"orderNo" to item?.orderNo)
        return when{
            // confirmReceipt sends buType CUSTOMER for type 3 and SHOP for type 0; deletes go to
            // the buyer or seller request depending on type.
            type == 3 && item?.flowStatus == 3->HttpItem("confirmReceipt",params.of("buType" to "CUSTOMER"))
            type == 3 && item?.flowStatus == 5->HttpItem("delOrderByBuyer",params)
            type == 4 && item?.flowStatus == 5->HttpItem("delOrderBySaler",params)
            type == 0 && item?.flowStatus == 3->HttpItem("confirmReceipt",params.of("buType" to "SHOP"))
            type == 0 && item?.flowStatus == 4->HttpItem("delOrderByBuyer",params)
            type == 1 && item?.flowStatus == 2->HttpItem("sendoutGoods",params.of("buType" to "SHOP"))
            type == 1 && item?.flowStatus == 4->HttpItem("delOrderBySaler",params)
            else->null
        }
    }

    /**
     * 订单列表里的item左按钮的点击事件生成需要的请求数据，不判断是否是需要点击
     */
    private fun getLiftHttpItem(token:String,type:Int,item:OrderList?):HttpItem?{
        // All three left-button cases send the same cancelOrder2 request with only the token and
        // order number.
        val params = mapOf("token" to token,"orderNo" to item?.orderNo)
        return when{
            type == 3 && item?.flowStatus == 1->HttpItem("cancelOrder2",params)
            type == 4 && item?.flowStatus == 2->HttpItem("cancelOrder2",params)
            type == 1 && item?.flowStatus == 2->HttpItem("cancelOrder2",params)
            else->null
        }
    }

    /**
     * 判断是否是原生界面
     */
    fun nativeFragment(shopHome:String?):Boolean{
        // A case-insensitive substring test on the home page that returns true if any marker is
        // present; a null home page gives false. Because contains is used, webShopTwo matches both
        // the first and third markers.
        val one = shopHome?.toUpperCase()?.contains("WEBSHOPTWO") ?: false
        val two = shopHome?.toUpperCase()?.contains("NETCOMMUNITYHOMETWO") ?: false
        val three = shopHome?.toUpperCase()?.contains("WEBSHOP") ?: false
        val four = shopHome?.toUpperCase()?.contains("YKHOME") ?: false
        val five = shopHome?.toUpperCase()?.contains("NETSTOREHOME") ?: false
        val six = shopHome?.toUpperCase()?.contains("HEHHOME") ?: false
        val seven = shopHome?.toUpperCase()?.contains("HHRHOME") ?: false
        val eight = shopHome?.toUpperCase()?.contains("GONGYIHOME") ?: false
        val nine = shopHome?.toUpperCase()?.contains("YQYSJHOME") ?: false
        val ten = shopHome?.toUpperCase()?.contains("QLHOME") ?: false
        val eleven = shopHome?.toUpperCase()?.contains("WFHOME") ?: false
        val twelve = shopHome?.toUpperCase()?.contains("MGHOME") ?: false
        val last = shopHome?.toUpperCase()?.contains("GRHOME") ?: false
        return one || two || three || four || five || six || seven || eight || nine || ten || eleven || twelve || last
    }

    /**
     * 根据店铺的界面信息获取fragment的名字
     */
    fun <T: BaseShopFragment> getClass(shopHome: String): Class<T>? {
        // WEBSHOPTWO is tested before WEBSHOP because that later test also matches it; for
        // example, webShopTwo yields ShopTwoFragment, not ShopOneFragment.
        val nine = shopHome.toUpperCase().contains("WEBSHOPTWO")
        val ten = shopHome.toUpperCase().contains("NETCOMMUNITYHOMETWO")
        return when {
            nine || ten ->{
                ShopTwoFragment::class.java as Class<T>
            }
            shopHome.toUpperCase().contains("WEBSHOP") ->{
                ShopOneFragment::class.java as Class<T>
            }
            shopHome.toUpperCase().contains("NETSTOREHOME") ->{
                ShopThreeFragment::class.java as Class<T>
            }
            shopHome.toUpperCase().contains("HEHHOME") ->{
                ShopHehFragment::class.java as Class<T>
            }
            // HHRHOME and GONGYIHOME share ShopHhrFragment.
            shopHome.toUpperCase().contains("HHRHOME") || shopHome.toUpperCase().contains("GONGYIHOME") ->{
                ShopHhrFragment::class.java as Class<T>
            }
            shopHome.toUpperCase().contains("YQYSJHOME") ->{
                ShopWaterFragment::class.java as Class<T>
            }
            shopHome.toUpperCase().contains("YKHOME") ->{
                ShopYkFragment::class.java as Class<T>
            }
            shopHome.toUpperCase().contains("WFHOME") ->{
                ShopWfFragment::class.java as Class<T>
            }
            shopHome.toUpperCase().contains("MGHOME") ->{
                ShopMGFragment::class.java as Class<T>
            }
            shopHome.toUpperCase().contains("GRHOME") ->{
                ShopHhr2Fragment::class.java as Class<T>
            }
            else -> {
                // A home page matching no marker gives null, so callers need their own fallback.
                null
            }
        }
    }

    fun formatPrice(goodsPrice: Double?, scorePrice: Int?): String { //判断价格是否超过了小数点后两位
        // A null price or a null score gives an empty string.
        if (goodsPrice == null || scorePrice == null) return ""
        return when {
            // Whole prices drop decimals: 12.0 with 5 points gives 12+5积分, with 0 points gives 12,
            // and a zero price with points shows only the points.
            goodsPrice == goodsPrice.toInt().toDouble() -> {
                if(scorePrice > 0 && goodsPrice > 0) String.format("%d+%d积分", goodsPrice.toInt(), scorePrice)
                else if(scorePrice > 0) String.format("%d积分", scorePrice)
                else String.format("%d", goodsPrice.toInt())
            }
            // One-decimal test: 12.5 formats to 12.50 and 12.5, and both parse to 12.5, so one
            // decimal is shown; 12.34 gives 12.34 versus 12.3 and falls through to two decimals.
            String.format("%.2f", goodsPrice).double() == String.format("%.1f",goodsPrice).double()->{
                if(scorePrice > 0 && goodsPrice > 0) String.format("%.1f+%d积分", goodsPrice, scorePrice)
                else if(scorePrice > 0) String.format("%d积分", scorePrice)
                else String.format("%.1f", goodsPrice)
            }
            else -> {
                if(scorePrice > 0 && goodsPrice > 0) String.format("%.2f+%d积分", goodsPrice, scorePrice)
                else if(scorePrice > 0) String.format("%d积分", scorePrice)
                else String.format("%.2f", goodsPrice)
            }
        }
    }

    /**
     * @return 分别为跳转的界面  和  店铺的id
     */
    fun url2HomeId(url:String):Array<String>?{
        // Splitting on slash puts the scheme, an empty part and the host at indices 0 to 2, so
        // index 3 must be mobile and index 5 holds the page with its query.
        val splits = url.split("/".toRegex())
        return if(splits.size >= 6 && splits[3] == "mobile" ){
            // The fixed marker may appear anywhere in the URL, not only in the host.
            val hasCXC = "cxc555".toRegex().containsMatchIn(url)
            if(hasCXC) {
                // Only the first query pair after the question mark is read; for page?webId=12 the
                // result is page and 12.
                val splits1 = splits[5].split("\\?".toRegex())
                if (splits1.size >= 2) {
                    val splits2 = splits1[1].split("=".toRegex())
                    // Quotes are stripped from the id both for the digit check and in the returned
                    // value; any other first parameter name, or an id that is not all digits,
                    // gives null.
                    if (splits2.size >= 2 && splits2[0] == "webId" && ValidatorUtil.isAllNumber(splits2[1].replace("\"",""))) {
                        arrayOf(splits1[0],splits2[1].replace("\"",""))
                    } else null
                } else null
            }else null
        }else null
    }
}
