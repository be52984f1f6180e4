/*
 * Drives an image upload queue. After each upload request it copies the returned pfId or pfPath
 * into the parameters of a later request. With keys, the item at position i fills keyArray[i] on
 * the final request; without keys, each upload fills every name in PIC_IDS on the immediately next
 * request. isPfPath chooses whether the path or the id is copied. On success it shows a prompt and
 * gives the first item's UploadImage and the last item's BaseResponse to the lambda.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import android.widget.ImageView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.UploadImage
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.warp.loadBitmap

/**
 * 上传图片成功后回调
 */
class UploadImageCallback(activity: Activity?,
                          private val imageView: ImageView? = null,
                          keys: Array<String>? = null,
                          private val isPfPath: Boolean = false,
                          private val callback: ((img: UploadImage?, response: BaseResponse)-> Unit)? = null) : DefaultQueueCallback(activity) {

    private val keyArray = keys

    companion object {
        /**
         * Parameter names filled when no keys are given; every one receives the same value.
         */
        val PIC_IDS = arrayOf("background_pic_id", "headPicId", "qr_code_id", "id_card_pic_id")
    }

    override fun getLoadingTitle(activity: Activity?): String {
        return activity?.getString(R.string.uploading) ?: ""
    }

    /**
     * Returns true only when current holds a BaseResponse. A missing pfId or pfPath becomes an
     * empty string, and an Int id is turned into text, so 42 becomes "42".
     */
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        val response = current.response as? BaseResponse
        if (response != null) {
            val pfId = response.getValue<Int>("pfId")?.toString() ?: ""
            val pfPath = response.getValue<String>("pfPath") ?: ""
            val parameters = HashMap<String, Any?>()
            if (keyArray != null) {
                // Uses this item's position in the queue, and items past the end of keyArray add
                // nothing. Example: with keys [a, b] and three items, the first upload sets a and
                // the second sets b, both on the third item's method.
                val index = queue.queue.indexOf(current)
                if (index < keyArray.size) {
                    val oldParameters = queue.getParameters(queue.queue[queue.queue.size-1].method)
                    // The first write also adds token; later writes merge onto the existing map.
                    if (oldParameters == null) {
                        parameters["token"] = getToken()
                        parameters[keyArray[index]] = if (isPfPath) {
                            pfPath
                        } else {
                            pfId
                        }
                        queue.setParameters(queue.queue[queue.queue.size-1].method, parameters)
                    } else if (oldParameters is Map<*, *>){
                        parameters[keyArray[index]] = if (isPfPath) {
                            pfPath
                        } else {
                            pfId
                        }
                        // putAll runs after the new key is set, so an old entry with the same name
                        // overrides the fresh value.
                        parameters.putAll(oldParameters as Map<String, Any?>)
                        queue.setParameters(queue.queue[queue.queue.size-1].method, parameters)
                    }
                }
            } else {
                val oldParameters = queue.getParameters(next.method)
                if (oldParameters == null) {
                    parameters["token"] = getToken()
                    PIC_IDS.forEach {
                        parameters[it] = if (isPfPath) {
                            pfPath
                        } else {
                            pfId
                        }
                    }
                    queue.setParameters(next.method, parameters)
                } else if (oldParameters is Map<*, *>){
                    PIC_IDS.forEach {
                        parameters[it] = if (isPfPath) {
                            pfPath
                        } else {
                            pfId
                        }
                    }
                    // Same precedence here: existing values override the PIC_IDS entries.
                    parameters.putAll(oldParameters as Map<String, Any?>)
                    queue.setParameters(next.method, parameters)
                }
            }
            return true
        }
        return false
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        val activity = this.activity
        // Does nothing without an activity; the image comes from the first item's data and the
        // result from the last item's response.
        if (activity != null) {
            val img = responses[0].data as UploadImage?
            val response = responses[responses.size-1].response as? BaseResponse
            if (response != null) {
                PromptUtil.show(activity, response.isSuccess, response.message) {
                    // The image is loaded into imageView through getGlide() only on success, and
                    // only when both the view and the image are non-null.
                    if (response.isSuccess) {
                        callback?.invoke(img, response)
                        if (imageView != null && img != null) {
                            getGlide()?.loadBitmap(img.pfPath, imageView)
                        }
                    }
                }
            }
        }
    }
}
