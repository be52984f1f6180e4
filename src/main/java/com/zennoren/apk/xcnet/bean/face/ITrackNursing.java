/*
 * Parcelable tracking record that exposes its content, method, remark, date and getSid value as
 * strings, so it can travel through Android bundles and intents.
 */
package com.zennoren.apk.xcnet.bean.face;

import android.os.Parcelable;

public interface ITrackNursing extends Parcelable {
    /**
     * 护理内容
     */
    String getContent();

    /**
     * 护理方式
     */
    String getMethod();

    /**
     * 备注
     */
    String getRemark();

    /**
     * 跟踪日期
     */
    String getDate();

    /**
     * 跟踪人
     */
    String getSid();
}
