package com.zendarel.kotlin.warp

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.util.ValidatorUtil

/**
 * true shows the view; false or null hides it (GONE).
 */
fun View?.setGone(show: Boolean?) {
    this?.visibility = if (show == true) View.VISIBLE else View.GONE
}

fun Any.setGone(view: View?, show: Boolean?) {
    view.setGone(show)
}

/**
 * Same rule as [setGone]: true (shown) or false/null (GONE).
 */
var View.gone: Boolean?
    get() = visibility == View.VISIBLE
    @JvmName("setGoneValue") set(value) = setGone(value)

/**
 * true shows the view, false makes it INVISIBLE so it keeps its space.
 */
fun View.setInVisibility(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}

fun View.getParentView(): ViewGroup? = parent as? ViewGroup

fun View.removeParent() {
    getParentView()?.removeView(this)
}

/**
 * Shows or hides (GONE) the parent; [level] climbs further, 1 meaning the grandparent.
 */
fun View.setParentGone(show: Boolean?, level: Int = 0) {
    var view: View? = getParentView()
    for (i in 0 until level) view = view?.getParentView()
    view?.setGone(show)
}

fun View.setParentVisible(visibility: Int) {
    getParentView()?.visibility = visibility
}

/**
 * Shows or hides (GONE) the view placed just before the parent in the grandparent.
 */
fun View.setParentPreviousSiblingGone(show: Boolean?) {
    val parent = getParentView() ?: return
    val group = parent.getParentView() ?: return
    val index = group.indexOfChild(parent)
    if (index > 0) group.getChildAt(index - 1).setGone(show)
}

fun ViewGroup.getChildren(): List<View> = (0 until childCount).map { getChildAt(it) }

/**
 * The descendants whose class is exactly [clazz], depth first; a match is not searched further.
 */
fun <T> View.findViewByTagClass(clazz: Class<T>): List<T>? {
    val list = arrayListOf<T>()
    (this as? ViewGroup)?.getChildren()?.forEach {
        if (it.javaClass == clazz) list.add(it as T) else it.findViewByTagClass(clazz)?.let { found -> list.addAll(found) }
    }
    return list
}

/**
 * Moves [view] out of its current parent into this group. With [fill] the view fills the group, and the
 * group takes the view's layout params, so that it stands in the view's place.
 */
fun ViewGroup.addToGroup(view: View?, fill: Boolean = false) {
    view ?: return
    view.removeParent()
    if (fill) {
        view.layoutParams?.let { layoutParams = it }
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    } else addView(view)
}

fun ViewGroup.inflate(res: Int, attachToRoot: Boolean = false): View = LayoutInflater.from(context).inflate(res, this, attachToRoot)

fun LayoutInflater.inflate(res: Int): View = inflate(res, null)

private const val TAG_BADGE = -0x5a5b

/**
 * Puts a red count badge on the view's corner, wrapping the view in a FrameLayout the first time.
 * [gravity] places it (default top-end), [offsetX]/[offsetY] move it inwards, [padding] and [size]
 * are in dp. A count of 0 or less hides the badge; more than 99 shows "99+".
 */
fun View.createBadgeView(count: Int, padding: Int = 2, vGravity: Int = 0, offsetX: Int = 0, offsetY: Int = 0, size: Int = 16): TextView? {
    var badge = getTag(TAG_BADGE) as? TextView
    if (badge == null) {
        val parent = getParentView() ?: return null
        val index = parent.indexOfChild(this)
        val params = layoutParams
        parent.removeView(this)
        val frame = FrameLayout(context)
        frame.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        parent.addView(frame, index, params)
        badge = TextView(context)
        badge.setTextColor(Color.WHITE)
        badge.textSize = 10f
        badge.gravity = Gravity.CENTER
        badge.background = GradientDrawable().apply { setColor(Color.RED); cornerRadius = DisplayUtil.dp2px(context, size.toFloat()).toFloat() }
        val p = DisplayUtil.dp2px(context, padding.toFloat())
        badge.setPadding(p, 0, p, 0)
        badge.minWidth = DisplayUtil.dp2px(context, size.toFloat())
        badge.minHeight = badge.minWidth
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or if (vGravity == 0) Gravity.END else vGravity)
        lp.setMargins(DisplayUtil.dp2px(context, offsetX.toFloat()), DisplayUtil.dp2px(context, offsetY.toFloat()),
                DisplayUtil.dp2px(context, offsetX.toFloat()), 0)
        frame.addView(badge, lp)
        setTag(TAG_BADGE, badge)
    }
    return badge.apply {
        text = if (count > 99) "99+" else count.toString()
        setGone(count > 0)
    }
}

