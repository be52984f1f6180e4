/*
 * Shows a paged goods list whose filter map is built once from the fragment arguments and then
 * reused for every page request. Each load adds the current page number to that map and sends
 * "getSourceListByPageCode". onReload merges new filters into the same map and triggers a refresh,
 * so later pages keep those filters.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.zennoren.apk.xcnet.base.BaseGoodsFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.of

class GoodsMoreFragment : BaseGoodsFragment() {

    /**
     * Lazy, so the map is built on first load, after newInstance has set the arguments.
     */
    private val mMap:MutableMap<String,String> by lazy {  getMap() }
    private val mWebIdArg: String by lazy {arguments?.getString("webId") ?: ""}
    /**
     * The flag is stored under the key "value", matching what newInstance writes.
     */
    private val mFlag: String by lazy {arguments?.getString("value") ?: ""}
    private val mClass:String by lazy {arguments?.getString("className") ?: ""}

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        val map = mMap.of("page" to page)
        val httpItem = HttpItem("getSourceListByPageCode", map)
        mHttpUtil.execute(httpItem, this)
    }
    
    override fun onReload(map: Map<String, String>) {
        mMap.putAll(map)
        refreshCallback()
    }
    
    private fun getMap():MutableMap<String,String>{
        val goodsMap = tokenPageMap("sdCode" to "goods", "isOnsale" to "1","webId" to mWebIdArg)
        // "flag" and "goodsShopinclassname" are added only when non-empty, so newInstance's empty
        // defaults leave those filters out of the request entirely.
        if(!TextUtils.isEmpty(mFlag)){
            goodsMap.put("flag",mFlag)
        }
        if(!TextUtils.isEmpty(mClass)){
            goodsMap.put("goodsShopinclassname",mClass)
        }
        return goodsMap
    }

    companion object {
        /**
         * Every argument is always written, with an empty string as the default, so an omitted
         * argument reads back as empty, not null.
         */
        fun newInstance(webId:String = "",flag:String = "",className:String = ""): Fragment {
            val fragment = GoodsMoreFragment()
            val b = Bundle()
            b.putString("webId",webId)
            b.putString("value",flag)
            b.putString("className",className)
            fragment.arguments = b
            return fragment
        }
    }
}
