/*
 * Builds a shop screen with three two-column grids (live broadcasts, conversation sources and
 * channel sources) filled from one batched request. It also sends taps on the menu icons, search,
 * cart and grid items to web pages or activities. loadNetworkData queues three requests after the
 * default items. onHttpSuccess reads the replies by position, gives them to three MAdapter
 * instances, then sets each section's visibility. Cart, several menu icons and item taps go
 * through a login check first.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.BuyCarActivity
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.activity.WebNewsListActivity
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.widget.FalseRecyclerView
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.startActivity
import com.test.LiveList
import com.test.LiveWatchActivity

class ShopMGFragment : BaseShopFragment() , View.OnClickListener {
    /**
     * Each adapter is created on first use with the shared mGlide loader, and all three use the
     * same row layout.
     */
    private val mLiveAdapter by lazy { MAdapter(mGlide) }
    private val mSayAdapter by lazy { MAdapter(mGlide) }
    private val mPinAdapter by lazy { MAdapter(mGlide) }

    override fun getLayout(): Int = R.layout.fragment_shop_mg

    /**
     * This array and the next three list the sections in the same order (live, say, pin), so a
     * reorder must be applied to all four.
     */
    override fun getAdapters(): Array<BaseHolderAdapter<*, *>>? = arrayOf(mLiveAdapter, mSayAdapter, mPinAdapter)

    override fun getRecyclerViews(v: View?): Array<RecyclerView?>? = arrayOf(
        v?.findViewById<RecyclerView>(R.id.rv_shop_live)
        ,v?.findViewById<RecyclerView>(R.id.rv_shop_say)
        ,v?.findViewById<RecyclerView>(R.id.rv_shop_pin))

    override fun getItemDecorations(): Array<RecyclerView.ItemDecoration>? = arrayOf(
        BaseHolderAdapter.SpaceItemDecoration(20),
        BaseHolderAdapter.SpaceItemDecoration(20),
        BaseHolderAdapter.SpaceItemDecoration(20))

    override fun getLayoutManagers(): Array<RecyclerView.LayoutManager>? = arrayOf(
            GridLayoutManager(activity, 2)
            ,GridLayoutManager(activity, 2)
            ,GridLayoutManager(activity, 2))

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
    }

    override fun setListener() {
        super.setListener()
        // view!! throws if the fragment has no view yet, so this must run after the layout is
        // inflated.
        view!!.findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.bt_search).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.bt_buycar).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_menu_1).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_menu_2).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_menu_3).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_menu_4).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_menu_5).setOnClickListener(this)
    }

    /**
     * Responses are read by index in onHttpSuccess, so adding or reordering requests here means
     * changing those indices too.
     */
    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val httpItems = getDefaultHttpItems()
        // The "channel" reply feeds mPinAdapter and the "conversation" reply feeds mSayAdapter.
        val actMap = mapOf("webId" to mWebIdArg,"sdCode" to "channel")
        val hotsMap = mapOf("webId" to mWebIdArg,"sdCode" to "conversation")
        httpItems.add(HttpItem("getSourceListBySdCode",actMap))
        httpItems.add(HttpItem("getSourceListBySdCode",hotsMap))
        // Asks for only the first page of four live rooms.
        httpItems.add(HttpItem("liveList",mapOf("rows" to "4","page" to "1","web_id" to mWebIdArg)))
        okHttpUtil.execute(httpItems,this)
    }

    override fun onClick(v: View?) {
        // A null activity makes the check fail the same way as a logged-out user. Without login
        // the code falls through to the other checks, none of which match this view, so nothing
        // opens.
        if(v == view!!.findViewById<Button>(R.id.bt_buycar)){
            if (mBaseActivity?.checkLogin() == true){
                startActivity(BuyCarActivity::class.java)
                return
            }
        }
        if(v == view!!.findViewById<ImageView>(R.id.iv_menu_1)){
            if (mBaseActivity?.checkLogin() == true){
                val url = "https://portal.example/mobile2/#/follow"
                startActivity(MicroWebActivity.createIntent(activity,url,"我的关注",""))
                return
            }
        }
        if(v == view!!.findViewById<ImageView>(R.id.iv_menu_2)){
            if (mBaseActivity?.checkLogin() == true){
                val url = "https://portal.example/mobile2/#/vdList?webId="+mWebIdArg+"&sdCode=curriculum&sdName=%E9%87%91%E8%AF%BE"
                startActivity(MicroWebActivity.createIntent(activity,url,"金课",""))
                return
            }
        }
        // Unlike the neighbouring entries, this news list opens without a login check.
        if(v == view!!.findViewById<ImageView>(R.id.iv_menu_3)){
            val intent = Intent(activity, WebNewsListActivity::class.java)
            intent.putExtra("title","动态")
            intent.putExtra("webId",mWebIdArg)
            intent.putExtra("sdCode","activities")
            startActivity(intent)
        } else if(v == view!!.findViewById<ImageView>(R.id.iv_menu_4)){
            if (mBaseActivity?.checkLogin() == true){
                val url = "https://portal.example/mobile2/#/vdList?webId="+mWebIdArg+"&sdCode=videos&sdName=%E8%A7%86%E9%A2%91"
                startActivity(MicroWebActivity.createIntent(activity,url,"视频",""))
                return
            }
        }else if(v == view!!.findViewById<ImageView>(R.id.iv_menu_5)
            ||v == view!!.findViewById<TextView>(R.id.tv_search)
            ||v == view!!.findViewById<Button>(R.id.bt_search)){
            val url = "https://portal.example/mobile/#/mgGoods?webId="+mWebIdArg
            startActivity(MicroWebActivity.createIntent(activity,url,"商城",""))
            return
        }
    }

    /**
     * Rows come from all three adapters, so the item type decides the target. Source items open a
     * web room by src_id, with their title and cover. Live items open the watch screen with the id
     * as a string.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        if(item is SourceInfo){
            if (mBaseActivity?.checkLogin() == true){
                val url = "https://portal.example/mobile2/#/vdRoom?srcId="+item.src_id
                startActivity(MicroWebActivity.createIntent(activity,url,item.title,item.cover))
                return
            }
        }
        if(item is LiveList){
            if (mBaseActivity?.checkLogin() == true){
                startActivity(LiveWatchActivity::class.java,"roomId",item.id.toString())
                return
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // The casts are unchecked, so a reply of another shape fails only when an item is used.
        // Index 0 holds the default items, and 1 to 3 match the order of the requests added in
        // loadNetworkData.
        val channel = responses[1].data as List<SourceInfo>?
        val conversation = responses[2].data as List<SourceInfo>?
        val live = responses[3].data as PageData<List<LiveList>>?
        mPinAdapter.setNewData(channel)
        // Null data passes straight through, so a failed reply leaves the list empty.
        mSayAdapter.setNewData(conversation)
        mLiveAdapter.setNewData(live?.results)
        // Each section's header and its list get the same flag, which is true only when the data
        // is non-null and non-empty. For example, a live page with zero results gives false to
        // both views.
        view!!.findViewById<LinearLayout>(R.id.ll_shop_live)?.setGone(null != live && null != live.results && live.results!!.isNotEmpty())
        view!!.findViewById<FalseRecyclerView>(R.id.rv_shop_live)?.setGone(null != live && null != live.results && live.results!!.isNotEmpty())
        view!!.findViewById<LinearLayout>(R.id.ll_shop_say)?.setGone(null != conversation && conversation!!.isNotEmpty())
        view!!.findViewById<FalseRecyclerView>(R.id.rv_shop_say)?.setGone(null != conversation && conversation!!.isNotEmpty())
        view!!.findViewById<LinearLayout>(R.id.ll_shop_pin)?.setGone(null != channel && channel!!.isNotEmpty())
        view!!.findViewById<FalseRecyclerView>(R.id.rv_shop_pin)?.setGone(null  != channel  && channel!!.isNotEmpty())
    }


    /**
     * Binds both SourceInfo and LiveList into the same item_mg_home row. Items of any other type
     * are not bound.
     */
    class MAdapter(private val mGlide:RequestManager) : BaseHolderAdapter<Any,BaseViewHolder>(R.layout.item_mg_home) {
        override fun convertNotNull(helper: BaseViewHolder, item: Any) {
            val view = helper.getView<ImageView>(R.id.iv_mg)
            when (item) {
                is SourceInfo -> {
                    // The time slot shows the duration for sources but the display name for live
                    // rooms.
                    helper.setText(R.id.iv_mg_time,item.duration)
                    helper.setText(R.id.iv_mg_title,item.title)
                    // The image is loaded through the RequestManager passed in by the fragment,
                    // not one created here.
                    mGlide.loadBitmap(item.cover,view)
                }
                is LiveList -> {
                    helper.setText(R.id.iv_mg_time,item.display_name)
                    helper.setText(R.id.iv_mg_title,item.title)
                    mGlide.loadBitmap(item.cover,view)
                }
            }
        }

    }

}
