/*
 * One screen serves two lists for a single customer, chosen by the "type" extra: 0 for trace
 * records and any other value for remarks. The type picks the title, the list request method and
 * which add/edit activity opens. The "cust_id" extra is sent with each list request and passed to
 * the add screens. Rows are ITrackNursing items, and the delete button asks for confirmation
 * before calling the item's own method.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.TrackNursingAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.face.ITrackNursing
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.startActivityForResult

/**
 * 客户跟踪
 */
class TrackNursingActivity : BaseRecyclerActivity() {
    /**
     * A missing extra gives 0, which selects trace mode; a missing cust_id becomes an empty
     * string.
     */
    private val mType by lazy { intent?.getIntExtra("type", 0) ?: 0 }
    private val mCustId by lazy { intent?.getStringExtra("cust_id") ?: "" }
    private val mAdapter: TrackNursingAdapter by lazy { TrackNursingAdapter() }

    override fun getActivityTitle(intent: Intent?): String {
        return if (mType == 0) {
            getString(R.string.type_track)
        } else {
            getString(R.string.type_nursing)
        }
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter;
    }

    override fun getBottomView(inflater: LayoutInflater): Int {
        return R.layout.layout_bottom_add
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // For example, type 1 sends "kpGetCustomerRemarkList", and type 0 sends
        // "kpGetCustomerTraceList".
        val method = if (mType == 0) {
            "kpGetCustomerTraceList"
        } else {
            "kpGetCustomerRemarkList"
        }
        val p = HttpItem(method, tokenPageMap("cust_id" to mCustId))
        mHttpUtil.execute(p, this)
    }

    /**
     * Opens the add screen for the current type with only cust_id, so a new record is created
     * rather than an existing one edited.
     */
    fun onBindClick(v: View?) {
        if (mType == 0) {
            startActivityForResult(AddTrackActivity::class.java, "cust_id", mCustId)
        } else {
            startActivityForResult(AddNursingActivity::class.java, "cust_id", mCustId)
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as? ITrackNursing ?: return
        // The delete button is checked first, so it never falls through to opening the editor.
        if (view != null && view.id == R.id.bt_track_del) {
            NormalDialog.showConfirm(this, "是否删除${item.getContent()}", {
                // The row removal runs from the SuccessCallback lambda instead of straight after
                // execute.
                val callback = SuccessCallback(this, { mAdapter.remove(item) })
                // Each item supplies its own method name and id, so the record type decides which
                // delete request is sent.
                mHttpUtil.execute(HttpItem(item.getMethod(), tokenMap("id" to item.getSid())), callback)
            })
            return
        }
        if (mType == 0) {
            // Editing passes the whole item under "value", cast to Parcelable so it fits in the
            // intent.
            startActivityForResult(AddTrackActivity::class.java, "value", item as Parcelable)
        } else {
            startActivityForResult(AddNursingActivity::class.java, "value", item as Parcelable)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // A null page or null results yield an empty list. A refresh replaces the rows, while
        // later pages are appended.
        val date = responses[0].data as PageData<*>?
        var list = date?.results as MutableList<ITrackNursing>? ?: mutableListOf<ITrackNursing>()
        if (isRefresh) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list);
        }
    }
}
