/*
 * Builds the signed-in user's centre screen: profile header, wallet figures, order shortcuts with
 * badges, a menu grid and daily sign-in state. initFragment relabels figures and trims the banner
 * by mCustType, onViewCreatedPost sets up the four-column menu grid, and setListener routes every
 * click to onClick, onItemClick or onItemChildClick. loadNetworkData sends one batch of requests,
 * and onHttpSuccess reads the returned list by position to fill the views and store the profile in
 * mUserInfo. Child screens started with request code 1 report back through onActivityResult, which
 * reloads on RESULT_OK or logs out on result 3. Request code 255 brings back a cropped background
 * image for upload.
 */
package com.zennoren.apk.xcnet.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.ChangeAccountActivity
import com.zennoren.apk.xcnet.activity.GoodsMoreActivity
import com.zennoren.apk.xcnet.activity.HelpActivity
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.InvitationActivity
import com.zennoren.apk.xcnet.activity.LoginActivity
import com.zennoren.apk.xcnet.activity.MainActivity
import com.zennoren.apk.xcnet.activity.MemberActivity
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.activity.MyOrderActivity
import com.zennoren.apk.xcnet.activity.OrderActivity
import com.zennoren.apk.xcnet.activity.ShopOpenActivity
import com.zennoren.apk.xcnet.activity.ShopProgressActivity
import com.zennoren.apk.xcnet.activity.UserAssetActivity
import com.zennoren.apk.xcnet.activity.UserInfoActivity
import com.zennoren.apk.xcnet.activity.WithdrawalActivity
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zennoren.apk.xcnet.base.BaseSignFragment
import com.zennoren.apk.xcnet.bean.SignInfo
import com.zennoren.apk.xcnet.bean.ThirdPartyMenuInfo
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.dialog.SelfTakeDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JChatInfo
import com.zennoren.apk.xcnet.jpush.JpushConfig
import com.zennoren.apk.xcnet.util.CustomScanUtil
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.CircleImageView
import com.zennoren.apk.xcnet.widget.FalseRecyclerView
import com.zennoren.apk.xcnet.widget.RollNumberView
import com.zennoren.apk.xcnet.widget.TitleBarLayout
import com.zendarel.filepicker.FilePicker
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.bus.OnEventMainListener
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.warp.createBadgeView
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.warp.removeParent
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.setParentVisible
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.widget.loader.LoaderTextView
import com.neww.CheckInProgress
import com.test.LivePublishActivity

/**
 * 描述　: 用户中心
 */
