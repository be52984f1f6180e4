/*
 * Shows an empty-state panel: it inflates a layout holding a title, a hint text, an image and a
 * submit button, and fills them from the constructor arguments. The hosting Activity is found
 * lazily through JZUtils.scanForActivity. In a MainActivity the button is hidden; anywhere else,
 * tapping it finishes the Activity.
 */
package com.zennoren.apk.xcnet.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.MainActivity
import com.zendarel.video.JZUtils

@SuppressLint("ViewConstructor")
class DefaultView(
    context: Context?,
    title: String? = "这里什么都没有哦",
    hit: String? = "去附近逛逛,看看有没有新发现~",
    src: Int = R.drawable.ic_default_empty
) : LinearLayout(context), View.OnClickListener {

    private val mActivity: Activity? by lazy { JZUtils.scanForActivity(context) }

    /**
     * Resolves the string resource ids through the context, so a null context gives null texts.
     */
    constructor(context: Context?, title: Int, hit: Int, src: Int = R.drawable.ic_default_empty) : this(
        context,
        context?.getString(title),
        context?.getString(hit),
        src
    )


    init {
        View.inflate(context, R.layout.layout_buy_car_empty, this)
        findViewById<TextView>(R.id.tv_empty_title).text = title
        findViewById<TextView>(R.id.tv_empty_hit).text = hit
        findViewById<ImageView>(R.id.iv_empty).also {
            // The button id comes from another package's R class, and this view is its click
            // listener, so taps reach onClick.
            findViewById<View>(com.zennoren.apk.yybb.R.id.bt_submit).setOnClickListener(this)
            it.setImageResource(src)
            if (mActivity is MainActivity) {
                findViewById<TextView>(com.zennoren.apk.yybb.R.id.bt_submit).visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        // A null activity makes the tap do nothing.
        if (mActivity !is MainActivity) {
            mActivity?.finish()
        }
    }


}
