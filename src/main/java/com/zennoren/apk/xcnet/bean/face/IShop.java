/*
 * Describes a shop for lists and its web page, parcelable and selectable through ISelect. Of its
 * own methods only isShopDelete has a default (false); every other getter must be implemented.
 */
package com.zennoren.apk.xcnet.bean.face;

import android.os.Parcelable;

public interface IShop extends ISelect, Parcelable {
    String getShopCover();

    String getShopId();

    String getShopAd();

    String getShopHome();

    String getShopWebId();

    String getShopTitle();

    String getShopAddress();

    /**
     * 是否有红包
     */
    boolean isRedPack();

    /**
     * 是否显示积分
     */
    boolean isScoreShow();

    /**
     * 距离
     */
    String getShopKM();

    /**
     * 是否会被删除
     */
    default boolean isShopDelete() {
        return false;
    }

    String getShopPhone();

    String toWebURL();

    String getUid();

    int getShopAdColor();
}