fun View.updateBadgeView(count: Int) {
    createBadgeView(count)
}

fun TextView.getTextTrim(): String = text?.toString()?.trim() ?: ""

val TextView.textTrim: String
    @JvmName("textTrimOf") get() = getTextTrim()

fun TextView.isNotEmpty(): Boolean = getTextTrim().isNotEmpty()

fun TextView.getIntValue(def: Int = 0): Int = getTextTrim().toIntOrNull() ?: def

fun TextView.getFloatValue(def: Float = 0f): Float = getTextTrim().toFloatOrNull() ?: def

fun TextView.getDoubleValue(def: Double = 0.0): Double = getTextTrim().toDoubleOrNull() ?: def

/**
 * True when the trimmed text is empty, after toasting [msg], else the hint, else a generic message.
 */
fun TextView.checkEmpty(msg: CharSequence? = null): Boolean {
    if (isNotEmpty()) return false
    context.showToast(msg ?: if (TextUtils.isEmpty(hint)) "内容不能为空" else hint)
    return true
}

fun TextView.checkIEmpty(res: Int): Boolean {
    if (isNotEmpty()) return false
    context.showToast(res)
    return true
}

/**
 * True for a valid mobile number; otherwise toasts why and returns false.
 */
fun TextView.checkPhone(): Boolean {
    if (checkEmpty()) return false
    if (ValidatorUtil.isPhone(getTextTrim())) return true
    context.showToast("请输入正确的手机号码")
    return false
}

fun TextView.checkEmail(): Boolean {
    if (checkEmpty()) return false
    if (ValidatorUtil.isEmail(getTextTrim())) return true
    context.showToast("请输入正确的邮箱地址")
    return false
}

fun TextView.checkEquals(other: TextView?): Boolean {
    if (getTextTrim() == other?.getTextTrim()) return true
    context.showToast("两次输入的内容不一致")
    return false
}

/**
 * Draws the text struck through, replacing it first when [text] is given.
 */
fun TextView.strike(text: CharSequence? = null) {
    if (text != null) this.text = text
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * Sets one compound drawable: [direction] 1 left, 2 top, 3 right, 4 bottom; 0 or -1 clears it.
 */
fun TextView.drawable(res: Int, direction: Int = 1) {
    drawable(if (res > 0) ContextCompat.getDrawable(context, res) else null, direction)
}

fun TextView.drawable(drawable: Drawable?, direction: Int = 1) {
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    setCompoundDrawables(drawable?.takeIf { direction == 1 }, drawable?.takeIf { direction == 2 },
            drawable?.takeIf { direction == 3 }, drawable?.takeIf { direction == 4 })
}

fun TextView.setDrawableColor(color: Int) {
    compoundDrawables.forEach { it?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN) }
}

@JvmName("setTextDrawableColor")
fun setDrawableColor(textView: TextView?, color: Int) {
    textView?.setDrawableColor(color)
}

private fun selectedColors(color: Int, normal: Int) = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(color, normal))

private fun View.primaryColor(): Int {
    val array = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimary))
    val color = array.getColor(0, Color.parseColor("#FF9900"))
    array.recycle()
    return color
}

/**
 * Text in the theme's primary colour when selected, grey otherwise.
 */
fun TextView.setTextColorPrimary() {
    setTextColor(selectedColors(primaryColor(), Color.parseColor("#666666")))
}

/**
 * Shows the drawable [res] tinted [color] when selected and grey otherwise.
 */
fun ImageView.setResourcesColor(res: Int, color: Int) {
    val drawable = ContextCompat.getDrawable(context, res) ?: return
    val wrap = DrawableCompat.wrap(drawable.mutate())
    DrawableCompat.setTintList(wrap, selectedColors(color, Color.parseColor("#999999")))
    setImageDrawable(wrap)
}

/**
 * Draws [view] into a new bitmap of the given size, or null when the size is empty.
 */
fun screenshot(view: View, width: Int, height: Int): Bitmap? {
    if (width <= 0 || height <= 0) return null
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}
