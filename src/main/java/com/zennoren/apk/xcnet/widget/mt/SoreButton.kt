/*
 * Shows buttons as a horizontally paged grid. setData stores a copy of the models, and init cuts
 * them into pages of mRow*mLine items, each page a GridView backed by SortButtonAdapter inside a
 * ViewPager, with one indicator image per page in llIndicator. This view is the pager's page
 * listener, which recolours the indicators, and every grid's item listener, which passes the
 * clicked model to the OnSoreItemListener. setImageLoader, setOnSoreItemListener and setData must
 * come before init, because init reads the loader and data when it builds the adapters. Only the
 * two-argument constructor inflates the layout; with the other one, mViewPager and mLlIndicator
 * stay null and the pager and indicator steps do nothing.
 */
package com.zennoren.apk.xcnet.widget.mt

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import com.zennoren.apk.xcnet.R

class SoreButton : LinearLayout, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private var soreView: View? = null
    private var listSoreView: ArrayList<View> = ArrayList()
    private var mDatas: ArrayList<IButtonModel<*>> = ArrayList()
    /**
     * Used as the number of grid columns; a page holds mRow*mLine buttons.
     */
    private var mRow: Int = 5
    private var mLine: Int = 2
    private var mViewPager: ViewPager? = null
    private var mLlIndicator: LinearLayout? = null
    /**
     * Drawable resource for the selected indicator; 0 means an orange 10x2 dp bar is drawn
     * instead.
     */
    private var mRadioSelect: Int = 0
    /**
     * Drawable resource for unselected indicators; 0 means a grey 10x2 dp bar is drawn instead.
     */
    private var mRadioUnselected: Int = 0
    /**
     * Left and right margin in pixels around each indicator.
     */
    private var distance: Int = 0
    /**
     * One indicator per page, indexed by page number; rebuilt by each init.
     */
    private var mImageViews: Array<ImageView?>? = null
    private var mListener: OnSoreItemListener? = null
    private var mLoader: IImageLoader? = null
    /**
     * Page that init scrolls back to; captured in setData.
     */
    private var mCurrentItem = 0

    constructor(context: Context) : super(context)


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_sore_button, this, true)
        mViewPager = findViewById(R.id.viewPager) as ViewPager
        mLlIndicator = findViewById(R.id.llIndicator) as LinearLayout
        val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DynamicSoreView)
        if (typedArray != null) {
            // Attributes are read by index within DynamicSoreView: indices 2 and 3 give the
            // indicator resources (0 when unset), and index 0 gives the spacing, defaulting to 10.
            this.mRadioSelect = typedArray.getResourceId(2, 0)
            this.mRadioUnselected = typedArray.getResourceId(3, 0)
            this.distance = typedArray.getInteger(0, 10)
            typedArray.recycle()
        }
    }


    private fun initViewPager() {
        listSoreView = ArrayList()
        // With 10 buttons per page, 23 items give 2 full pages plus 1 partial page, so 3 in all;
        // 20 items give exactly 2; no items give 0 pages.
        val count = if (mDatas.size % (mRow * mLine) == 0) {
            // 数据刚好分满整页
            mDatas.size / (mRow * mLine)
        } else {
            // 剩余不满一页的数据再多出来一页
            mDatas.size / (mRow * mLine) + 1
        }
        var endIndex = 0
        var startIndex = 0
        for (i in 0 until count) {
            startIndex = endIndex
            endIndex = startIndex + mRow * mLine

            // Only the last page can be short; for 23 items the third page is subList(20, 23). The
            // sublists are views of mDatas, and setData assigns a new list instead of changing
            // this one.
            val data = if (endIndex <= mDatas.size) {
                mDatas.subList(startIndex, endIndex)
            } else {
                mDatas.subList(startIndex, mDatas.size)
            }

            val context = context
            soreView = GridView(context).apply {
                columnWidth = mLine
                numColumns = mRow
                adapter = SortButtonAdapter(getContext(), data, mLoader)
                // Clicks from every page's grid are routed to this view's onItemClick.
                onItemClickListener = this@SoreButton
            }

            listSoreView.add(soreView!!)
        }
        mViewPager?.adapter = ViewPagerAdapter(listSoreView)
        // 添加小圆点
        initLinearLayout(mViewPager, count, mLlIndicator)

        // Returns to the page that was shown before setData replaced the data.
        mViewPager?.setCurrentItem(mCurrentItem)
    }

    fun setOnSoreItemListener(listener: OnSoreItemListener): SoreButton {
        this.mListener = listener
        return this
    }

    fun setImageLoader(listener: IImageLoader): SoreButton {
        this.mLoader = listener
        return this
    }

    private fun initLinearLayout(viewPager: ViewPager?, pageSize: Int, mLlIndicator: LinearLayout?) {
        mLlIndicator?.run { this.removeAllViews() }
        mImageViews = arrayOfNulls(pageSize)

        for (i in 0 until pageSize) {
            val mImageView = ImageView(context)
            mImageViews!![i] = mImageView

            var mParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            mParams.setMargins(distance, 0, distance, 0)
            // The first indicator starts as selected, using the resource if given, otherwise an
            // orange bar; every other indicator uses the unselected resource or a grey bar.
            if (i == 0 && mRadioSelect != 0) {
                mImageView.setImageResource(mRadioSelect)
            } else if (i == 0) {
                mParams.width = dp2px(10f)
                mParams.height = dp2px(2f)
                mImageView.setBackgroundColor(Color.parseColor("#FF9900"))
            } else if (mRadioUnselected != 0) {
                mImageView.setImageResource(mRadioUnselected)
            } else {
                mParams.width = dp2px(10f)
                mParams.height = dp2px(2f)
                mImageView.setBackgroundColor(Color.parseColor("#BFBFBF"))
            }

            mLlIndicator?.addView(mImageView, mParams)

        }
        viewPager?.addOnPageChangeListener(this)
    }



    @Deprecated("")
    fun setDistance(distance: Int): SoreButton {
        this.distance = distance
        return this
    }

    @Deprecated("")
    fun setIndicator(radioSelect: Int, radioUnselected: Int): SoreButton {
        mRadioSelect = radioSelect
        mRadioUnselected = radioUnselected
        return this
    }



    fun setData(listView: List<IButtonModel<*>>?): SoreButton {

        if (listView == null) {
            return this
        }
        // Read before the data changes, so that init can reopen the same page after rebuilding.
        mCurrentItem = mViewPager?.currentItem ?: 0

        // Copied, so later changes to the caller's list do not reach the pages.
        mDatas = ArrayList(listView)
        return this
    }

    fun init(): SoreButton {
        initViewPager()
        return this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // getItemAtPosition returns the adapter's item, which is the model itself; any other item
        // is ignored.
        val model = parent?.getItemAtPosition(position) as? IButtonModel<*> ?: return
        mListener?.onItemClick(this, model)
    }


    // 设置PPT滚动监听（viewPager切换）（用来同步圆点）
    override fun onPageScrollStateChanged(arg0: Int) {

    }

    override
    fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

    override
    /**
     * For each index, the indicator at position is set to the selected look and every other
     * indicator to the unselected look; with no indicators nothing changes.
     */
    fun onPageSelected(position: Int) {
        if (null != mImageViews) {
            var i = 0
            val length = mImageViews!!.size
            while (i < length) {
                if (mRadioSelect != 0) {
                    mImageViews!![position]?.setImageResource(mRadioSelect)
                } else {
                    mImageViews!![position]?.setBackgroundColor(Color.parseColor("#FF9900"))
                }
                if (position != i) {
                    if (mRadioUnselected != 0) {
                        mImageViews!![i]?.setImageResource(mRadioUnselected)
                    } else {
                        mImageViews!![i]?.setBackgroundColor(Color.parseColor("#BFBFBF"))
                    }
                }
                i++
            }
        }

    }

    /**
     * Converts dp to pixels with the screen density and drops the fraction, so at density 2.0, 10
     * dp gives 20; any exception gives 0.
     */
    fun dp2px(dpVal: Float): Int {
        var dvVal = 0
        try {
            dvVal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dpVal, context?.resources?.displayMetrics).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dvVal
    }


}
