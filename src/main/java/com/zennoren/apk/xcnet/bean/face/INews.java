/*
 * A parcelable news entry read only through getters; none has a default, so implementers supply
 * every value.
 */
package com.zennoren.apk.xcnet.bean.face;

import android.os.Parcelable;

public interface INews extends Parcelable {

    String getNewsHtml();

    String getNewsCover();

    String getNewsTitle();

    String getNewsContent();

    String getNewsTime();

    int getNewsSrcId();

    int getNewsView();
}
