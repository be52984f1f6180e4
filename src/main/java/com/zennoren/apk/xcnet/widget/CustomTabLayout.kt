/*
 * Adjusts the widths and margins of the tab views held in the slidingTabIndicator strip, which is
 * read by reflection from the class two levels above this one. Both methods post their work so
 * that it runs on a later pass of the UI thread rather than during the call. They do nothing when
 * the field or a tab's textView can't be read.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.zendarel.kotlin.warp.getChildren

import java.lang.reflect.Field

/**
 * 自定义TabLayout
 */
class CustomTabLayout : MainTabLayout {

	constructor(context: Context?) :
			this(context, null)

	constructor(context: Context?, attrs: AttributeSet?) :
			this(context, attrs, 0)

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
			super(context, attrs, defStyleAttr)

	private var slidingTabIndicatorField: Field? = null

	fun setIndicator(leftDip: Int, rightDip: Int) {
		post {
			slidingTabIndicatorField = getAccessField(this::class.java.superclass?.superclass, "slidingTabIndicator")
			val llTab = slidingTabIndicatorField?.get(this) as? LinearLayout
			if (llTab != null) {

				val left = dp2px(leftDip)
				val right = dp2px(rightDip)
				// Every tab gets an equal share of the strip through weight 1 and zero width, with
				// 5 px side padding and the given dp margins.
				llTab.getChildren().forEach { child ->
					child.setPadding(5, 0, 5, 0)
					val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
					params.leftMargin = left
					params.rightMargin = right
					child.layoutParams = params
					child.invalidate()
				}

			}
		}
	}

	fun setIndicatorWrapContent() {
		post {
			slidingTabIndicatorField = getAccessField(this::class.java.superclass?.superclass, "slidingTabIndicator")
			val slidingTabIndicator = slidingTabIndicatorField?.get(this) as? LinearLayout
			if (slidingTabIndicator != null) {
				val left = dp2px(10)
				slidingTabIndicator.getChildren().forEach {
					val mTextViewField = getAccessField(it::class.java, "textView")
					val mTextView = mTextViewField?.get(it) as? TextView
					if (mTextView != null) {
						it.setPadding(0, 0, 0, 0)
						// measure(0, 0) uses unspecified specs, so measuredWidth is the text's
						// natural width, which becomes the tab's width.
						mTextView.measure(0, 0)
						val width = mTextView.measuredWidth
						val params = it.layoutParams as LinearLayout.LayoutParams
						params.width = width
						params.leftMargin = left
						params.rightMargin = left
						it.layoutParams = params
						it.invalidate()
					}
				}
			}
		}
	}

	/**
	 * Converts with the system display metrics and truncates: 10 dp at density 2.75 gives 27 px.
	 */
	private fun dp2px(dip: Int): Int {
		val resources = Resources.getSystem()
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip.toFloat(), resources.getDisplayMetrics()).toInt()
	}
}
