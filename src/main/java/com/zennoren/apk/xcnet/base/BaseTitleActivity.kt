/*
 * Wraps each activity's content in a vertical, coloured LinearLayout, with an optional title bar
 * on top chosen by an overridable type code. getLayoutView builds the root, asks getTitleView for
 * a bar, and then adds the content below it. The bar may be wrapped in an app bar whose first
 * child hosts it. The title views are found lazily by id. setListener sends clicks, typing and
 * search actions to overridable hooks, and initActivity fills in the title and right text from the
 * intent.
 */
package com.zennoren.apk.xcnet.base

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.widget.CustomLinearLayout
import com.zennoren.apk.xcnet.widget.drop.DropDownLayout
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.util.StatusBarUtil
import com.zendarel.kotlin.warp.TextWatcherImpl
import com.zendarel.kotlin.warp.addToGroup
import com.zendarel.kotlin.warp.drawable
import com.zendarel.kotlin.warp.inflate
import com.zendarel.kotlin.warp.setGone

/**
 * 包含标题栏的activity
 */
abstract class BaseTitleActivity : BaseActivity(){

  /**
   * Codes returned by getTitleBarType. getTitleView maps each code to one title layout, and
   * TYPE_NON inflates nothing.
   */
  companion object {
    const val TYPE_NON = -1 //没得标题栏
    const val TYPE_TITLE = 0 //正常标题栏
    const val TYPE_SEARCH = 1 //搜索标题栏
    const val TYPE_DROP = 2 //可以弹出对话框标题栏
    const val TYPE_MOVIE = 3 //标题栏上面加播放器的view
    const val TYPE_GATHER = 4 //标题栏上面加几个选项卡
    const val TYPE_GOODS = 5 //商品的标题栏
    const val TYPE_PRIMARY = 6 //主色标题栏
  }

  /**
   * Each lookup runs on first access and its result is kept. Views that the chosen title layout
   * lacks are null, so every use goes through a safe call.
   */
  private val mBackView: View? by lazy { findViewById<View>(com.zendarel.ui.R.id.iv_title_back) }
  private val mRightTextView: TextView? by lazy {findViewById<TextView>(R.id.tv_title_right)}
  private val mTitleTextView: TextView? by lazy {findViewById<TextView>(R.id.tv_title_name)}
  private val mRightImageView: ImageView? by lazy { findViewById<ImageView>(com.zennoren.apk.yybb.R.id.iv_title_right) }
  private val mLiftTextView: TextView? by lazy {findViewById<TextView>(R.id.tv_title_lift)}
  private val mDropDownLayout: DropDownLayout? by lazy { findViewById<DropDownLayout>(R.id.dl_title) }
  private val mWordEditText: EditText? by lazy {findViewById<EditText>(com.zennoren.apk.yybb.R.id.ed_search_word)}
  // 返回除了状态栏和虚拟按钮之外的activity根布局View
  override fun getLayoutView(inflate: LayoutInflater, res: Int): View? {
    val rootView = super.getLayoutView(inflate, res)
    val linearLayout = getRootLinearLayout()
    val titleView = getTitleView(linearLayout, inflate)
    // The title is added before the content so that it sits above it in the vertical layout. With
    // TYPE_NON nothing is added.
    if (titleView != null)
      linearLayout.addView(titleView)
    linearLayout.addToGroup(rootView, true)
    return linearLayout
  }

  override fun setListener() {
    super.setListener()
    // All four title buttons share one listener, which dispatches by view identity.
    mBackView?.setOnClickListener(defaultClickListener)
    mRightTextView?.setOnClickListener(defaultClickListener)
    mLiftTextView?.setOnClickListener(defaultClickListener)
    mRightImageView?.setOnClickListener(defaultClickListener)
    mWordEditText?.addTextChangedListener(defaultWatcher)
    mWordEditText?.setOnEditorActionListener(actionListener)
  }

  override fun initActivity(intent: Intent?, saved: Bundle?, inflater: LayoutInflater) {
    super.initActivity(intent, saved, inflater)
    mTitleTextView?.text = getActivityTitle(intent)
    val rightTitle = getRightTitle(intent)
    // Visibility follows whether getRightTitle returned an empty string. For TYPE_SEARCH the
    // default is the search string, so the right text is set.
    mRightTextView?.setGone(!TextUtils.isEmpty(rightTitle))
    mRightTextView?.text = rightTitle
  }

