/*
 * Shows a shop's images in a two-column grid and opens a full-screen preview when one is tapped.
 * The shop id arrives through the fragment arguments set by newInstance. loadNetworkData sends a
 * single "topBanner" request for that id. onHttpSuccess keeps only entries with a banner URL and
 * hands them to the adapter. The click handler reads the adapter's current items as strings for
 * the preview, so previews follow whatever the last response loaded.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.adapter.ShopPhotoAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.picture.ImagePreview

/**
 * 店铺图片预览
 */
class ShopPhotoFragment : BaseRecyclerFragment() {
    companion object {
        /**
         * Stores webId under the same "webId" key that mWebIdArg reads. The default "" requests
         * with an empty shop id.
         */
        fun newInstance(webId: String = ""): Fragment {
            val fragment = ShopPhotoFragment()
            val bundle = Bundle()
            bundle.putString("webId", webId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mAdapter by lazy { ShopPhotoAdapter(mGlide) }
    /**
     * Missing arguments or a missing key both give "", so the request map never holds null.
     */
    private val mWebIdArg by lazy { arguments?.getString("webId") ?: "" }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, 2)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return BaseHolderAdapter.SpaceItemDecoration()
    }

    /**
     * The paging arguments are not used. Every load sends the same single request, which is why
     * onHttpSuccess reads index 0.
     */
    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        val map = mapOf("webId" to mWebIdArg, "compTag" to "topBanner")
        val httpItem = HttpItem("getAreaItemListByCompTag", map)
        mHttpUtil.execute(httpItem, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The preview opens at the tapped position within this array. That relies on the adapter's
        // string array being in the same order as its rows.
        val array = mAdapter.toStringArray()
        activity?.let {
            ImagePreview.getInstance().apply {
                setContext(it)
                setShowCloseButton(true)
                // Tapping the image does not close the preview; the close button or a drag does.
                setEnableClickClose(false)
                setEnableDragClose(true)
                setIndex(position)
                setImageList(array)
                start()
            }
        }
    }

    /**
     * isRefresh is ignored. Every response replaces the whole list, and a null response passes
     * null to setNewData.
     */
    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val response = responses[0].data as MutableList<SourceCompItem>?
        val list = response?.filter { !TextUtils.isEmpty(it.xBannerUrl.toString()) }
        mAdapter.setNewData(list)
    }

}
