package com.zennoren.apk.xcnet.share

import android.content.Context

import com.zennoren.apk.xcnet.R

interface IShareParam {

    companion object {
        /**
         * 创建默认分享参数
         *
         */
        fun newInstance(content: Context): IShareParam {
            // Default share: app name as title and company_about as details. The cover is the
            // ic_local resource id as a decimal string, not an image link.
            return IShareParam.newInstance(content.getString(R.string.app_name),
                    content.getString(R.string.company_about),
                    R.drawable.ic_local.toString(),
                    "https://www.company.example/")
        }

        fun newImageInstance(cover: String?): IShareParam {
            // Image-only share: title, details and url are all null.
            return IShareParam.newInstance(null, null, cover, null)
        }

        fun newInstance(title: String?, content: String?, cover: String?, url: String?): IShareParam {
            // The values are captured once, so the returned object always reports the values it
            // was created with.
            return object : IShareParam {
                override fun getShareCover(): String? = cover
                override fun getShareTitle(): String? = title
                override fun getShareDetails(): String? = content
                override fun getShareUrl(): String? = url
            }
        }
    }

    /**
     * 获取分享标题
     *
     * @return
     */
    fun getShareTitle(): String?

    /**
     * 获取分享描述
     *
     * @return
     */
    fun getShareDetails(): String?

    /**
     * 获取分享图标 链接
     *
     * @return
     */
    fun getShareCover(): String?

    /**
     * 获取分享链接
     *
     * @return
     */
    fun getShareUrl(): String?

}
