/*
 * Selection flag whose defaults keep isSelect false and ignore setSelect unless overridden.
 */
package com.zennoren.apk.xcnet.bean.face;

public interface ISelect {
    default boolean isSelect() {
        return false;
    }

    default void setSelect(boolean select) {

    }
}
