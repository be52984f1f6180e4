/*
 * Wraps either a section header title or one right-column item for the sectioned adapter.
 */
package com.zennoren.apk.xcnet.widget.category

import com.chad.library.adapter.base.entity.SectionEntity

open class SectionBean<T : IRightBean> : SectionEntity<T> {
    constructor(isHeader: Boolean, title: String) : super(isHeader, title)
    constructor(t: T ) : super(t)
}