class UserCenterFragment : BaseSignFragment(), QueueCallback,
    BaseQuickAdapter.OnItemClickListener, View.OnClickListener,
    OnEventMainListener,BaseQuickAdapter.OnItemChildClickListener{

    /**
     * Created on first use with the shared Glide handle. It is first touched when
     * onViewCreatedPost binds it to rv_menu, and CenterSpanSizeLookup reads its view types to size
     * each cell.
     */
    private val mAdapter by lazy { IntentMenuAdapter(mGlide) }
    /**
     * Stays null until the first onHttpSuccess. Until then the shop-entry flow passes a null
     * account and the figure views show no profile data.
     */
    private var mUserInfo: UserIndexInfo? = null

    override fun getLayout(): Int = R.layout.fragment_user_center

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
        // Three layouts by customer type. "tmsw" relabels the three figures and swaps the banner
        // image. "yybb" changes the order-more row and tv_pay's parent, then removes the banner.
        // Every other type except "zxc" also removes the banner, so only "zxc" keeps it as laid
        // out.
        if (mCustType == "tmsw"){
            requireView().findViewById<TextView>(R.id.tv_lab_0).setText("现金钱包")
            requireView().findViewById<TextView>(R.id.tv_lab_1).setText("团队总人数")
            requireView().findViewById<TextView>(R.id.tv_lab_2).setText("团队总单数")
            requireView().findViewById<ImageView>(R.id.iv_user_ad).setImageResource(R.drawable.ad_tmsw_bg)
        }else if(mCustType=="yybb"){
            requireView().findViewById<LinearLayout>(R.id.ll_order_more).setGone(false)
            requireView().findViewById<TextView>(R.id.tv_pay).setParentVisible(View.GONE)
            requireView().findViewById<ImageView>(R.id.iv_user_ad).removeParent()
        }else if (mCustType != "zxc"){
            requireView().findViewById<ImageView>(R.id.iv_user_ad).removeParent()
        }
        // Default background chosen by customer type. onHttpSuccess later replaces it with the
        // profile's backgroundPic.
        this@UserCenterFragment.requireView().findViewById<ImageView>(R.id.iv_user_bg).setImageResource(CxcAppUtil.getDefaultPic(mCustType))
    }

    override fun onViewCreatedPost(arguments: Bundle?) {
        super.onViewCreatedPost(arguments)
        // Only the "yybbHome" shop home changes the wallet figure's parent here; for other values
        // it stays as laid out.
        if (mShopHome=="yybbHome"){
            requireView().findViewById<RollNumberView>(R.id.tv_wallet).setParentGone(false)
        }
        requireView().findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_user_logout)
        // Four spans per row. The lookup gives ordinary menu cells one span each and stretches
        // other view types across the whole row.
        val layoutManager =
            GridLayoutManager(activity, 4).apply { spanSizeLookup = CenterSpanSizeLookup(this) }
        mAdapter.bindToRecyclerView(requireView().findViewById<FalseRecyclerView>(R.id.rv_menu))
        requireView().findViewById<FalseRecyclerView>(R.id.rv_menu).layoutManager = layoutManager
    }

    override fun setListener() {
        super.setListener()
        // The sign-in views are reached with safe calls here and in onHttpSuccess, so a layout
        // without them passes silently. Every other view is dereferenced directly.
        requireView().findViewById<Button>(R.id.bt_sign_submit)?.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_user_asset).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_deliver).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_take).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_ytake).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.bt_withdraw).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_pick_up).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_user_bg).setOnClickListener(this)
        requireView().findViewById<CircleImageView>(R.id.iv_user_header).setOnClickListener(this)
        requireView().findViewById<LoaderTextView>(R.id.tv_user_name).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_order_more).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_lift).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_user_ad).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        requireView().findViewById<FloatingActionButton>(R.id.fab_live).setOnClickListener(this)
        // Ties the collapsing title bar's scroll offset to the rl_title bar so the title reacts as
        // the header scrolls.
        requireView().findViewById<TitleBarLayout>(R.id.abl_main).addOffsetChangedImpl(requireView().findViewById<RelativeLayout>(R.id.rl_title))
        // Both whole-item and child-view taps on the menu grid come back to this fragment.
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
    }

    /**
     * onHttpSuccess reads the responses by position, so this order must be kept: 0 is the profile,
     * 1 the third-party menus and 3 the sign-in info. Only the sign-in request adds paging of page
     * 1, four rows.
     */
    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val map = tokenMap()
        okHttpUtil.execute(
            arrayListOf(
                HttpItem("userGetMyIndexInfo2", map), // 个人中心
                HttpItem("getUserRelatedAllThirdPartyMenu", map), // 菜单列表
                HttpItem("liveAuth", map),
                HttpItem("signInfo", map.of("page" to "1", "rows" to "4"))// 签到信息
            ),
            this
        )
    }

    /**
     * Each branch compares the tapped view with a fresh lookup of a layout view, and the first
     * match wins. The header image and the user name share one branch.
     */
    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<Button>(R.id.bt_sign_submit) -> {
                // 每日签到
                val submit = SuccessCallback(this) { this@UserCenterFragment.refreshFragment() }
                mHttpUtil.execute(HttpItem("sign", tokenMap()), submit)
            }
            requireView().findViewById<Button>(R.id.bt_withdraw) -> {
                // 提现
                startActivityForResult(WithdrawalActivity::class.java)
            }
            // Each order shortcut passes its tab number to startOrderActivity: pay 1, deliver 2,
            // take 3, ytake 4, pick-up 5.
            requireView().findViewById<TextView>(R.id.tv_pay) -> {
                // 待付款
                startOrderActivity(1)
            }
            requireView().findViewById<TextView>(R.id.tv_deliver) -> {
                // 待发货
                startOrderActivity(2)
            }
            requireView().findViewById<TextView>(R.id.tv_take) -> {
                // 待收货
                startOrderActivity(3)
            }
            requireView().findViewById<TextView>(R.id.tv_ytake) -> {
                startOrderActivity(4)
            }
            requireView().findViewById<TextView>(R.id.tv_pick_up)->{
                startOrderActivity(5)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_order_more) -> {
                // 我的订单
                startActivity(MyOrderActivity::class.java)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_user_asset) -> {
                // 我的资产
                startActivityForResult(UserAssetActivity::class.java)
            }
            requireView().findViewById<ImageView>(R.id.iv_user_ad) -> {
                // 积分商品
                if (mCustType=="tmsw"){
                    // Only "tmsw" opens a goods list here, passing "className" = "首单". All other
                    // types post the same event as the 积分商品 menu item.
                    startActivity(GoodsMoreActivity::class.java,"className","首单")
                }else{
                    postEvent(EventMessage(0, 526))
                }
            }
            // Starts a scan from the host activity; the result is handled by CustomScanUtil, not
            // by onActivityResult here.
            requireView().findViewById<ImageView>(R.id.iv_lift) -> CustomScanUtil.startScan(activity)
            requireView().findViewById<CircleImageView>(R.id.iv_user_header), requireView().findViewById<LoaderTextView>(R.id.tv_user_name) ->{
                startActivityForResult(UserInfoActivity::class.java)
            }

            requireView().findViewById<FloatingActionButton>(R.id.fab_live) ->{
                // 直播发布，类型取自按钮的 tag
                if (IMHelper.checkLoginStatus()){
                    startActivity(LivePublishActivity::class.java,"type",this@UserCenterFragment.requireView().findViewById<FloatingActionButton>(R.id.fab_live).tag as? Int ?:0)
                }
            }
            requireView().findViewById<ImageView>(R.id.iv_user_bg) ->{
                // Choice 0 resets the background on the server and shows bg_about only after
                // success. Choice 1 opens the picker with crop and request code 255, which
                // onActivityResult turns into an upload.
                SheetActionDialog.show(activity,arrayOf("默认背景","选择图片")){
                    if(it==0){
                        // Builds the token map by hand instead of tokenMap(). The empty
                        // background_pic_id marks the reset to the default image.
                        val hashMap = mapOf("token" to mToken,"background_pic_id" to "")
                        val submit = SuccessCallback(this@UserCenterFragment) { this@UserCenterFragment.requireView().findViewById<ImageView>(R.id.iv_user_bg).setImageResource(R.drawable.bg_about) }
                        mHttpUtil.execute(HttpItem("userModifyBackgroundPic", hashMap), submit)

                    }else{
                        FilePicker.from(this@UserCenterFragment).chooseUCrop(FilePicker.U3X2,255).start()
                    }
                }
            }
            requireView().findViewById<ImageView>(R.id.iv_right) ->{
                // Index 0 switches account; any other index logs out.
                SheetActionDialog.show(activity,arrayOf("切换账号","退出登录")){
                    if (0==it){
                        startActivity(ChangeAccountActivity::class.java)
                    }else{
                        logout()
                    }
                }


            }
        }
    }

    /**
     * Order: leave IM, drop the push alias, open the login screen, then finish the host activity
     * so the signed-in screens are closed.
     */
    private fun logout(){
        IMHelper.logout()
        JpushConfig.getInstance(activity).deleteAlias()
        startActivity(LoginActivity::class.java)
        activity?.finish()
    }
    /**
     * 打开订单页面
     */
    private fun startOrderActivity(position: Int) {
        // The type is always 3 and the position picks the tab. Request code 1 makes
        // onActivityResult reload the screen on RESULT_OK or log out on result code 3.
        val intent = Intent(activity, OrderActivity::class.java)
        intent.putExtra("position", position)
        intent.putExtra("type", 3)
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing crop file ends handling here. Code 255 without data falls through to the
        // code-1 checks, which do not match, so nothing happens. Code 1 reloads through
        // loadNetworkData with the current token instead of refreshFragment. Other request codes
        // are left to the superclass call.
        if (requestCode==255&&data!=null){
            val file = FilePicker.getUCropFile(data) ?: return
            mHttpUtil.uploadImage(activity,file,"userModifyBackgroundPic",mToken,requireView().findViewById<ImageView>(R.id.iv_user_bg))
        }else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadNetworkData(null, mToken, mHttpUtil)
        }else if (requestCode==1&&resultCode==3){
            //退出登录
            logout()
        }
    }

    /**
     * Items that are not IntentMenu are ignored. Matching is by title text, so a renamed menu
     * title falls into the generic branch.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? IntentMenu)?.let {
            // Example: a "商家中心" item with isClick false fails its branch and reaches else, which
            // starts the item's own intent.
            when {
                it.title == "积分商品" -> postEvent(EventMessage(0, 526))
                it.title == "商家中心" && it.isClick -> { //跳转到商家界面
                    (activity as? MainActivity)?.changCenterType("shop")
                }
                it.title == "主播带货" -> {
                    (activity as? MainActivity)?.changCenterType("anchor")
                }
                it.title == "商家入驻" -> { //按申请进度打开进度界面或入驻界面
                    // A true server answer opens the progress screen; false or null opens the
                    // open-shop screen. The account goes as "value" and is null if the profile has
                    // not loaded.
                    mHttpUtil.execute(HttpItem("userGetApplyShopProgress", tokenMap()),
                        SubmitCallback {
                            val cls = if (it.getValue<Boolean>() == true) ShopProgressActivity::class.java else ShopOpenActivity::class.java
                            startActivityForResult(cls, "value", mUserInfo?.account)
                        })
                }
                else -> {
                    startActivityForResult(it.intent)
                }
            }
        }

    }

    /**
     * Answers true for every pair of queued items, so this fragment sets no condition between the
     * batched requests.
     */
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        return true
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // A missing first response leaves mUserInfo null, and every later read below then falls
        // back to null or a default.
        mUserInfo = responses.getPosition(0)?.data as UserIndexInfo?
        if(mUserInfo?.levelId==138||mUserInfo?.levelId==139||mUserInfo?.levelId==140){
            // Only level ids 138, 139 and 140 take this branch. Other users keep the grid's layout
            // background and the tools label as laid out.
            this@UserCenterFragment.requireView().findViewById<FalseRecyclerView>(R.id.rv_menu).setBackgroundColor(Color.TRANSPARENT)
            this@UserCenterFragment.requireView().findViewById<TextView>(R.id.tv_my_tools).setGone(false)
        }
        requireView().findViewById<TextView>(R.id.tv_sign_day)?.run {
            setParentGone(mUserInfo?.isSign == 1)
        }
        @Suppress("UNCHECKED_CAST")
        val menuList = responses.getPosition(1)?.data as List<ThirdPartyMenuInfo>?
        val list = IntentMenu.createUserCenterMenu(activity, mCustType, mUserInfo, menuList)
        // Replaces the whole menu list on each load. A missing response 1 gives
        // createUserCenterMenu a null menu list.
        mAdapter.setNewData(list)
        // The condition is true only for "yybb" users at level 139 or 140. Example: a "yybb" user
        // at level 138 yields false.
        requireView().findViewById<RollNumberView>(R.id.tv_balance).setParentGone((mCustType == "yybb" && (mUserInfo?.levelId==139||mUserInfo?.levelId==140)))
        requireView().findViewById<RollNumberView>(R.id.tv_balance).setText(mUserInfo?.salaryBalance?.toString())
        // Badge counts fall back to 0 when the profile or the count is null.
        requireView().findViewById<TextView>(R.id.tv_pay).createBadgeView(mUserInfo?.waitPay ?: 0)
        requireView().findViewById<TextView>(R.id.tv_deliver).createBadgeView(mUserInfo?.waitSend ?: 0)
        requireView().findViewById<TextView>(R.id.tv_take).createBadgeView(mUserInfo?.waitReceiving ?: 0)
        requireView().findViewById<LoaderTextView>(R.id.tv_user_name).text = mUserInfo?.displayName
        requireView().findViewById<LoaderTextView>(R.id.tv_user_nick).text = mUserInfo?.levelName
        // The "tmsw" values line up with the labels set in initFragment: cash wallet, team size
        // and team orders. Where toString is called without a safe call, a null profile shows the
        // text "null"; score?.toString() passes null instead.
        if (mCustType=="tmsw"){
            requireView().findViewById<RollNumberView>(R.id.tv_wallet).setText(mUserInfo?.cashPurse.toString())
            requireView().findViewById<RollNumberView>(R.id.tv_cash).setText(mUserInfo?.teamNumber?.toString())
            requireView().findViewById<RollNumberView>(R.id.tv_integral).setText(mUserInfo?.teamOrderNumber.toString())
        }else{
            requireView().findViewById<RollNumberView>(R.id.tv_wallet).setText(mUserInfo?.score?.toString())
            requireView().findViewById<RollNumberView>(R.id.tv_cash).setText(mUserInfo?.cashPurse.toString())
            requireView().findViewById<RollNumberView>(R.id.tv_integral).setText(mUserInfo?.redcardBalance.toString())
        }


        // Header and background come from the profile URLs and override the defaults set in
        // initFragment.
        mGlide.loadBitmap(mUserInfo?.headPic, requireView().findViewById<CircleImageView>(R.id.iv_user_header))
        mGlide.loadBitmap(mUserInfo?.backgroundPic, requireView().findViewById<ImageView>(R.id.iv_user_bg))
        // Stores the partner value for the live button's click handler. The button's visibility
        // depends on whether anchor or partner equals 1.
        requireView().findViewById<FloatingActionButton>(R.id.fab_live).tag = mUserInfo?.partner
        requireView().findViewById<FloatingActionButton>(R.id.fab_live).setGone(mUserInfo?.anchor==1||mUserInfo?.partner==1)
        SelfTakeDialog.show(this,mUserInfo)

        // Response 3 carries the sign-in data; if it or its data is null, the sign-in views keep
        // their previous state.
        responses.getPosition(3)?.run {
            (data as SignInfo?)?.let {
                // Once signed, the button text changes and the button is disabled and made
                // unclickable. Example: continuity 5 gives "已连续签到5天".
                requireView().findViewById<Button>(R.id.bt_sign_submit)?.text =
                    if (it.is_sign) "今日已签到" else "立即签到"
                requireView().findViewById<Button>(R.id.bt_sign_submit)?.isEnabled = !it.is_sign
                requireView().findViewById<Button>(R.id.bt_sign_submit)?.isClickable = !it.is_sign
                requireView().findViewById<TextView>(R.id.tv_sign_day)
                    ?.text = String.format("已连续签到%d天", it.continuity)
                requireView().findViewById<TextView>(R.id.tv_sign_score)
                    ?.text = String.format("已通过签到获得%d积分，继续签到获得更多积分", it.score)
                // The first load creates the progress adapter from it.toList(3). Later loads reuse
                // that adapter and only replace its list.
                if (requireView().findViewById<CheckInProgress>(R.id.checkIn_1).adapter==null){
                    requireView().findViewById<CheckInProgress>(R.id.checkIn_1).adapter =
                        CheckInProgress.BaseAdapter(it.toList(3))
                }else{
                    requireView().findViewById<CheckInProgress>(R.id.checkIn_1).adapter.setList(it.toList(3))
                }
            }
        }
    }

    /**
     * Only messages that pass check for this class are handled, and only while isPrepared is true.
     * what -2 with String data reloads the header image from that string; what -1 refreshes the
     * whole screen.
     */
    override fun onEventMainThread(msg: EventMessage) {
        if (msg.check(javaClass) && isPrepared) {
            when {
                msg.what == -2 && msg.data is String -> {
                    mGlide.loadBitmap(msg.data as String, requireView().findViewById<CircleImageView>(R.id.iv_user_header))
                }
                msg.what == -1 -> refreshFragment()
            }
        }
    }

    /**
     * Example on the four-span grid: a view type of 3 takes one span, so four fit per row; a view
     * type of 5 or more takes all four spans and fills the row.
     */
    inner class CenterSpanSizeLookup(private val manager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (mAdapter.getItemViewType(position) < 5) 1 else manager.spanCount
        }
    }

    /**
     * 点击item上的子控件
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Each child id either opens a web page in MicroWebActivity, with an IntentMenu giving its
        // title and icon, or opens a native screen. Any other id shows the in-development alert,
        // which needs a FragmentActivity host; otherwise it throws NullPointerException.
        if (view?.id == R.id.tv_yy_service) {
            var item = IntentMenu("我的服务", R.drawable.ic_hy_fuwu)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybuOrder", item))
        }else if (view?.id == R.id.tv_yy_order){
            var item = IntentMenu("订单发布", R.drawable.ic_yy_fenxiao)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybRele", item))
        }else if (view?.id == R.id.tv_yy_collect){
            var item = IntentMenu("我的收藏", R.drawable.ic_hy_shouchang)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybcollect", item))
        }else if (view?.id == R.id.tv_yy_work){
            var item = IntentMenu("考勤记录", R.drawable.ic_yy_daka)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybsigns", item))
        }else if (view?.id == R.id.tv_yy_setting){
            // Opened with startActivity, not for a result, so returning from here does not trigger
            // a reload.
            startActivity(UserInfoActivity::class.java)
        }else if (view?.id == R.id.tv_yy_baby){
            var item = IntentMenu("宝贝档案", R.drawable.ic_hy_baobao)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybBBs", item))
        }else if (view?.id == R.id.tv_yy_log){
            var item = IntentMenu("母婴日志", R.drawable.ic_hy_rizhi)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybwork?type=1", item))
        }else if (view?.id == R.id.tv_yy_online){
            //在线客服
            startActivity(ImChatActivity::class.java,"value", JChatInfo("s_support","在线客服"))
        }else if (view?.id == R.id.tv_ys_schedule){
            var item = IntentMenu("编排档期", R.drawable.ic_yy_dangqi)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybdate", item))
        }else if (view?.id == R.id.tv_ys_order){
            var item = IntentMenu("我的订单", R.drawable.ic_yy_dingdan)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybsOrder", item))
        }else if (view?.id == R.id.tv_ys_log){
            var item = IntentMenu("母婴日志", R.drawable.ic_yy_rizhi)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybclock?type=1", item))
        }else if (view?.id == R.id.tv_ys_work){
            var item = IntentMenu("考勤打卡", R.drawable.ic_yy_daka)
            startActivity(MicroWebActivity.createIntent(context, "https://web.shop.example//mobile2/#/ybsign", item))
        }else if (view?.id == R.id.tv_ys_code){
            // Opens the invitation screen with type 1.
            startActivity(InvitationActivity::class.java,"type",1)
        }else if (view?.id == R.id.tv_ys_member){
            startActivity(MemberActivity::class.java)
        }else if (view?.id == R.id.tv_ys_help){
            startActivity(HelpActivity::class.java)
        }else{
            NormalDialog.showAlert(activity as? FragmentActivity
                ?: throw NullPointerException(),"功能开发中...")
        }
    }
}
