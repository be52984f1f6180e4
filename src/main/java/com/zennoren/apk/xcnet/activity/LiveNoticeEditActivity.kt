/*
 * Lets the user create or edit a live broadcast notice with a title, content, start and end time
 * and a cover image, then sends it to the server. When the intent carries a LiveNotice under
 * "value", initActivity fills the form from it and publishing calls editForecast; otherwise
 * publishing calls publishForecast. The cover comes from FilePicker's crop flow and lands in mFile
 * through onActivityResult. The two lazy time pickers write formatted times into the start and end
 * text views, which publishing later reads back.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.LiveNotice
import com.zennoren.apk.xcnet.dialog.DatePickerDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.http.call.UploadImageCallback
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.MaxEditText
import com.zendarel.filepicker.FilePicker
import com.zendarel.kotlin.util.DateUtil
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.showToast

import java.io.File

class LiveNoticeEditActivity : BaseTitleActivity(), DatePickerDialog.OnDateSelectedListener, DialogInterface.OnDismissListener {

    /**
     * Cover cropped in this session; null means no new image was picked, so an edit keeps the
     * cover from value.
     */
    private var mFile: File? = null

    /**
     * Notice passed in for editing; null switches the screen to publishing a new one. It is read
     * lazily, so intent is only read on first use.
     */
    private val value: LiveNotice? by lazy {
        intent?.getParcelableExtra<LiveNotice?>("value")
    }

    override fun getLayout(): Int = R.layout.activity_live_test_4

    override fun getActivityTitle(intent: Intent?): String = "直播预告"

    /**
     * Each field is set from value, so for a new notice every field is given null and shows empty.
     */
    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        findViewById<DelEditText>(R.id.ed_live_title)?.setText(value?.title)
        findViewById<MaxEditText>(R.id.ed_live_content)?.setText(value?.content)
        findViewById<TextView>(R.id.tv_live_start)?.setText(value?.start_time)
        findViewById<TextView>(R.id.tv_live_end)?.setText(value?.end_time)
        val iv = findViewById<ImageView>(R.id.iv_cover)
        mGlide.loadBitmap(value?.cover, iv)
    }

    /**
     * Built on first show. Picking a time writes it to tv_live_start as yyyy-MM-dd HH:mm:ss; the
     * type flags show year through minute, with no seconds column.
     */
    private val mStartDialog by lazy {
        val pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, _ ->
            findViewById<TextView>(R.id.tv_live_start)?.setText(DateUtil.format(date.time, "yyyy-MM-dd HH:mm:ss"))
        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel(" 年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDecorView(null)
                .build()
        pvTime
    }

    /**
     * Same picker setup as mStartDialog, but it writes into tv_live_end.
     */
    private val mEndDialog by lazy {
        val pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, _ ->
            findViewById<TextView>(R.id.tv_live_end)?.setText(DateUtil.format(date.time, "yyyy-MM-dd HH:mm:ss"))
        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel(" 年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDecorView(null)
                .build()
        pvTime
    }

    /**
     * The request code is not checked, so any successful result with data is read as a crop
     * result. If getUCropFile yields null, the earlier cover and mFile stay.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val file = FilePicker.getUCropFile(data) ?: return
            mFile = file
            val iv = findViewById<ImageView>(R.id.iv_cover)
            mGlide.loadBitmap(mFile, iv)
        }
    }

    /**
     * Routes clicks by comparing the clicked view with each control looked up by id.
     */
    fun onBindClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_cover)) {
            // Opens picking and cropping with FilePicker.U2X3 and 1; the result comes back through
            // onActivityResult.
            FilePicker.from(this).chooseUCrop(FilePicker.U2X3, 1).start()
        } else if (v == findViewById<TextView>(R.id.btn_publish)) {
            // checkEmpty is given the message for an empty field; a true result stops publishing
            // at that field.
            if (findViewById<DelEditText>(R.id.ed_live_title).checkEmpty("标题不能为空")) {
                return
            }
            if (findViewById<TextView>(R.id.tv_live_start).checkEmpty("开始时间不能为空")) {
                return
            }
            if (findViewById<TextView>(R.id.tv_live_end).checkEmpty("结束时间不能为空")) {
                return
            }
            if (findViewById<TextView>(R.id.tv_live_end).checkEmpty("结束时间不能为空")) {
                return
            }
            // A cover is required, either a new file or an existing one. For a new notice value is
            // null, so passing this check means mFile is set, which the publish branch relies on.
            if (mFile == null && TextUtils.isEmpty(value?.cover)) {
                showToast("封面不能为空")
                return
            }
            val title = findViewById<DelEditText>(R.id.ed_live_title).getTextTrim()
            val content = findViewById<MaxEditText>(R.id.ed_live_content).getTextTrim()
            val start = findViewById<TextView>(R.id.tv_live_start).getTextTrim()
            val end = findViewById<TextView>(R.id.tv_live_end).getTextTrim()
            // Base parameters shared by all three requests; the later branches add cover and id.
            var params = tokenMap( "title" to title, "content" to content, "start_time" to start, "end_time" to end)
            if (value != null) {
                // Edit without a new image: the old cover is resent along with the id, as a single
                // request finished by FinishCallback.
                if (mFile == null) {
                    params = params.of("cover" to value?.cover, "id" to value?.id)
                    val item = HttpItem("editForecast", params)
                    mHttpUtil.execute(item, FinishCallback(this))
                } else {
                    // Edit with a new image: cover is left out of params here. The image upload
                    // item goes first in the list, the callback is given the key cover, and its
                    // lambda calls finishAndResult.
                    params = params.of("id" to value?.id)
                    val item = HttpItem("editForecast", params)
                    val file = HttpItem.createImageHttp(mFile, mToken)
                    val callback = UploadImageCallback(this, keys = arrayOf("cover")) { _, _ ->
                        finishAndResult()
                    }
                    mHttpUtil.execute(arrayListOf(file, item), callback)
                }
            } else {
                // New notice: the same upload-then-request pairing as an edit with a new image,
                // but sent to publishForecast without an id.
                val item = HttpItem("publishForecast", params)
                val file = HttpItem.createImageHttp(mFile, mToken)
                val callback = UploadImageCallback(this, keys = arrayOf("cover")) { _, _ ->
                    finishAndResult()
                }
                mHttpUtil.execute(arrayListOf(file, item), callback)
            }
        } else if (v == findViewById<TextView>(R.id.tv_live_start)) {
            // The first click builds the lazy start picker before showing it.
            mStartDialog.show()
        } else if (v == findViewById<TextView>(R.id.tv_live_end)) {
            mEndDialog.show()
        }
    }

    override fun onDateSelected(pdate: String, date: String) {

    }

    override fun onCancel() {

    }

    override fun onDismiss(dialog: DialogInterface?) {

    }

}
