/*
 * Adapts fragments to a ViewPager and caches one per position, hiding pages instead of removing
 * them so that they stay alive. instantiateItem shows a cached fragment when getItemPosition
 * reports POSITION_UNCHANGED, and otherwise creates a new fragment, stores it and adds it.
 * destroyItem only hides. All show, hide and add calls collect in one transaction, which is opened
 * lazily and committed synchronously in finishUpdate. setPrimaryItem moves menu visibility and
 * userVisibleHint to the current page.
 */
package com.zendarel.kotlin.base

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList

abstract class BaseFragmentAdapter(private val fm: FragmentManager) : PagerAdapter() {

    protected val fragments: ArrayList<Fragment?> = ArrayList()
    private var mCurTransaction: FragmentTransaction? = null
    private var mCurrentPrimaryItem: Fragment? = null

    /**
     * Page count and titles come from this array; null means zero pages.
     */
    abstract val titles: Array<String>?

    abstract fun createFragment(position: Int): Fragment

    /**
     * Null for positions never instantiated or beyond the cache.
     */
    fun getItem(position: Int): Fragment? {
        if (fragments.size > position) {
            return fragments[position]
        }
        return null
    }

    override fun getCount(): Int {
        val titles = this.titles
        return titles?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence {
        val titles = this.titles
        return titles?.get(position) ?: ""
    }

    open fun getExtendInfo(): Any? {
        return null
    }

    override fun startUpdate(viewGroup: ViewGroup) {
        // Fragments are added to the container by its id, so a pager without an id cannot host
        // them.
        if (viewGroup.id == View.NO_ID) {
            throw IllegalStateException("ViewPager with adapter $this requires a view id")
        }
    }

    @SuppressLint("CommitTransaction")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var fragment: Fragment? = if (fragments.size > position) fragments[position] else null
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.fm.beginTransaction()
        }
        // PagerAdapter's default getItemPosition returns POSITION_UNCHANGED, so cached fragments
        // are reused unless a subclass reports otherwise; in that case a new fragment takes the
        // slot.
        if (fragment != null && getItemPosition(fragment) == POSITION_UNCHANGED) {
            this.mCurTransaction?.show(fragment)
            return fragment
        }
        fragment = createFragment(position)
        // Pads with nulls so the index exists; for example, size 1 and position 3 appends nulls at
        // indices 1 to 3 before index 3 is set.
        while (fragments.size <= position) {
            fragments.add(null)
        }
        // New pages start with the menu off and marked not visible, so lazy setup waits until
        // setPrimaryItem turns them on.
        fragment.setMenuVisibility(false)
        fragment.userVisibleHint = false
        fragments[position] = fragment
        this.mCurTransaction?.add(container.id, fragment)
        return fragment
    }

    @SuppressLint("CommitTransaction")
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = `object` as Fragment
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.fm.beginTransaction()
        }
        // The fragment is hidden, not removed, so it and its view survive for reuse in
        // instantiateItem.
        this.mCurTransaction?.hide(fragment)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = `object` as Fragment
        if (fragment !== this.mCurrentPrimaryItem) {
            this.mCurrentPrimaryItem?.setMenuVisibility(false)
            this.mCurrentPrimaryItem?.userVisibleHint = false
            fragment.setMenuVisibility(true)
            fragment.userVisibleHint = true
            this.mCurrentPrimaryItem = fragment
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        if (this.mCurTransaction != null) {
            // Runs the batched operations immediately, even after state has been saved, then
            // clears the transaction so the next update opens a new one.
            this.mCurTransaction?.commitNowAllowingStateLoss()
            this.mCurTransaction = null
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Matches a page only when the fragment's current view is the very same object.
        return (`object` as Fragment).view === view
    }
}
