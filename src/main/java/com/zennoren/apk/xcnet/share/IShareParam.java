package com.zennoren.apk.xcnet.share;

import android.content.Context;

import com.zennoren.apk.xcnet.R;

public interface IShareParam {

    /**
     * 创建默认分享参数
     *
     */
    static IShareParam newInstance(Context content) {
        // Default share: app name as title and company_about as details. The cover is the
        // ic_local resource id as a decimal string, not an image link.
        return IShareParam.newInstance(content.getString(R.string.app_name),
                content.getString(R.string.company_about),
                String.valueOf(R.drawable.ic_local),
                "https://www.company.example/");
    }

    static IShareParam newImageInstance(String cover) {
        // Image-only share: title, details and url are all null.
        return IShareParam.newInstance(null, null, cover, null);
    }

    static IShareParam newInstance(final String title, final String content, final String cover, final String url) {
        // The values are captured once, so the returned object always reports the values it
        // was created with.
        return new IShareParam() {
            @Override
            public String getShareCover() {
                return cover;
            }

            @Override
            public String getShareTitle() {
                return title;
            }

            @Override
            public String getShareDetails() {
                return content;
            }

            @Override
            public String getShareUrl() {
                return url;
            }
        };
    }

    /**
     * 获取分享标题
     *
     * @return
     */
    String getShareTitle();

    /**
     * 获取分享描述
     *
     * @return
     */
    String getShareDetails();

    /**
     * 获取分享图标 链接
     *
     * @return
     */
    String getShareCover();

    /**
     * 获取分享链接
     *
     * @return
     */
    String getShareUrl();

}
