/*
 * Builds a two-pane category picker: a vertical list of left entries and a two-column grid of
 * right items, in which any item whose view type is not 0 spans the full row. setCategoryData
 * fills both lists and records the grid index of every header in tPosition, so tapping left entry
 * i scrolls the grid to the i-th header. Scrolling the grid updates a floating title from the
 * first visible item, then highlights and centers each left entry whose title equals that text.
 * Tapping a grid item toggles its isSelect flag, which clearSelect resets and getSelectList reads.
 */
package com.zennoren.apk.xcnet.widget.category

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R

/**
 * 搜索左右联动
 */
class CategoryView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr), BaseQuickAdapter.OnItemClickListener {
    /**
     * Refilled on each setCategoryData call; the scroll listener indexes mRightList with grid
     * adapter positions, so its order must match the grid's data.
     */
    private val mLeftList: MutableList<ILiftBean> = arrayListOf()
    private val mRightList: MutableList<SectionBean<*>> = arrayListOf()

    private val mLinearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this@CategoryView.context, LinearLayoutManager.VERTICAL, false)
    }
    private val mShopLinearLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(this@CategoryView.context, 2)
    }
    private val mSearchLeftListQuickAdapter: LeftListAdapter by lazy { LeftListAdapter(arrayListOf()) }

    private val mSearchSectionQuickAdapter: SectionAdapter<IRightBean> by lazy {
        SectionAdapter(arrayListOf<SectionBean<IRightBean>>())
    }

    private var mSelectedRecyclerView: RecyclerView? = null
    private var mShopRecyclerView: RecyclerView? = null
    private var mRightTextView: TextView? = null

    /**
     * Grid index of each header, in order; e.g. headers at 0 and 4 give [0, 4], and the left click
     * handler reads it by left position.
     */
    private var tPosition = arrayListOf<Int>()

    /**
     * Grid position whose text the floating title shows; it starts at 0 and only the scroll
     * listener moves it.
     */
    private var first = 0
    /**
     * Height of the floating title, used to push the title up while the tracked header is below
     * it.
     */
    private var tHeight = 0

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    init {
        val categoryView = View.inflate(context, R.layout.view_category, this)
        mSelectedRecyclerView = categoryView.findViewById(R.id.rv_selected)
        mShopRecyclerView = categoryView.findViewById(R.id.rv_selected_lift)
        mRightTextView = categoryView.findViewById(R.id.tv_right_title)

        mSelectedRecyclerView?.layoutManager = mLinearLayoutManager
        mSearchLeftListQuickAdapter.bindToRecyclerView(mSelectedRecyclerView)

        // View type 0 items take one of the two columns; any other type, such as a header, takes
        // the whole row.
        mShopLinearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mSearchSectionQuickAdapter.getItemViewType(position) == 0)
                    1
                else
                    mShopLinearLayoutManager.spanCount
            }
        }
        mShopRecyclerView?.layoutManager = mShopLinearLayoutManager
        mSearchSectionQuickAdapter.bindToRecyclerView(mShopRecyclerView)

        // The decoration reads the same span lookup, so header and grid spacing follow the rule
        // above.
        mShopRecyclerView?.addItemDecoration(SpaceItemDecoration())
        mShopRecyclerView?.addOnScrollListener(RecyclerViewScroll())

        mSearchLeftListQuickAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Highlights and centers the tapped entry, then puts its matching header at the
                // top of the grid.
                mSearchLeftListQuickAdapter.selectItem(position)
                moveToCenter(position)
                mShopLinearLayoutManager.scrollToPositionWithOffset(tPosition[position], 0)
            }
        }

        mSearchSectionQuickAdapter.onItemClickListener = this
    }



    /**
     * Flips isSelect on the tapped item and redraws only that row.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? SectionBean<*>)?.apply {
            (this.t as IRightBean?)?.isSelect = !(this.t as IRightBean).isSelect
        }
        adapter?.notifyItemChanged(position)
    }

    fun <T : ILiftBean, S : IRightBean> setCategoryData(section: List<SectionBean<S>>, liftBean: List<T>) {
        mLeftList.clear()
        mRightList.clear()
        tPosition.clear()
        mLeftList.addAll(liftBean)
        mRightList.addAll(section)

        // Runs after both lists are filled, so each stored index is a grid adapter position.
        mRightList.forEachIndexed { index, sectionBean ->
            if (sectionBean.isHeader) {
                tPosition.add(index)
            }
        }
        mSearchLeftListQuickAdapter.setNewData(mLeftList)
        mSearchSectionQuickAdapter.setNewData(mRightList as List<SectionBean<IRightBean>>)
        // Skipped when section has no entry at index first, for example when section is empty.
        if (mRightList.getOrNull(first)?.isHeader == true) {
            mRightTextView?.text = mRightList[first].header
        }

    }

    private fun moveToCenter(position: Int) {
        mSelectedRecyclerView?.apply {
            // Converts an adapter position to a child index, e.g. position 5 with first visible 3
            // gives child 2. Nothing happens if the item is not laid out.
            val childAt = this.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition())
            // Distance that brings the child's top edge to the list's vertical middle; e.g. top
            // 600 in an 800-high list scrolls by 200.
            val y = (childAt ?: return@apply).top - this.height / 2
            this.smoothScrollBy(0, y)
        }

    }

    fun clearSelect() {
        // Clears the flag on each item that has a t, then redraws the whole grid.
        mSearchSectionQuickAdapter.data.forEach {
            it?.t?.isSelect = false
        }
        mSearchSectionQuickAdapter.notifyDataSetChanged()
    }

    fun getSelectList(): List<SectionBean<IRightBean>> {
        // Returns the items whose t is flagged; items with no t are dropped.
        return mSearchSectionQuickAdapter.data.filter { it?.t?.isSelect == true }
    }

    private inner class RecyclerViewScroll : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Position the title showed before this scroll event.
            val headerIndex = first

            if (mRightList[headerIndex].isHeader) {
                val viewByPosition = mShopLinearLayoutManager.findViewByPosition(headerIndex)
                if (viewByPosition != null)
                    // The title sits tHeight above the header's top; e.g. top 70 with height 50
                    // puts it at y 20. Once the header is within tHeight of the top, the title
                    // rests at 0.
                    if (viewByPosition.top >= tHeight) {
                        mRightTextView?.y = (viewByPosition.top - tHeight).toFloat()
                    } else {
                        mRightTextView?.y = 0f
                    }
            }

            val firstVisibleItemPosition = mShopLinearLayoutManager.findFirstVisibleItemPosition()
            // A new first visible item becomes the tracked position. A negative value means
            // nothing is laid out, so the old title is kept.
            if (headerIndex != firstVisibleItemPosition && firstVisibleItemPosition >= 0) {
                first = firstVisibleItemPosition
                mRightTextView?.y = 0f
                if (mRightList[first].isHeader) {
                    mRightTextView?.text = mRightList[first].header
                } else {
                    // A non-header item shows its own title instead of a section header.
                    mRightTextView?.text = (mRightList[first].t as IRightBean).title
                }
            }

            // Matches by title text, so every left entry whose title equals the current title is
            // selected and centered.
            mLeftList.forEachIndexed { index, iLiftBean ->
                if (iLiftBean.getTitle() == mRightTextView?.text) {
                    mSearchLeftListQuickAdapter.selectItem(index)
                    moveToCenter(index)
                }
            }

            //如果右侧列表滑动到最底部，则点亮左侧最后一个资源
            val lastVisibleItemPosition = mShopLinearLayoutManager.findLastCompletelyVisibleItemPosition()
            // This check runs after the title match, so at the bottom the last left entry replaces
            // any entry selected just above.
            if (lastVisibleItemPosition == mRightList.size - 1) {
                mSearchLeftListQuickAdapter.selectItem(mLeftList.size - 1)
                moveToCenter(mLeftList.size - 1)
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Read here because the title has no measured height at construction; 0 if the view is
            // missing.
            tHeight = (mRightTextView?.height ?: 0)
        }
    }

    /**
     * Gives full-width items space pixels on every side and spaces one-column items as a grid,
     * counting their positions among the one-column items only. The layout manager and adapter are
     * cached from the first parent that has them.
     */
    class SpaceItemDecoration(private val space: Int = 15) : RecyclerView.ItemDecoration() {
        private var mLayoutManager: RecyclerView.LayoutManager? = null
        private var mAdapter: BaseQuickAdapter<*, *>? = null
        private var mList: ArrayList<Int>? = null

        /**
         * Counts the full-width positions before ints. The list is rebuilt on every call, so it
         * reflects the current data.
         */
        private fun spanSizeLookup(ints: Int): Int {
            if (mLayoutManager == null || mAdapter == null) return 0

            if (mLayoutManager is GridLayoutManager) {
                mList = arrayListOf()
                mAdapter?.apply {
                    this.data.forEachIndexed { index, _ ->
                        val spanSize =
                            (mLayoutManager as GridLayoutManager).spanSizeLookup?.getSpanSize(index)
                        // A null or non-1 span counts as full width, the same test getItemOffsets
                        // uses.
                        if (spanSize == null || spanSize != 1) {
                            mList?.add(index)
                        }
                    }
                }
            }

            // E.g. full-width positions [0, 5] and ints 7 give 2.
            return mList?.filter { it < ints }?.size ?: 0
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State) {

            if (mLayoutManager == null) {
                mLayoutManager = parent.layoutManager
            }
            if (mLayoutManager == null) return

            if (mAdapter == null) {
                mAdapter = parent.adapter as? BaseQuickAdapter<*, *>
            }
            if (mAdapter == null) return

            val childLayoutPosition = parent.getChildLayoutPosition(view)
            if (mLayoutManager is GridLayoutManager) {
                val gridLayoutManager = mLayoutManager as GridLayoutManager
                val gridLayoutManagerSpanCount = gridLayoutManager.spanCount
                val itemCount = mAdapter!!.data.size
                //通过分组判断 type头部的跳过,即判断为头部
                val spanSize = gridLayoutManager.spanSizeLookup?.getSpanSize(childLayoutPosition)
                if (spanSize == null || spanSize != 1) {
                    outRect.set(space, space, space, space)
                } else {
                    // Subtracts the full-width items before this position, e.g. position 7 with
                    // headers at 0 and 5 becomes 5, so the column and row tests below work on grid
                    // indexes.
                    val spanSizeLookup = spanSizeLookup(childLayoutPosition)
                    getItemOffsetsNew(gridLayoutManagerSpanCount, childLayoutPosition - spanSizeLookup,
                        itemCount - spanSizeLookup, outRect)
                }

            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }

        private fun getItemOffsetsNew(spanCount: Int,
                                      position: Int,
                                      dataSize: Int,
                                      outRect: Rect) {
            // With 2 columns and space 15, index 3 gets left 7 and right 15: outer edges get full
            // space, inner edges half.
            val left = if (position % spanCount == 0) space else space / 2
            val right = if (position % spanCount == spanCount - 1) space else space / 2
            // Only the first row gets full top space; rows from index dataSize - spanCount on get
            // full bottom space.
            val top = if (position < spanCount) space else space / 2
            val bottom = if (position < dataSize - spanCount) space / 2 else space
            outRect.set(left, top, right, bottom)
        }
    }
}
