/*
 * Adds the given view when a page is created and removes it when the page is destroyed, using the
 * view itself as the page key.
 */
package com.zennoren.apk.xcnet.widget.mt

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/** Pages of ready-made views, one view a page. */
class ViewPagerAdapter(private val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    /**
     * Identity comparison works because instantiateItem returns the view as the key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
