/*
 * Marks a list item whose view type defaults to zero. Its type setter does nothing unless an
 * implementation overrides it.
 */
package com.zennoren.apk.xcnet.bean.face

import com.chad.library.adapter.base.entity.MultiItemEntity

interface IChangeMulti:MultiItemEntity {
    override fun getItemType(): Int = 0
    fun setMultiType(type:Int){

    }
}
