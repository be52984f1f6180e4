/*
 * SectionBean rows holding either a header title or a wrapped RightBean.
 */
package com.zennoren.apk.xcnet.bean.ext

import com.zennoren.apk.xcnet.widget.category.SectionBean

class RightSectionBean : SectionBean<RightBean> {
    constructor(isHeader: Boolean, title: String) : super(isHeader, title)
    constructor(t: RightBean) : super(t)
}
