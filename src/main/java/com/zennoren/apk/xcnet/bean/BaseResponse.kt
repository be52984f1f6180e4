package com.zennoren.apk.xcnet.bean

import android.text.TextUtils

open class BaseResponse {
    companion object {
        private var ZXC = "zxc"
        private var WLX = "wlx"
        fun getZXC(): String {
            return ZXC
        }

        fun getWLX(): String {
            return WLX
        }
    }

    var status = 0
    var code = -1
    var success: String? = ""
    var pagination = false
    var token: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    var msg: String? = ""
    var error: String? = ""
        get() {
            // A non-empty msg always wins over error. If both are empty, status 2 gives the
            // login-expired text and any other status gives the generic text.
            return if (!TextUtils.isEmpty(msg)) {
                msg
            } else if (TextUtils.isEmpty(field) && status == 2) {
                "登录信息过期，请重新登录"
            } else if (TextUtils.isEmpty(field)) {
                "未知错误"
            } else field
        }

    open fun getExtendData(): Any? {
        return null
    }

    /**
     * Only status 1 counts as success. code is not consulted.
     */
    fun isSuccess(): Boolean {
        return 1 == status
    }

    /**
     * Returns null when the extend data is null, not a List, or empty. An out-of-range position
     * throws inside the try and also yields null.
     */
    fun <V> getPositionValue(position: Int): V? {
        try {
            var extendData = getExtendData() ?: return null
            if (extendData is List<*> && extendData.isNotEmpty()) {
                return extendData.get(position) as? V
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * A null or empty field returns the whole extend data. Otherwise only fields declared on the
     * runtime class itself are searched, not inherited ones.
     */
    fun <V> getValue(field: String? = null): V? {
        try {
            var extendData = getExtendData() ?: return null
            if (field == null || field == "") return extendData as? V
            var declaredFields = extendData.javaClass.declaredFields
            for (f in declaredFields) {
                f.setAccessible(true)
                if (f.name == field) {
                    return f.get(extendData) as? V
                }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun isNonSecurity(): Boolean {
            // True only when the extend data is the String "0". A numeric 0 does not match.
            return "0" == getExtendData()
    }

    fun getMessage(): String {
        return if (isSuccess()) {
            success ?: ""
        } else {
            error ?: ""
        }
    }


}
