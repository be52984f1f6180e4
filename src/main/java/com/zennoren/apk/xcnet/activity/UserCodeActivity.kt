/*
 * Shows the user's QR code and lets the user upload or delete it. The userGetQRCode request
 * answers in onHttpSuccess. A 1:1 cropped pick returns through onActivityResult and is uploaded,
 * and deletion has its own callback. Every path ends in setViewVisible.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.http.call.UploadImageCallback
import com.zendarel.filepicker.FilePicker
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setGone

/**
 * 上传与删除用户二维码界面
 */
class UserCodeActivity : BaseSignActivity(), View.OnClickListener {

    override fun getLayout(): Int {
        return R.layout.activity_user_code
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.upload_code)
    }

    override fun setListener() {
        super.setListener()
        findViewById<TextView>(R.id.tv_upload).setOnClickListener(this)
        findViewById<View>(R.id.tv_del).setOnClickListener(this)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        mHttpUtil.execute(HttpItem("userGetQRCode", tokenMap()), this)
    }

    /**
     * The image and delete views get the same flag and the upload button gets the opposite one, so
     * they always swap together; image has a default, so the delete path passes only the flag.
     */
    private fun setViewVisible(visible: Boolean, image: String? = "") {
        findViewById<ImageView>(R.id.iv_code).setGone(visible)
        findViewById<TextView>(R.id.tv_del).setGone(visible)
        findViewById<TextView>(R.id.tv_upload).setGone(!visible)
        mGlide.loadBitmap(image, findViewById<ImageView>(R.id.iv_code))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches the one given to chooseUCrop in onClick; if no cropped file comes
        // back, no request is sent.
        if (requestCode == 0 && data != null) {
            val file = FilePicker.getUCropFile(data) ?: return
            val list = ArrayList<HttpItem>()
            // The image item is listed before the userUploadingQRCode item and both go in one
            // execute call; the image is shown only if the result reports success.
            list.add(HttpItem.createImageHttp(file, mToken))
            list.add(HttpItem("userUploadingQRCode"))
            mHttpUtil.execute(
                list, UploadImageCallback(
                    this,
                    findViewById<View>(R.id.iv_code) as ImageView
                ) { image, obj ->
                    setViewVisible(obj.isSuccess, image?.pfPath)
                }
            )
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<View>(R.id.tv_upload)) {
            FilePicker.from(this).chooseUCrop(FilePicker.U1X1, 0).start()
        } else if (v == findViewById<View>(R.id.tv_del)) {
            // A successful delete passes false and a failed one passes true.
            mHttpUtil.execute(
                HttpItem("userDeleteQRCode", this.tokenMap()),
                SubmitCallback(this) { setViewVisible(!it.isSuccess) }
            )
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Only the first response is read; a null or empty string gives false, the same state as
        // after a successful delete, and any other string is used as the image path.
        val response = responses[0].data as String?
        val visible = response != null && response.isNotEmpty()
        setViewVisible(visible, response)
    }

}
