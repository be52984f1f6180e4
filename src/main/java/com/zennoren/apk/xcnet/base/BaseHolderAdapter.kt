/*
 * Bases a RecyclerView adapter on BaseQuickAdapter that drops null items from incoming data. It
 * defers removals while the list is scrolling and keeps a per-view-type pool of view holders built
 * ahead of time. onCreateViewHolder takes the oldest pooled holder, or inflates one through
 * baseCreateViewHolder, and then calls checkHolderCache. checkHolderCache asks AsyncInflaterUtil
 * for one more holder; onBackgroundThread builds it and onMainThread adds it to mMap, which only
 * those two paths touch. The nested classes supply a grid layout manager with type-based span
 * sizes and two item decorations for spacing and drawn grid dividers.
 */
package com.zennoren.apk.xcnet.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.support.annotation.ColorInt
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zendarel.kotlin.util.AsyncInflaterUtil
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.view.SwipeMenuLayout

/**
 * Subclasses bind rows in convertNotNull. The adapter itself is the AsyncInflaterUtil listener, so
 * background-built holders come back to this instance's pool.
 */
abstract class BaseHolderAdapter<T, K : BaseViewHolder> : BaseQuickAdapter<T, K>, AsyncInflaterUtil.OnAsyncInflaterListener<K> {

    /**
     * Every constructor leaves this true and nothing here sets it false; subclasses turn pooling
     * off by overriding isAsyncInflater(), which is what the pooling code reads.
     */
    private var isAsyncInflater = true
    /**
     * Main-looper handler used to retry remove and removeList 500 ms later while the list is not
     * idle.
     */
    val mH = Handler(Looper.getMainLooper())
    /**
     * Pool of ready holders keyed by view type; entries are consumed from the front in
     * onCreateViewHolder and appended in onMainThread.
     */
    val mMap = HashMap<Int, ArrayList<K>>()
    //创建initCount个item数据
    private var initCount = 0

    fun getInitCount() = initCount

    fun setInitCount(count: Int) {
        initCount = count
    }

