/*
 * Minimal ILiftBean that only supplies a fixed title.
 */
package com.zennoren.apk.xcnet.bean.ext

import com.zennoren.apk.xcnet.widget.category.ILiftBean

class LiftBean(private val title: String) : ILiftBean { override fun getTitle() = title }
