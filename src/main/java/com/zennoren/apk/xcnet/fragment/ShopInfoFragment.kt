/*
 * Shows a shop's address, phone and HTML description fetched by web id, and opens map navigation
 * or a phone dialog when the address or phone is tapped. newInstance puts the id in the arguments,
 * loadNetworkData sends one request with it, and onHttpSuccess stores the result in mResponse and
 * fills the views. onClick reads mResponse, so taps do nothing until a response has arrived.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignFragment
import com.zennoren.apk.xcnet.bean.ShopHomeInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.widget.X5WebView
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.location.MapNavigationActivity

class ShopInfoFragment: BaseSignFragment(), View.OnClickListener {

    companion object {
        /**
         * The id is always put in the bundle, so a fragment built here always carries the key that
         * mWebIdArg reads.
         */
        fun newInstance(webId: String = ""): Fragment {
            val fragment = ShopInfoFragment()
            val bundle = Bundle()
            bundle.putString("webId", webId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read once on first use; with no arguments or no key it falls back to an empty string.
     */
    private val mWebIdArg:String by lazy { arguments?.getString("webId") ?: "" }
    private var mResponse: ShopHomeInfo? = null

    override fun isAsyncInflater(): Boolean = false

    override fun getLayout(): Int = R.layout.fragment_shop_info

    override fun setListener() {
        super.setListener()
        requireView().findViewById<TextView>(R.id.tv_address)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_phone)?.setOnClickListener(this)
    }

    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        okHttpUtil.execute(HttpItem("getShopInfoByWebId", mapOf("webId" to mWebIdArg)), this)
    }

    override fun onDestroyView() {
        // Runs before super so the web view can still be found in the fragment's view.
        view?.findViewById<X5WebView>(R.id.wv_info)?.onDestroy()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        mResponse?.let {
            // Matches by identity against the views looked up again from the fragment's view.
            when(v) {
                requireView().findViewById<TextView>(R.id.tv_address) -> {
                    val intent = Intent(activity, MapNavigationActivity::class.java)
                    intent.putExtra("ADDRESS", it.address)
                    intent.putExtra("CITY", it.city)
                    // A missing coordinate is sent as 0.0.
                    intent.putExtra("LATITUDE", it.latitude?.toDouble() ?: 0.0)
                    intent.putExtra("LONGITUDE", it.longitude?.toDouble() ?: 0.0)
                    startActivity(intent)
                }
                requireView().findViewById<TextView>(R.id.tv_phone) -> NormalDialog.showTel(activity, it.phone)
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        (responses[0].data as ShopHomeInfo?)?.let {
            mResponse = it
            requireView().findViewById<TextView>(R.id.tv_address).text = mResponse?.address
            requireView().findViewById<TextView>(R.id.tv_phone).text = mResponse?.phone
            requireView().findViewById<X5WebView>(R.id.wv_info)?.loadDataWithBaseURL(mResponse?.shopInfoHtml)
        }
    }
}
