/*
 * A ViewPager where a short tap on a visible page selects it. dispatchTouchEvent records the down
 * point and, on an up within DISTANCE, asks viewOfClickOnScreen which child lies under the finger,
 * using edges shifted to match CustomTransformer's scales; the page index comes from the tag
 * ClipPagerAdapter puts on each view. setCurrent maps an adapter item back to its index, and
 * hookeParentEvent feeds the parent's touches into the same handling.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * 具有动画效果的viewpager
 */
class ClipViewPager : ViewPager {
	/**
	 * Cleared after the first successful dispatchOnPageSelected call in setCurrent.
	 */
	private var mCurrentItem = true

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	private var downX: Float = 0f
	private var downY: Float = 0f

	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		if (ev.action == MotionEvent.ACTION_DOWN) {
			downX = ev.x
			downY = ev.y
		} else if (ev.action == MotionEvent.ACTION_UP) {
			val upX = ev.x
			val upY = ev.y

			// Moving more than DISTANCE px on either axis counts as a swipe, which is left to
			// ViewPager.
			if (Math.abs(upX - downX) > DISTANCE || Math.abs(upY - downY) > DISTANCE) {
				return super.dispatchTouchEvent(ev)
			}

			val view = viewOfClickOnScreen(ev)
			if (view != null) {
				val position = view.getTag() as Int
				if (currentItem != position) {
					currentItem = position
				}
				// 响应点击事件ViewPager.OnPageChangeListener.onPageSelected(position)专门用来监听页面选中状态，
			}
		}
		return super.dispatchTouchEvent(ev)
	}

	fun hookeParentEvent() {
		parent.let {
			(it as? View)?.setOnTouchListener { v, event ->
				dispatchTouchEvent(event)
			}
		}
	}

	fun setCurrent(any: Any) {
		val adapter = getAdapter()
		if (adapter is ClipPagerAdapter<*>) {
			var cur = 0
			for (i in 0 until adapter.count) {
				val item = adapter.getItemAtPosition(i)
				// Matches by equality or by equal toString(); the last match wins, and with none
				// the pager goes to 0.
				if (item == any || item?.toString() == any.toString()) {
					cur = i
				}
			}
			currentItem = cur

			if (mCurrentItem) {
				try {
					// Invokes ViewPager's dispatchOnPageSelected so listeners hear of the first
					// selection; on failure the flag stays set and the next call retries.
					val method = this.javaClass.superclass.getDeclaredMethod("dispatchOnPageSelected", Int::class.javaPrimitiveType)
					method.isAccessible = true
					method.invoke(this, cur)
					mCurrentItem = false
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
	}

	private fun viewOfClickOnScreen(ev: MotionEvent): View? {
		val childCount = childCount
		val currentIndex = currentItem as Int

		val location = IntArray(2)
		for (i in 0 until childCount) {
			val v = getChildAt(i)

			// A child without an Int tag ends the search with no hit.
			val position = v.getTag() as? Int ?: return null

			v.getLocationOnScreen(location)

			var minX = location[0]
			var minY = location[1]
			var maxX = location[0] + v.width
			var maxY = location[1] + v.height

			// For width 100 the edges shift by about 25 px left for a page before the current one,
			// 20 px right on the current page's left edge, and 10 px left for a page after it.
			if (position < currentIndex) {
				maxX -= (v.width * (1f - CustomTransformer.MIN_SCALE) * 0.5 + v.width * Math.abs(1f - CustomTransformer.MAX_SCALE) * 0.5).toInt()
				minX -= (v.width * (1f - CustomTransformer.MIN_SCALE) * 0.5 + v.width * Math.abs(1f - CustomTransformer.MAX_SCALE) * 0.5).toInt()
			} else if (position == currentIndex) {
				minX += (v.width * Math.abs(1f - CustomTransformer.MAX_SCALE)).toInt()
			} else if (position > currentIndex) {
				maxX -= (v.width * Math.abs(1f - CustomTransformer.MAX_SCALE) * 0.5).toInt()
				minX -= (v.width * Math.abs(1f - CustomTransformer.MAX_SCALE) * 0.5).toInt()
			}

			val x = ev.rawX
			val y = ev.rawY

			if (x > minX && x < maxX && y > minY && y < maxY) {
				return v
			}
		}

		return null
	}

	/**
	 * Scale runs linearly from MIN_SCALE one page away to MAX_SCALE when centred: position 0.5
	 * gives 0.7 + 0.5 × 0.1 = 0.75, and positions beyond ±1 are clamped.
	 */
	class CustomTransformer : ViewPager.PageTransformer {
		override fun transformPage(view: View, position: Float) {
			var pos = position
			if (pos < -1) {
				pos = -1f
			} else if (pos > 1) {
				pos = 1f
			}

			val tempScale: Float
			tempScale = if (pos < 0) 1 + pos else 1 - pos

			val slope = (MAX_SCALE - MIN_SCALE) / 1
			val scaleValue = MIN_SCALE + tempScale * slope
			view.scaleX = scaleValue
			view.scaleY = scaleValue
		}

		companion object {

			const val MIN_SCALE = 0.7f

			const val MAX_SCALE = 0.8f
		}
	}

	/**
	 * instantiateItem tags each view with its position, which ClipViewPager's tap test reads.
	 */
	abstract class ClipPagerAdapter<T> : PagerAdapter() {
		private val mData: MutableList<T> = mutableListOf()
		private val mViews: MutableList<View> = mutableListOf()

		override fun getCount(): Int {
			return mData.size
		}

		override fun isViewFromObject(view: View, obj: Any): Boolean {
			return view === obj
		}

		override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
			val view = `object` as View
			mViews.remove(view)
			container.removeView(view)
		}

		override fun instantiateItem(container: ViewGroup, position: Int): Any {
			val view = getItemView(container, position, mData[position])
			view.setTag(position)
			mViews.add(view)
			if (view.parent == null) container.addView(view)
			return view
		}

		fun setData(data: List<T>?) {
			mData.clear()
			if (data != null) {
				mData.addAll(data)
			}
			notifyDataSetChanged()
		}

		fun clear() {
			mData.clear()
			notifyDataSetChanged()
		}

		/**
		 * Out-of-range positions give null.
		 */
		fun getItemAtPosition(position: Int): T? {
			if (mData.size > position && position >= 0) {
				return mData[position]
			}
			return null
		}

		abstract fun getItemView(container: ViewGroup, position: Int, data: T): View
	}

	companion object {
		private val DISTANCE = 10f
	}
}
