/*
 * Describes a goods item for lists and detail screens, parcelable and selectable through ISelect.
 * Optional text fields default to empty strings, and both deletion flags default to false.
 */
package com.zennoren.apk.xcnet.bean.face;

import android.os.Parcelable;

public interface IGoods extends ISelect, Parcelable {
    /**
     * 缩略图
     */
    String getGoodsCover();

    /**
     * 标题
     */
    String getGoodsTitle();

    /**
     * 价格
     */
    String getGoodsPrice();

    /**
     * 市场价
     */
    default String getGoodsMenPrice() {
        return "";
    }

    /**
     * 返多少分销比
     */
    default String getDistribute() {
        return "";
    }

    /**
     * 产品属性
     */
    default String getGoodsAttr() {
        return "";
    }

    /**
     * 是否有红包
     */
    boolean isHot();

    String formatRedPackRate();

    /**
     * 是否需要电子卡
     */
    boolean isCapture();

    /**
     * 是否有赠品
     */
    boolean isFree();

    int getSrcid();

    String getGoodsSales();

    int getRedPackRate();

    String getGoodsIds();

    String getGoodsInventory();

    default boolean isShopDelete() {
        return false;
    }

    /**
     * 商品是否被限制购买
     */
    default boolean isGoodsDelete() {
        return false;
    }

    /**
     * 获取商品或者套餐的数量
     */
    default int getNewStock() {
        // Without an override the count is always 1, and setNewStock below drops its value, so
        // both must be overridden together.
        return 1;
    }

    default void setNewStock(int stock) {
    }

    /**
     * 距离
     */
    default double getGoodsDistance() {
        // -1.0 marks a goods item with no known distance.
        return -1.0;
    }
}
