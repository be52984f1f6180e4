/*
 * Left-pane entry; its title is matched against the grid's floating title.
 */
package com.zennoren.apk.xcnet.widget.category;

/**
 * desc: 搜索左侧条目
 */
public interface ILiftBean {
    String getTitle();
}