  /**
   * 返回标题栏的view
   */
  open fun getTitleView(viewGroup: ViewGroup, inflater: LayoutInflater): View? {
    var titleView: View? = null
    val layout = getTitleBarType()
    val appbar = getAppBarLayout(inflater, layout)
    // When an app bar exists, its first child becomes the parent and the title is attached into
    // it. Otherwise it inflates against the root without attaching, and getLayoutView adds it
    // later. With attachToRoot true, LayoutInflater returns the parent, so titleView is that
    // group.
    val group = appbar?.getChildAt(0) as? ViewGroup
    val parent = group ?: viewGroup
    val attachToRoot = group != null
    when (layout) {
      TYPE_NON -> {}
      TYPE_TITLE -> titleView = inflater.inflate(R.layout.layout_title_bar, parent, attachToRoot)
      TYPE_SEARCH -> titleView = inflater.inflate(R.layout.layout_title_search, parent, attachToRoot)
      TYPE_DROP -> titleView = inflater.inflate(R.layout.layout_title_drop, parent, attachToRoot)
      TYPE_MOVIE -> titleView = inflater.inflate(R.layout.layout_title_movie, parent, attachToRoot)
      TYPE_GATHER -> titleView = inflater.inflate(R.layout.layout_title_gather, parent, attachToRoot)
      TYPE_GOODS -> titleView = inflater.inflate(R.layout.layout_title_goods, parent, attachToRoot)
      TYPE_PRIMARY -> titleView = inflater.inflate(R.layout.layout_title_primary, parent, attachToRoot)
    }
    // Reads the theme's colorPrimary, falling back to the app colour, and recycles the array after
    // the read.
    val array = theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimary))
    val color = array.getColor(0, resources.getColor(R.color.colorPrimary))
    array.recycle()
    if (appbar != null && appbar.childCount > 0) {
      // Of the types that get an app bar, TYPE_TITLE, TYPE_SEARCH, TYPE_DROP, TYPE_GOODS and
      // TYPE_PRIMARY use the primary colour. TYPE_MOVIE, and any code outside the listed ones,
      // gets white.
      val color2 = if (TYPE_GOODS == layout || TYPE_PRIMARY == layout
        || TYPE_SEARCH == layout || TYPE_DROP == layout || TYPE_TITLE == layout) color else resources.getColor(R.color.white)
      appbar.getChildAt(0).setBackgroundColor(color2)
    }
    if (appbar != null && titleView != null) {
      // Status-bar padding is applied only when the title sits inside an app bar.
      StatusBarUtil.setViewPadding(titleView)
    }
    // Returns the app bar holding the title, else the bare title view, else null for TYPE_NON.
    return appbar ?: titleView
  }

  /**
   * 返回一个有颜色的线性布局根，作为该activity根布局
   */
  open fun getRootLinearLayout(): LinearLayout {
    val linearLayout = CustomLinearLayout(this)
    linearLayout.orientation = LinearLayout.VERTICAL
    linearLayout.setBackgroundColor(getLinearColor())
    // Makes the root account for system windows such as the status bar when it lays out its
    // children.
    linearLayout.fitsSystemWindows = true
    return linearLayout
  }

  /**
   * 返回一个APPBARLAYOUT
   */
  open fun getAppBarLayout(inflater: LayoutInflater, layout: Int): ViewGroup? {
    var inflate: ViewGroup? = null
    // TYPE_NON and TYPE_GATHER get no app bar. If the inflated layout is not a ViewGroup, null is
    // returned as well.
    if (layout != TYPE_NON && layout != TYPE_GATHER) {
      val inflate2 = inflater.inflate(R.layout.layout_title_appbar)
      inflate = if (inflate2 is ViewGroup) inflate2 else null
    }
    return inflate
  }

  fun setRightImageGone(show: Boolean) {
    mRightImageView?.setGone(show)
  }

  fun setRightImageResource(res: Int) {
    mRightImageView?.visibility = View.VISIBLE
    mRightImageView?.setImageResource(res)
  }

  fun setRightDrawable(res: Int, fangxiang: Int = 1) {
    mRightTextView?.drawable(res, fangxiang)
  }

  fun getDropDownLayout() = mDropDownLayout

  fun getTitleTextView() = mTitleTextView

  fun getWordEditText() = mWordEditText

  fun getTabLayout() = findViewById<TabLayout>(R.id.psts_tabs)

  fun setRightGone(show: Boolean) {
    mRightTextView?.setGone(show)
  }

  open fun getLinearColor(): Int {
    return resources.getColor(R.color.background_color)
  }

  open fun getTitleBarType(): Int {
    return TYPE_TITLE
  }

  open fun getActivityTitle(intent: Intent?): String {
    return ""
  }

  open fun getRightTitle(intent: Intent?): String {
    // A search-type bar shows the search string on its right unless a subclass overrides this.
    return if (getTitleBarType() == TYPE_SEARCH) getString(R.string.search_string) else ""
  }

  open fun getLiftTitle(intent: Intent?): String {
    return ""
  }

  private val defaultClickListener = View.OnClickListener { v ->
    when(v) {
      // The right image and the right text share onRightClick.
      mRightImageView, mRightTextView -> onRightClick(v)
      mLiftTextView -> onLiftClick(v)
      mBackView -> onBack(v)
    }
  }

  open fun onRightClick(v: View) {
    // Triggers a search only while the right title still equals the search string, so a subclass
    // that changes the right title disables this path.
    if (getTitleBarType() == TYPE_SEARCH && getRightTitle(getIntent()) == getString(R.string.search_string)) {
      onEditorAction(getWordEditText())
    }
  }

  open fun onTextChanged(s: CharSequence) {}

  open fun onEditorAction(editText: EditText?) {}

  open fun onLiftClick(v: View) {}

  open fun onBack(v: View) {
    onBackPressed()
  }

  private val actionListener = TextView.OnEditorActionListener({ v, actionId, event ->
    if (actionId == EditorInfo.IME_ACTION_SEARCH && v is EditText) {
      onEditorAction(v)
    }
    true
  })

  private val defaultWatcher = object : TextWatcherImpl() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      // Forwards only onTextChanged to the hook, turning a null sequence into an empty one.
      onTextChanged(s ?: "")
    }
  }
}
