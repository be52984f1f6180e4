/*
 * Shows a paged goods list under a filter header and reloads it whenever a filter changes. Every
 * request sends the shared mMap plus the page number to publicGetNearbyGoodsListByPage. The check
 * toggles, the keyword box and the price popup each write their entries into mMap and then call
 * refreshCallback. A recognised code argument applies its filter at start-up instead of the base
 * class start.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseGoodsFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.popup.OnPriceClickListener
import com.zennoren.apk.xcnet.popup.PricePartShadowPopup
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.check.CheckImageView
import com.zennoren.apk.xcnet.widget.check.CheckTextView
import com.zennoren.apk.xcnet.widget.check.ICheckView
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.inflate
import com.zendarel.kotlin.warp.of
import com.zendarel.popup.Popup

class NearbyGoodsFragment : BaseGoodsFragment()
                            , ICheckView.OnCheckedChangeListener
                            , View.OnClickListener
                            , TextView.OnEditorActionListener
                            , OnPriceClickListener {

    // Falls back to an empty string when there are no arguments or no "code" key; an empty code
    // sends afterRun to the base class.
    private val mCode by lazy { arguments?.getString("code") ?: "" }
    // Built on first use, which needs mBaseActivity to be non-null; isDestroyOnDismiss(false) lets
    // this one popup be reopened.
    private val mShadowPopup by lazy { PricePartShadowPopup(mBaseActivity!!, this) }
    // Parameters shared by every request, starting with rows set to 20; filter keys are
    // overwritten but never removed.
    private var mMap: MutableMap<String, String> = mutableMapOf("rows" to "20")

    override fun getHeaderView(inflater: LayoutInflater): View? {
        return inflater.inflate(R.layout.layout_nearby_goods_top)
    }

    override fun setListener() {
        super.setListener()
        this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_card).setOnCheckedChangeListener(this)
        this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_hot).setOnCheckedChangeListener(this)
        this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_integral).setOnCheckedChangeListener(this)
        this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_price).setOnCheckedChangeListener(this)
        this.getView()!!.findViewById<CheckImageView>(R.id.iv_nearby_style).setOnCheckedChangeListener(this)
        this.getView()!!.findViewById<ImageView>(R.id.iv_nearby_submit).setOnClickListener(this)
        this.getView()!!.findViewById<DelEditText>(R.id.ed_nearby_keyword).setOnEditorActionListener(this)
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // The page number given by the base class is joined to the shared map through of, so every
        // page keeps the current filters.
        val params = mMap.of("page" to page)
        val httpItem = HttpItem("publicGetNearbyGoodsListByPage", params)
        mHttpUtil.execute(httpItem, this)
    }

    override fun onClick(v: View?) {
        val txt = this.getView()!!.findViewById<DelEditText>(R.id.ed_nearby_keyword)
        // The trimmed keyword is stored even when blank and replaces any earlier search term.
        mMap.put("searchKeyWords", txt.getTextTrim())
        refreshCallback()
    }

    override fun afterRun(savedInstanceState: Bundle?, args: Bundle?) {
        // For HOT, score or redPack, the matching filter view is clicked and super.afterRun is
        // skipped; any other code, including the empty default, goes to the base class.
        if (mCode == "HOT" || mCode == "score" || mCode == "redPack") {
            if (mCode == "HOT") this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_hot).callOnClick()
            if (mCode == "score") this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_integral).callOnClick()
            if (mCode == "redPack") this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_card).callOnClick()
        } else super.afterRun(savedInstanceState, args)
    }

    override fun beforeCheckedChanged(view: ICheckView): Boolean {
        return true
    }

    override fun onReload(map: MutableMap<String, String>) {

    }

    override fun onCheckedChanged(view: ICheckView, checked: Boolean) {
        // The style toggle only calls switchStyle, and the price toggle only opens the popup
        // anchored to it; neither changes mMap or reloads the list.
        if (this.getView()!!.findViewById<CheckImageView>(R.id.iv_nearby_style) == view) {
            switchStyle()
        } else if (this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_price) == view) {
            Popup.Builder(this.context).atView(view as View)
                    .isDestroyOnDismiss(false).autoOpenSoftInput(true).asCustom(mShadowPopup).show()
        } else {
            // A checked filter writes its value and an unchecked one writes an empty string, so
            // the key stays in the map; unchecking the hot filter, for example, still sends
            // isExplosiveGoods with an empty value.
            if (this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_card) == view) {
                mMap.put("userRedCard", if (checked) "3" else "")
            } else if (this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_hot) == view) {
                mMap.put("isExplosiveGoods", if (checked) "1" else "")
            } else if (this.getView()!!.findViewById<CheckTextView>(R.id.tv_nearby_integral) == view) {
                mMap.put("goodsModel", if (checked) "2" else "")
            }
            refreshCallback()
        }

    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The search key reuses the submit path; true is returned for every action id, so each
        // editor action is consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClick(this.getView()!!.findViewById<ImageView>(R.id.iv_nearby_submit))
        }
        return true
    }

    override fun onPriceClick(min: String, max: String) {
        mMap.put("minPrice", min)
        mMap.put("maxPrice", max)
        refreshCallback()
    }

}
