/*
 * Describes an item by title, cover, id and a settable selection flag.
 */
package com.zennoren.apk.xcnet.widget.category;

public interface IRightBean {
    String getTitle();

    String getCover();

    String getId();

    boolean isSelect();

    void setSelect(boolean select);
}
