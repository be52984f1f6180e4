// Stand-in for the beauty filter library (com.zendarel.beauty): a panel of sliders (0-9) that sets the beauty,
// whiteness and ruddy levels on the IBeautyKit it is given; the filtering itself is the kit's.
package com.zendarel.beauty

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.zendarel.view.dp

open class BeautyPanelLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var kit: IBeautyKit? = null

    init {
        orientation = VERTICAL
        setPadding(getContext().dp(16), getContext().dp(8), getContext().dp(16), getContext().dp(8))
        slider("美颜") { kit?.setBeautyLevel(it) }
        slider("美白") { kit?.setWhitenessLevel(it) }
        slider("红润") { kit?.setRuddyLevel(it) }
    }

    private fun slider(title: String, apply: (Int) -> Unit) {
        addView(LinearLayout(context).apply {
            addView(TextView(context).apply { text = title })
            addView(SeekBar(context).apply {
                max = 9
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = apply(progress)
                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            }, LayoutParams(0, -2, 1f))
        })
    }

    fun setProxy(kit: IBeautyKit?) { this.kit = kit }
}
