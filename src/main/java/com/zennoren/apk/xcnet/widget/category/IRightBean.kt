package com.zennoren.apk.xcnet.widget.category

/**
 * Item shown in SectionAdapter. isSelect is mutable and is read on each bind to pick the
 * highlighted colours.
 */
interface IRightBean {
    val title:String
    val cover:String
    val id:String
    var isSelect:Boolean
}
