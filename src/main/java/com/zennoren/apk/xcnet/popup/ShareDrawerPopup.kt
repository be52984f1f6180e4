/*
 * Shows a drawer that loads the goods type list into a `CategoryView`. The left list has one name
 * per type. The right list has, for each type, a header followed by its children. The reset and OK
 * buttons share one handler: both send the selected ids, joined with commas, to the listener and
 * close the drawer. Reset clears the selection first.
 */
package com.zennoren.apk.xcnet.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.ext.LiftBean
import com.zennoren.apk.xcnet.bean.ext.RightBean
import com.zennoren.apk.xcnet.bean.ext.RightSectionBean
import com.zennoren.apk.xcnet.bean.GoodsTypeChilds
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.Callback
import com.zennoren.apk.xcnet.widget.category.CategoryView
import com.zendarel.kotlin.util.StatusBarUtil
import com.zendarel.kotlin.warp.showToast
import com.zendarel.popup.core.DrawerPopupView

@SuppressLint("ViewConstructor")
class ShareDrawerPopup(context: Context, private val callback: OnClassClickListener? = null) : DrawerPopupView(context), Callback, View.OnClickListener {

    private var mResetView: View? = null
    private var mSubmitView: View? = null
    private var mCategoryView: CategoryView? = null

    override fun getImplLayoutId(): Int = R.layout.layout_drawer_share_class

    override fun onCreate() {
        super.onCreate()
        mResetView = findViewById(R.id.bt_nearby_reset)
        mSubmitView = findViewById(R.id.bt_nearby_ok)
        mCategoryView = findViewById(R.id.cv_class_content)
        StatusBarUtil.setViewPadding(findViewById(R.id.tv_class_title))
        mSubmitView?.setOnClickListener(this)
        mResetView?.setOnClickListener(this)
        // This request takes no parameters.
        val httpItem = HttpItem("publicGetGoodsTypeList")
        OkHttpUtil.with(context).execute(httpItem, this)
    }

    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        context?.showToast(e.toString())
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Only the first response is used. A null list leaves the category view unchanged.
        val list = responses[0].data as List<GoodsTypeChilds>?
        list?.let {
            // For example, types A with children [x, y] and B with [z] give left [A, B] and right
            // [header A, x, y, header B, z]. A missing name becomes an empty string.
            val mutableListOf1 = mutableListOf<LiftBean>()
            val mutableListOf2 = mutableListOf<RightSectionBean>()
            it.forEach { types ->
                mutableListOf1.add(LiftBean(types.thisObjs?.thisObj?.name ?: ""))
                mutableListOf2.add(RightSectionBean(true, types.thisObjs?.thisObj?.name
                        ?: ""))
                types.childs?.forEachIndexed { index, nit ->
                    val bean = RightBean(nit, index)
                    mutableListOf2.add(RightSectionBean(bean))
                }
            }
            // The right-hand list is passed first and the left-hand list second.
            mCategoryView?.setCategoryData(mutableListOf2, mutableListOf1)
        }
    }

    override fun isActive(queue: HttpQueue): Boolean = isShow()
    override fun onClick(v: View?) {
        if (v == mResetView) {
            mCategoryView?.clearSelect()
        }
        val selectList = mCategoryView?.getSelectList()
        // Ids are joined like "3,7". A null `CategoryView` or selection list sends an empty
        // string.
        callback?.onClassClick(v, selectList?.joinToString(separator = ",") { it.t.id } ?: "")
        dismiss()
    }

}
