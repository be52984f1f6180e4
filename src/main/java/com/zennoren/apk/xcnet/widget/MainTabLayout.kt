/*
 * Turns the pages of a ViewPager into tabs. When the adapter is a BaseHomePagerAdapter, it
 * inflates one icon-and-title view per page and installs each as that tab's custom view. Clicks on
 * those views go through a listener that decides whether the tab is selected. Reflection reaches
 * into the support TabLayout: it reads and clears private Tab fields. Before
 * super.setupWithViewPager runs, it puts its own adapter observer into the superclass field if
 * that field is still null. setTabTitles is a separate path that rebuilds plain text tabs from
 * strings and posts the selection.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.database.DataSetObserver
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHomePagerAdapter
import com.zendarel.kotlin.warp.setResourcesColor
import com.zendarel.kotlin.warp.setTextColorPrimary
import java.lang.reflect.Field

open class MainTabLayout : TabLayout {

    /**保存缓存*/
    private var mPagerAdapterObserverField: Field? = null

    /**
     * Decides whether a tapped custom tab view gets selected; while it is null, taps on custom
     * views select nothing.
     */
    var onCustomSelectListener: OnCustomSelectListener? = null

    /**
     * Reads the position that setField stored in the view tag, falling back to 0, and selects that
     * tab only when the listener returns true.
     */
    private val tabSelectedListener: (v: View) -> Unit = {
        val index = it.tag as? Int ?: 0
        var isSelect = false
        onCustomSelectListener?.apply { isSelect = onCustomSelect(index) }
        if (isSelect) {
            getTabAt(index)?.select()
        }
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun setCustomView(views: List<View>) {
        // Views are matched to tabs by index, so a size mismatch leaves every tab unchanged.
        if (tabCount != views.size) {
            return
        }
        for (position in 0 until tabCount) {
            // A missing tab ends the loop, so later tabs get no custom view.
            var tabAt: Tab = getTabAt(position) ?: return
            tabAt.setCustomView(views[position])
            setField(tabAt, position)
        }
    }

    /**
     * Reads the custom view back through the tab's private field, tags it with its position and
     * routes its clicks to tabSelectedListener.
     */
    private fun setField(tabAt: Tab, position: Int) {
        try {
            val tabClass = tabAt.javaClass
            val filedName = "customView"
            val viewName = "view"
            val customViewField = getAccessField(tabClass, filedName)
            val viewField = getAccessField(tabClass, viewName)
            val view = customViewField?.get(tabAt) as? View ?: return
            view.tag = position
            view.setOnClickListener(tabSelectedListener)
            /*清除tab对象的viewField */
            viewField?.set(tabAt, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tries the field name pagerAdapterObserver first, then mPagerAdapterObserver; an observer
     * already in the field is left in place.
     */
    private fun newPagerAdapterObserver(viewPager: ViewPager?) {
        /*兼容性处理*/
        mPagerAdapterObserverField = getAccessField(MainTabLayout::class.java.superclass, "pagerAdapterObserver")
        if (mPagerAdapterObserverField == null) {
            mPagerAdapterObserverField = getAccessField(MainTabLayout::class.java.superclass, "mPagerAdapterObserver")
        }
        val mPagerAdapterObserver = mPagerAdapterObserverField?.get(this)
        if (mPagerAdapterObserver == null && viewPager != null) {
            mPagerAdapterObserverField?.set(this, NewObserver(this, viewPager))
        }
    }

    fun setSelectedTabPosition(position: Int) {
        // Posted, so the selection runs after the current message, for example after setTabTitles
        // has added every tab.
        post {
            getTabAt(position)?.select()
        }
    }

    fun setTabTitles(title: ArrayList<String>?, selectTitle: String? = null) {
        removeAllTabs()
        var isEmpty = false
        // An empty list gets one blank title, which mutates the caller's list and shows one fixed
        // tab; a null list adds no tabs and uses scrollable mode.
        if (title != null && title.isEmpty()) {
            isEmpty = true
            title.add("")
        }
        tabMode = if (isEmpty) MODE_FIXED else MODE_SCROLLABLE
        title?.forEach {
            addTab(newTab().setText(it))
        }
        setSelectedTabPosition(getDatePosition(title, selectTitle))
    }

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        // Runs before super, so the observer is placed while the field may still be null.
        newPagerAdapterObserver(viewPager)
        super.setupWithViewPager(viewPager, autoRefresh)
        // Only a BaseHomePagerAdapter yields views; other adapters keep the tabs built by super.
        createTabView(viewPager)?.also {
            setCustomView(it)
        }
    }

    private class NewObserver(private val tabLayout: TabLayout, private val viewPager: ViewPager) : DataSetObserver() {

        override fun onChanged() {
            // Changes are ignored for BaseHomePagerAdapter; for other adapters the private
            // populateFromPagerAdapter is invoked by reflection.
            if (viewPager.adapter is BaseHomePagerAdapter) {
                return
            }
            try {
                TabLayout::class.java.getDeclaredMethod("populateFromPagerAdapter")?.also {
                    it.isAccessible = true
                    it.invoke(tabLayout)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun onInvalidated() {
            // Invalidation is handled exactly like a change.
            onChanged()
        }

    }

    /**
     * Returns the last index whose title equals selectTitle, or 0 when none match; for example,
     * ["a","b","a"] with "a" gives 2.
     */
    private fun getDatePosition(list: List<String>?, selectTitle: String? = null): Int {
        var position = 0
        list?.forEachIndexed { index, s ->
            if (s == selectTitle) {
                position = index
            }
        }
        return position
    }

    /**
     * Only fields declared on clazz itself are found, not inherited ones; a null class, a missing
     * name or an access failure gives null.
     */
    fun getAccessField(clazz: Class<*>?, name: String): Field? {
        try {
            var field = clazz?.getDeclaredField(name) ?: return null
            field.isAccessible = true
            return field
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    private fun createTabView(viewPager: ViewPager?): List<View>? {
        var primary: IntArray = intArrayOf(android.R.attr.colorPrimary)
        val type = viewPager?.context?.theme?.obtainStyledAttributes(primary)
        // With a null viewPager, colorPrimary stays null and the call below falls back to the
        // resource id R.color.colorAccent.
        val colorPrimary = type?.getColor(0, resources.getColor(R.color.colorPrimary))
        type?.recycle()
        val adapter = viewPager?.adapter ?: return null
        if (adapter is BaseHomePagerAdapter) {
            val views = mutableListOf<View>()
            val inflater = LayoutInflater.from(viewPager.context)
            for (i in 0 until adapter.count) {
                val view = inflater.inflate(R.layout.tab_item_main, null)
                val iv_tab_img = view.findViewById<ImageView>(R.id.iv_tab_img)
                // Icons are indexed by page, so adapter.icons needs at least count entries.
                iv_tab_img.setResourcesColor(adapter.icons[i], colorPrimary ?: R.color.colorAccent)
                val tv_tab_name = view.findViewById<TextView>(R.id.tv_tab_name)
                tv_tab_name.setTextColorPrimary()
                tv_tab_name.setText(adapter.getPageTitle(i))
                // The divider is hidden only on the last item; with 3 pages, items 0 and 1 show
                // it.
                if (i == adapter.count - 1) {
                    val view_main_line = view.findViewById<View>(R.id.view_main_line)
                    view_main_line.visibility = View.GONE
                } else {
                    val view_main_line = view.findViewById<View>(R.id.view_main_line)
                    view_main_line.visibility = View.VISIBLE
                }
                views.add(view)
            }
            return views
        }
        return null
    }


    /**
     * Any exception, including a missing customView field, yields null.
     */
    fun getTabCustomView(index: Int): View? {
        try {
            val tab = getTabAt(index)
            var customViewField: Field? = tab?.javaClass?.getDeclaredField("customView")
            customViewField?.isAccessible = true
            return customViewField?.get(tab) as? View
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun select(index: Int) {
        getTabAt(index)?.select()
    }

    interface OnCustomSelectListener {

        /**
         *true 选中对应的tab，false 不选中
         */
        fun onCustomSelect(position: Int): Boolean
    }

}
