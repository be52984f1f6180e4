/*
 * Shows a popup with minimum and maximum price fields. Pressing submit passes both trimmed texts
 * to the listener and closes the popup. `onClick` is attached only to the submit button, so any
 * click on it reads both fields at that moment.
 */
package com.zennoren.apk.xcnet.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText

import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.popup.impl.PartShadowPopupView

@SuppressLint("ViewConstructor")
class PricePartShadowPopup(context: Context, private val callback: OnPriceClickListener? = null) : PartShadowPopupView(context), View.OnClickListener {

    private var mMinEditText: EditText? = null
    private var mMaxEditText: EditText? = null

    override fun getImplLayoutId(): Int = R.layout.layout_part_price

    override fun onCreate() {
        super.onCreate()
        mMinEditText = findViewById(R.id.ed_nearby_min)
        mMaxEditText = findViewById(R.id.ed_nearby_max)
        findViewById<View?>(R.id.bt_nearby_submit)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A missing field falls back to an empty string, so the listener never gets null. The text
        // is not checked as a number here, and min may exceed max.
        val min = mMinEditText?.getTextTrim() ?: ""
        val max = mMaxEditText?.getTextTrim() ?: ""
        callback?.onPriceClick(min, max)
        dismiss()
    }


}