    /**
     * initCount records the size of the supplied list, or 0 when it is null.
     */
    constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data) {
        isAsyncInflater = true
        initCount = data?.size ?: 0
    }

    /**
     * Passes layout id 0 to the primary constructor; initCount is set again to the same data size.
     */
    constructor(data: List<T>?) : this(0, data) {
        initCount = data?.size ?: 0
    }

    constructor(layoutResId: Int) : this(layoutResId, mutableListOf<T>())

    /**
     * Fills the list with initCount null placeholders, which convert skips, so the list shows that
     * many empty rows until setNewData replaces them. For example, an initCount of 3 gives three
     * rows that bind nothing, and 0 or less leaves the list empty.
     */
    constructor(layoutResId: Int, initCount: Int) : this(layoutResId, mutableListOf<T>()) {
        if (initCount > 0) {
            this.initCount = initCount
            this.mData.addAll(createNull(initCount))
        }
    }

    /**
     * 是否开启异步刷新 true
     */
    open fun isAsyncInflater(): Boolean = isAsyncInflater

    /**
     * Only stores the view; super receives it on the first setNewData or addData call, so no empty
     * view is shown before data has been supplied.
     */
    override fun setEmptyView(emptyView: View?) {
        this.mEmptyView = emptyView
    }

    /**
     *　设置数据　过滤空数据
     */
    override fun setNewData(data: List<T?>?) {
        // Removes nulls, including placeholders made by createNull; a null argument makes list
        // null and is passed on to super unchanged.
        val list = data?.filter { null != it }
        if (null != list) {
            super.setNewData(list)
        } else {
            super.setNewData(data)
        }
        // Hands the stored empty view to super once, only if super has none yet.
        if (null == emptyView && null != mEmptyView) {
            super.setEmptyView(mEmptyView!!)
        }
    }

    /**
     * 添加数据　过滤空数据
     */
    override fun addData(newData: Collection<T>) {
        // Drops null elements before handing them to super.
        val filter = newData.filter { null != it }
        super.addData(filter)
        if (null == emptyView && null != mEmptyView) {
            super.setEmptyView(mEmptyView!!)
        }
    }

    private var mEmptyView: View? = null

    /**
     * Null holders or items, such as createNull placeholders, are skipped so convertNotNull always
     * gets non-null arguments.
     */
    override fun convert(helper: K?, item: T?) {
        if (null != helper && null != item) {
            convertNotNull(helper, item)
        }
    }

    /**
     * 删除数据
     */
    open fun remove(data: T?) {
        // Looks the item up by equality and removes only the first match.
        val indexOf = getData().indexOf(data)
        if (indexOf >= 0) {
            // Removes at once when the adapter has no RecyclerView or the list is idle; during a
            // scroll or fling it falls through to a retry.
            if (getRecyclerView() == null || getRecyclerView()?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                super.remove(indexOf)
                return
            }
        }
        // Retries only when the item was found; each retry searches again by value, so earlier
        // index shifts do not matter, and an item already gone stops the retries.
        indexOf.let {
            if (indexOf >= 0) mH.postDelayed({ remove(data) }, 500)
        }
    }

    /**
     * 删除数据
     */
    fun removeList(list: List<T>) {
        // Removes each element by value straight from mData and redraws everything with
        // notifyDataSetChanged; while scrolling it retries every 500 ms with the same list.
        if (getRecyclerView() == null || getRecyclerView()?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            list.forEach { mData.remove(it) }
            notifyDataSetChanged()
            return
        }
        mH.postDelayed({ removeList(list) }, 500)
    }

    /**
     * The range 0..initCount-1 yields exactly initCount nulls; a count of 0 or less yields an
     * empty list.
     */
    private fun createNull(initCount: Int): MutableList<T?> {
        val list = arrayListOf<T?>()
        for (i in 0..initCount - 1) {
            list.add(null)
        }
        return list
    }

    /**
     * 获取所有数据的数量
     */
    fun getDataCount() = mData.size

    /**
     * 执行显示部分数据
     */
    abstract fun convertNotNull(helper: K, item: T)

    /**
     * 由于对异步刷新解析数据 需要缓存各个类型的View以达到快速滑动的目的
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        // Pooled holders are used only while pooling is enabled; the oldest entry is taken first.
        val arrayList = mMap[viewType]
        val holder: K
        if (isAsyncInflater() && null != arrayList && arrayList.size > 0) {
            LogUtil.e("Holder", "onCreateViewHolder  -> 缓存 view ")
            holder = arrayList.removeAt(0)
        } else {
            LogUtil.e("Holder", "onCreateViewHolder  -> 新建 view ")
            holder = baseCreateViewHolder(parent, viewType)
        }
        // Runs after both paths, so every creation of a view type can trigger another background
        // inflate for that type.
        checkHolderCache(parent, viewType)
        return holder
    }

    //判断holder缓存使用情况
    private fun checkHolderCache(parent: ViewGroup, viewType: Int) {
        //未开启异步解析则不缓存
        if (!isAsyncInflater()) return
        // A pool with two entries or fewer, or no pool yet, requests one more holder. For example,
        // a pool of 3 that gives up one holder drops to 2, so one request is made. Requests still
        // in flight are not counted.
        val arrayList = mMap[viewType]
        //缓存池中缓存数量不超过两个 则会创建缓存
        if (null == arrayList || arrayList.size <= 2) {
            LogUtil.e("Holder", "checkHolderCache 异步创建 view 缓存 ")
            // viewType is passed as the arguments value that onBackgroundThread and onMainThread
            // read back to pick the pool.
            AsyncInflaterUtil.inflater(parent.context, parent, viewType, this)
        }
    }

    /**
     * Builds a holder through BaseQuickAdapter and then attaches click listeners, except for
     * loading, header, empty and footer rows.
     */
    private fun baseCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        val convertView = super.onCreateViewHolder(parent, viewType)
        return when (viewType) {
            //空数据或者加载布局等不要对其进行监听
            LOADING_VIEW, HEADER_VIEW, EMPTY_VIEW, FOOTER_VIEW -> convertView
            else -> bindClickListener(getBindClickView(convertView), convertView)
        }
    }

    //获取需要绑定监听事件的View
    open fun getBindClickView(baseViewHolder: BaseViewHolder?): android.view.View? {
        // For a SwipeMenuLayout row, listeners go on its first child rather than on the swipe
        // container.
        val itemView = baseViewHolder?.itemView ?: return null
        if (itemView is SwipeMenuLayout) return itemView.getChildAt(0)
        return itemView
    }

    //绑定监听事件
    @Suppress("UNCHECKED_CAST")
    open fun bindClickListener(view: android.view.View?, baseViewHolder: BaseViewHolder): K {
        // The position is read at click time and reduced by the header count, so listeners receive
        // a data index even after items move.
        view?.setOnClickListener { v ->
            onItemClickListener?.onItemClick(this@BaseHolderAdapter, v, baseViewHolder.layoutPosition - headerLayoutCount)
        }
        // Reports the event as not handled when no long-click listener is set.
        view?.setOnLongClickListener { v: android.view.View? ->
            onItemLongClickListener?.onItemLongClick(this@BaseHolderAdapter, v, baseViewHolder.layoutPosition - headerLayoutCount) ?: false
        }
        return baseViewHolder as K
    }

    //在子线程中创建ViewHolder
    override fun onBackgroundThread(arguments: Any?, group: ViewGroup?): K? {
        // Non-Int arguments fall back to view type 0; a null group throws here.
        val viewType = arguments as? Int ?: 0
        return baseCreateViewHolder(group!!, viewType)
    }

    //在主线程中将创建好的ViewHolder放入对应类型的缓存池
    @Suppress("UNCHECKED_CAST")
    override fun onMainThread(v: K?, arguments: Any?, group: ViewGroup?) {
        // A failed background inflate pools nothing; onCreateViewHolder then inflates as usual.
        v ?: return
        // Creates the pool list for a view type on its first arrival.
        val viewType = arguments as? Int ?: 0
        val arrayList = mMap[viewType] ?: ArrayList<K>().apply { mMap[viewType] = this }
        arrayList.add(v as K)
    }

    /**
     * Gives view type 1 a single span and every other type a full row. For example, with spanCount
     * 3, type-1 items sit three per row while headers take all three spans.
     */
    class ClassGridLayoutManager(private var mAdapter: BaseQuickAdapter<*, *>, context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

        /**
         * The delegate is set up by this property's initializer before init runs, so init can
         * assign the lookup; the getter override then returns this same lookup to every caller.
         */
        private val mSpanSizeLookup: ClassSpanSizeLookup by lazy { ClassSpanSizeLookup(mAdapter, this) }

        init {
            spanSizeLookup = mSpanSizeLookup
        }

        override fun getSpanSizeLookup(): SpanSizeLookup {
            return mSpanSizeLookup
        }

        class ClassSpanSizeLookup(private var mAdapter: BaseQuickAdapter<*, *>, private val mManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                val itemViewType = mAdapter.getItemViewType(position)
                return when (itemViewType) {
                    1 -> 1
                    else -> mManager.spanCount
                }
            }
        }
    }

    /**
     * 适用于LRV GRV 可设置Divider的间距
     */
    class SpaceItemDecoration(
            private val space: Int = 15,
            private val offsetLinear: Boolean = false//是否对线性布局进行偏移操作
    ) : android.support.v7.widget.RecyclerView.ItemDecoration() {

        /**
         * Adapter and layout manager are cached on the first getItemOffsets call and never
         * refreshed, so the decoration stays bound to the first RecyclerView it meets.
         */
        private var mAdapter: BaseQuickAdapter<*, *>? = null
        private var mLayoutManager: android.support.v7.widget.RecyclerView.LayoutManager? = null
        /**
         * Data indexes whose span size is not 1. Rebuilt on each use, so it reflects the current
         * data.
         */
        private var mList: ArrayList<Int>? = null

        /**
         * 统计在 position 之前 spanSize 不为 1 的 item 数量
         */
        private fun spanSizeLookup(ints: Int): Int {
            // Without a grid manager, mList is left as it was from an earlier call, or null, which
            // counts as 0. The count indexes data items directly, while callers pass adapter
            // positions as the bound. For example, data spans [3,1,1,3,1] and a bound of 4 give
            // indexes 0 and 3, so the result is 2.
            if (null == mLayoutManager || null == mAdapter) return 0
            if (mLayoutManager is GridLayoutManager) {
                this.mList = arrayListOf()
                mAdapter?.let { adapter ->
                    val data = adapter.data
                    data.forEachIndexed { index, t ->
                        val spanSizeLookup = (mLayoutManager as GridLayoutManager).spanSizeLookup
                        val spanSize = spanSizeLookup?.getSpanSize(index)
                        if (null == spanSize || spanSize != 1) {
                            this.mList?.add(index)
                        }
                    }
                }
            }
            return mList.let {
                if (null != it) it.filter { it < ints }.size else 0
            }
        }

        /**
         * 开始对position位置的布局进行偏移
         *
         * @param outRect item的偏移量
         * @param view    当前item view
         * @param parent  RecyclerView
         * @param state   State
         */
        override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: android.support.v7.widget.RecyclerView, state: android.support.v7.widget.RecyclerView.State) {
            // With no layout manager, or an adapter that is not a BaseQuickAdapter, the method
            // returns and outRect keeps whatever it held.
            if (null == mLayoutManager) mLayoutManager = parent.layoutManager ?: return
            val layoutManager = mLayoutManager as android.support.v7.widget.RecyclerView.LayoutManager
            if (null == mAdapter) mAdapter = parent.adapter as? BaseQuickAdapter<*, *> ?: return
            val adapter = mAdapter as BaseQuickAdapter<*, *>
            val position = parent.getChildLayoutPosition(view)
            if (layoutManager is GridLayoutManager || layoutManager is android.support.v7.widget.StaggeredGridLayoutManager) {//grid or StaggeredGridLayoutManager
                // With headers or footers present, positions before the first data item or past
                // the last one get the default offsets; only data rows are spaced.
                if (adapter.headerLayoutCount > 0 || adapter.footerLayoutCount > 0) {
                    when (position) {
                        in 0..adapter.headerLayoutCount - 1 -> super.getItemOffsets(outRect, view, parent, state)//广告布局或者HEADER或者FOOTER布局不作偏移
                        !in 0..adapter.headerLayoutCount + adapter.data.size - 1 -> super.getItemOffsets(outRect, view, parent, state)//广告布局或者HEADER或者FOOTER布局不作偏移
                        else -> {
                            val newPosition = position - adapter.headerLayoutCount
                            if (layoutManager is GridLayoutManager) {
                                val spanCount = layoutManager.spanCount
                                val dataSize = adapter.data.size
                                val spanSize = layoutManager.spanSizeLookup?.getSpanSize(position)
                                // Full-span rows get no offset. Single-span rows are placed by
                                // their position minus the number of wider data items before them,
                                // so cells count only grid slots.
                                if (null == spanSize || spanSize != 1) outRect.set(0, 0, 0, 0)
                                else getItemOffsetsNew(spanCount, position - spanSizeLookup(position), dataSize, outRect)
                            } else if (layoutManager is android.support.v7.widget.StaggeredGridLayoutManager) {
                                val spanCount = layoutManager.spanCount
                                val dataSize = adapter.data.size
                                // Staggered grids use the data index without header adjustment.
                                getItemOffsetsNew(spanCount, newPosition, dataSize, outRect)
                            }
                        }
                    }
                } else {
                    if (layoutManager is GridLayoutManager) {
                        val spanCount = layoutManager.spanCount
                        val dataSize = adapter.data.size
                        val spanSize = layoutManager.spanSizeLookup?.getSpanSize(position)
                        if (null == spanSize || spanSize != 1) outRect.set(0, 0, 0, 0)
                        else getItemOffsetsNew(spanCount, position - spanSizeLookup(position), dataSize, outRect)
                    } else if (layoutManager is android.support.v7.widget.StaggeredGridLayoutManager) {
                        val spanCount = layoutManager.spanCount
                        val dataSize = adapter.data.size
                        getItemOffsetsNew(spanCount, position, dataSize, outRect)
                    }
                }
            } else if (offsetLinear && layoutManager is android.support.v7.widget.LinearLayoutManager) {//linear
                val dataSize = adapter.data.size
                getLinearItemOffsetsNew(position, dataSize, outRect)
            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }


        /**
         * 进行position位置的布局进行偏移
         *
         * @param spanCount 列数
         * @param position  Item view 位置
         * @param dataSize  数据总量
         * @param outRect   item的偏移量
         */
        private fun getItemOffsetsNew(spanCount: Int, position: Int, dataSize: Int, outRect: android.graphics.Rect) {
            // Edge sides get the full space and inner sides get half, using integer division. For
            // example, with space 15, spanCount 3 and dataSize 9, position 0 gives left 15, top
            // 15, right 7, bottom 7. Position 4 gives 7 on every side because it is in the middle
            // column, not in the first row and below index 6.
            val left = if (position % spanCount == 0) space else space / 2//左间距
            val right = if (position % spanCount == spanCount - 1) space else space / 2//右间距
            val top = if (position < spanCount) space else space / 2//上间距
            val bottom = if (position < dataSize - spanCount) space / 2 else space//底部间距
            outRect.set(left, top, right, bottom)
        }

        /**
         * 线性布局进行偏移
         *
         * @param position Item view 位置
         * @param dataSize 数据总条目
         * @param outRect  item的偏移量
         */
        private fun getLinearItemOffsetsNew(position: Int, dataSize: Int, outRect: android.graphics.Rect) {
            // Both horizontal sides always get the full space; only the first item's top and the
            // last item's bottom get the full space, and other edges get half.
            val top = if (position == 0) this.space else this.space / 2//顶部间距
            val bottom = if (position == dataSize - 1) this.space else this.space / 2//底部间距
            outRect.set(this.space, top, this.space, bottom)
        }
    }

    /**
     * 添加grid divider的分割线
     */
    class GridDividerItemDecoration(private val mDividerWidth: Int, @ColorInt color: Int) : RecyclerView.ItemDecoration() {
        /**
         * Fill paint shared by every divider rectangle drawn in draw.
         */
        private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            mPaint.color = color //分割线颜色
            mPaint.style = Paint.Style.FILL //分割线样式
        }

        /**
         * Splits the divider widths so all columns end up the same width. For example, with
         * spanCount 3 and width 12, everyWidth is 8 and everyLeft is 4, so columns get left/right
         * of 0/8, 4/4 and 8/0, each losing 8 px. The last row gets no bottom gap.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = (view.layoutParams as android.support.v7.widget.RecyclerView.LayoutParams).viewLayoutPosition //获取当前item的位置
            val spanCount = getSpanCount(parent) //获取当前布局管理器的列数
            // Counts every adapter item, headers and footers included.
            val childCount = parent.adapter?.itemCount ?: 0 //获取适配器中的item数量
            val isLastRow = isLastRow(parent, itemPosition, spanCount, childCount) //判断是否是最后一行
            isLastColumn(parent, itemPosition, spanCount, childCount) //判断是否是最后一列
            //设置间隙。此处采用平分宽度的算法
            val everyWidth = (spanCount - 1) * mDividerWidth / spanCount //每一个ItemView需要减去的宽度
            val everyLeft = mDividerWidth - everyWidth //第一列需要减去的宽度
            val left = itemPosition % spanCount * everyLeft //当前列数的item左边需要设置的间隙
            val top = 0 //不设置上间隙
            val right = everyWidth - left //右边同理
            var bottom = mDividerWidth //底部同理
            if (isLastRow) {
                bottom = 0
            }
            outRect.set(left, top, right, bottom)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            draw(c, parent)
        }

        /**
         * For each visible child, draws one bar under it across its width and one bar to its
         * right. The vertical bar runs mDividerWidth past the child's bottom so the two bars meet
         * at the corner.
         */
        private fun draw(canvas: Canvas, parent: RecyclerView) {
            val childSize = parent.childCount
            for (index in 0 until childSize) {
                val child = parent.getChildAt(index)
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                var startX = child.left.toFloat()
                var endX = child.right.toFloat()
                var startY = (child.bottom + layoutParams.bottomMargin).toFloat()
                var endY = startY + mDividerWidth
                canvas.drawRect(startX, startY, endX, endY, mPaint)
                startX = (child.right + layoutParams.rightMargin).toFloat()
                endX = startX + mDividerWidth
                startY = child.top.toFloat()
                endY = (child.bottom + mDividerWidth).toFloat()
                canvas.drawRect(startX, startY, endX, endY, mPaint)
            }
        }

        /*判断是否为最后一列*/
        private fun isLastColumn(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
            val layoutManager = parent.layoutManager
            if (layoutManager is GridLayoutManager) {
                // For example, with spanCount 3, positions 2, 5 and 8 are last in their row.
                return (pos + 1) % spanCount == 0
            } else if (layoutManager is StaggeredGridLayoutManager) {
                val orientation = layoutManager.orientation
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    return (pos + 1) % spanCount == 0
                } else {
                    return pos >= childCount - childCount % spanCount
                }
            }
            return false
        }

        /*判断是否为最后一行*/
        private fun isLastRow(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
            val layoutManager = parent.layoutManager
            if (layoutManager is GridLayoutManager) {
                // Rows are counted with ceiling division. For example, 7 items in 3 columns make 3
                // rows: position 6 is in row 3, so it is the last row, while position 5 is in row
                // 2.
                val lines = if (childCount % spanCount == 0) childCount / spanCount else childCount / spanCount + 1
                return lines == pos / spanCount + 1
            } else if (layoutManager is StaggeredGridLayoutManager) {
                val orientation = layoutManager.orientation
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    // Matches positions at or after childCount minus its remainder. For example, 7
                    // items in 3 spans give 6, so only position 6 matches, and 9 items give 9, so
                    // no position matches.
                    return pos >= childCount - childCount % spanCount
                } else {
                    return (pos + 1) % spanCount == 0
                }
            }
            return false
        }

        /*获取列数*/
        private fun getSpanCount(parent: RecyclerView): Int {
            // Stays -1 for any layout manager other than the two grid types.
            var spanCount = -1
            val layoutManager = parent.layoutManager
            if (layoutManager is GridLayoutManager) {
                spanCount = layoutManager.spanCount
            } else if (layoutManager is StaggeredGridLayoutManager) {
                spanCount = layoutManager.spanCount
            }
            return spanCount
        }

    }

}
