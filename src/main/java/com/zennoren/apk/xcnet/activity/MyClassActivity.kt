/*
 * Lists the user's classes. One token-authenticated request fills the adapter with the lesson
 * list, and the response's is_show flag drives the bottom view. Tapping a row opens
 * MyClassDetailsActivity with that item, and onBindClick opens ClassCourseActivity.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.MyClassAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.HehLesson
import com.zennoren.apk.xcnet.bean.HehLessonItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.startActivity
import java.util.ArrayList

class MyClassActivity : BaseRecyclerActivity() {

    private val mAdapter by lazy { MyClassAdapter(mGlide) }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.my_class)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // The keyword and paging arguments are ignored, so every load fetches the whole list with
        // the token map.
        mHttpUtil.execute(HttpItem("userGetHehMyLessonList", tokenMap()), this)
    }

    override fun getBottomView(inflater: LayoutInflater): Int {
        return R.layout.layout_my_class_bottom
    }

    fun onBindClick(v: View){
        startActivity(ClassCourseActivity::class.java)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val hehLessonItem = adapter?.getItem(position) as? HehLessonItem
        if (hehLessonItem != null) {
            // Sent under "value", the key MyClassDetailsActivity reads back.
            startActivity(MyClassDetailsActivity::class.java, "value", hehLessonItem as Parcelable)
        }
    }

 override  fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first response is read, matching the single request made in loadNetworkData. A
        // null HehLesson passes a null list to the adapter.
        val hehLesson = responses[0].data as HehLesson?
        mAdapter.setNewData(hehLesson?.list)
        val bottomView = getBottomView()
        if (bottomView != null) {
            // The flag is true only when a lesson came back with is_show set; a null response
            // passes false.
            bottomView.setGone(hehLesson != null && hehLesson.is_show)
        }
    }

}
