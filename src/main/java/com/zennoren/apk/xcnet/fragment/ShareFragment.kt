/*
 * Hosts a two-page pager, shops on page 0 and goods on page 1, under a shared search field, a left
 * button and a right button, and turns user input into filter maps passed to the visible page's
 * onReload. Each page has its own filter map and its own saved search text, and onPageSelected
 * swaps the button labels and restores the matching text. The pager adapter is attached only once
 * location permission is held: onViewCreatedPost attaches it if permission is already granted, and
 * otherwise initFragment requests it and onFinish attaches the adapter when the request ends.
 * Address picks from the dialog fill the shop map, and category picks from the drawer popup fill
 * the goods map.
 */
package com.zennoren.apk.xcnet.fragment

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.SharePagerAdapter
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.popup.OnClassClickListener
import com.zennoren.apk.xcnet.popup.ShareDrawerPopup
import com.zennoren.apk.xcnet.widget.address.AddressDetails
import com.zennoren.apk.xcnet.widget.address.AddressSelectorDialog
import com.zennoren.apk.xcnet.widget.address.OnAddressSelectedListener
import com.zendarel.kotlin.base.BaseFragment
import com.zendarel.kotlin.util.StatusBarUtil
import com.zendarel.kotlin.warp.getVisibleFragment
import com.zendarel.kotlin.warp.textTrim
import com.zendarel.permission.PermissionCallback
import com.zendarel.permission.PermissionHelper
import com.zendarel.permission.PermissionItem
import com.zendarel.popup.Popup
import com.zendarel.popup.enums.PopupPosition
import kotlinx.android.synthetic.main.fragment_share.*
import java.util.HashMap

class ShareFragment : BaseFragment(), ViewPager.OnPageChangeListener, View.OnClickListener,
        TextView.OnEditorActionListener, OnAddressSelectedListener, OnClassClickListener,
        PermissionCallback {

    /**
     * Shop-page filters: code, flag and searchKeyWords. Entries stay across reloads until they are
     * overwritten.
     */
    private var mShopMap = HashMap<String, String>()
    /**
     * Goods-page filters: searchKeyWords and goodsClassIds.
     */
    private var mGoodsMap = HashMap<String, String>()
    private val mDialog by lazy { AddressSelectorDialog.create(activity as Context, this) }
    private val mDrawerPopup by lazy { ShareDrawerPopup(mBaseActivity!!, this) }
    private val mAdapter by lazy { SharePagerAdapter(childFragmentManager) }
    /**
     * Search text kept for each page while the other page is shown; see onPageSelected.
     */
    private var mShopText: String = ""
    private var mGoodsText: String = ""

    override fun getLayout(): Int {
        return R.layout.fragment_share
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutView = super.getLayoutView(inflater, layout)
        // Only the abl_share view gets status bar padding, not the whole layout.
        val view = layoutView?.findViewById<View>(R.id.abl_share)
        StatusBarUtil.setViewPadding(view)
        return layoutView
    }

    override fun onViewCreatedPost(arguments: Bundle?) {
        super.onViewCreatedPost(arguments)
        if (PermissionHelper.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            vp_share?.adapter = mAdapter
            // Setting the limit to the page count keeps every page alive, so switching tabs does
            // not recreate the lists.
            vp_share?.offscreenPageLimit = mAdapter.count
        }
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
        if (!PermissionHelper.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val permissionItems = arrayListOf(PermissionItem.LOCATION)
            PermissionHelper.create(activity)
                    .permissions(permissionItems)
                    .checkMutiPermission(this)
        }
    }

    override fun setListener() {
        super.setListener()
        ed_search_word.setOnEditorActionListener(this)
        vp_share?.addOnPageChangeListener(this)
        tv_lift.setOnClickListener(this)
        iv_search_word.setOnClickListener(this)
        tv_right?.setOnClickListener(this)
    }

    override fun onAddressSelected(address: AddressDetails) {
        // The dialog opens only while the shop page is visible, so reloading the visible fragment
        // with mShopMap reaches the shop list.
        mShopMap["code"] = address.adressCode
        mShopMap["flag"] = address.addressFlag
        val fragment = getVisibleFragment() as OnReloadListener?
        fragment?.onReload(mShopMap)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The keyboard action follows the same path as tapping the search icon. Returning true
        // consumes the event for every action id.
        iv_search_word.callOnClick()
        return true
    }

    override fun onClick(v: View?) {
        val fragment = getVisibleFragment() as OnReloadListener?
        if (v == tv_lift) {
            // On the shop page, the left button opens the address dialog unless it is already
            // showing. On the goods page, it opens the right-side drawer popup.
            if (fragment is ShareShopFragment && !mDialog.isShowing) {
                mDialog.show()
            } else if (fragment is ShareGoodsFragment) {
                Popup.Builder(mBaseActivity)
                        .popupPosition(PopupPosition.Right)
                        .hasStatusBarShadow(true) //启用状态栏阴影
                        .asCustom(mDrawerPopup)
                        .show()
            }
        } else if (v == iv_search_word) {
            // The keyword goes into both maps, but only the current page's map is sent now.
            mShopMap["searchKeyWords"] = ed_search_word.textTrim
            mGoodsMap["searchKeyWords"] = ed_search_word.textTrim
            fragment?.onReload(getCurrentMap())
        } else if (v == tv_right) {
            // The right button switches between page 0 and page 1.
            if (fragment is ShareShopFragment) {
                vp_share.currentItem = 1
            } else if (fragment is ShareGoodsFragment) {
                vp_share.currentItem = 0
            }
        }
    }

    fun setSelectedTabPosition(position: Int) {
        vp_share.currentItem = position
    }

    private fun getCurrentMap(): MutableMap<String, String> {
        // Index 0 uses the shop map, and any other index uses the goods map.
        return if (vp_share.currentItem == 0) mShopMap else mGoodsMap
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The text is saved before setText, so the page being left keeps what was typed. For
        // example, typing "a" on the shop page and then moving to goods stores "a" in mShopText
        // and shows mGoodsText.
        if (position == 0) {
            tv_lift.text = "区县选择"
            tv_right.text = "积分兑换"
            mGoodsText = ed_search_word.text.toString()
            ed_search_word.setText(mShopText)
        } else {
            tv_lift.text = "分类选择"
            tv_right.text = "附近商家"
            mShopText = ed_search_word.text.toString()
            ed_search_word.setText(mGoodsText)
        }
    }

    override fun onClassClick(v: View?, clazz: String) {
        val fragment = getVisibleFragment() as OnReloadListener?
        mGoodsMap["goodsClassIds"] = clazz
        fragment?.onReload(getCurrentMap())
    }

    /**
     * Called by the permission helper when the request ends. It attaches the pager adapter without
     * checking the permission again.
     */
    override fun onFinish() {
        vp_share?.adapter = mAdapter
        vp_share?.offscreenPageLimit = mAdapter.count
    }

    override fun onClose() {
    }
}
