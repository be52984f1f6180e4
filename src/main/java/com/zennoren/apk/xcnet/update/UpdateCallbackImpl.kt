/*
 * Maps the update-check reply into an UpdateAppBean, filling the bean's fields from the data
 * object only when status equals 1.
 */
package com.zennoren.apk.xcnet.update

import com.zendarel.kotlin.warp.fromJson
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateCallback
import org.json.JSONObject

class UpdateCallbackImpl : UpdateCallback() {

    override fun parseJson(json: String): UpdateAppBean {
        try {
            val jsonObject = JSONObject(json)
            if (jsonObject.optInt("status") == 1 && jsonObject.has("data")) {
                val jsonData = jsonObject.optJSONObject("data").toString()
                return jsonData.fromJson(UpdateAppBean::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Malformed JSON or any other status falls through to an empty bean.
        return UpdateAppBean()
    }
}
