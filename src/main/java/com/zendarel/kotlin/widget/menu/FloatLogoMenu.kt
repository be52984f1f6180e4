/*
 * Shows a floating logo that opens and closes a FloatMenuView row beside it, vertically centred at
 * the left or right edge. Builder collects the settings. showWithListener creates the menu and,
 * only when an Application was given, adds its view to an overlay window at once. Without an
 * Application nothing shows until attach places a new view in an activity's content frame. mView
 * holds the view now shown. attach calls detach first, so repeated attaches leave only the newest
 * view in place.
 */
package com.zendarel.kotlin.widget.menu

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.zendarel.kotlin.util.DisplayUtil

/**
 * A logo floating at the screen edge; tapping it opens or closes the menu of [FloatItem]s beside
 * it. Built with an application context it lives in an overlay window, otherwise it is attached to
 * each activity in turn.
 */
class FloatLogoMenu private constructor(private val builder: Builder, private val listener: FloatMenuView.OnMenuClickListener?) {

    /**
     * Values for Builder.defaultLocation. RIGHT is the builder's default.
     */
    companion object {
        const val LEFT = 0
        const val RIGHT = 1
    }

    /**
     * The view now shown, either in the overlay window or in an activity. It is null when nothing
     * is shown.
     */
    private var mView: View? = null

    class Builder {
        internal var application: Application? = null
        internal var logo: Bitmap? = null
        internal var circle = false
        internal var menuColor = 0
        internal var background: Drawable? = null
        internal var items: List<FloatItem> = emptyList()
        internal var location = RIGHT

        fun context(application: Application) = apply { this.application = application }

        fun logo(logo: Bitmap?) = apply { this.logo = logo }

        fun drawCicleMenuBg(circle: Boolean) = apply { this.circle = circle }

        fun backMenuColor(color: Int) = apply { menuColor = color }

        fun setBgDrawable(drawable: Drawable?) = apply { background = drawable }

        fun setFloatItems(items: List<FloatItem>) = apply { this.items = items }

        fun defaultLocation(location: Int) = apply { this.location = location }

        /**
         * Unread counts are not drawn on this logo; the call is kept for the builder chain.
         */
        fun drawRedPointNum(draw: Boolean) = this

        /**
         * Only a builder given an Application shows anything here. Otherwise the returned menu
         * waits for attach.
         */
        fun showWithListener(listener: FloatMenuView.OnMenuClickListener?): FloatLogoMenu {
            return FloatLogoMenu(this, listener).apply { application?.let { showOverlay(it) } }
        }
    }

    private fun createView(context: Context): View {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        // The logo is 48dp square, converted to pixels.
        val size = DisplayUtil.dp2px(context, 48f)
        val logo = ImageView(context)
        logo.setImageBitmap(builder.logo)
        // The oval background is added only after drawCicleMenuBg(true), filled with
        // backMenuColor. That color is 0 by default, which is fully transparent.
        if (builder.circle) logo.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(builder.menuColor)
        }
        val menu = FloatMenuView(context, builder.items, builder.background, listener)
        menu.visibility = View.GONE
        // The menu starts GONE, and each tap on the logo flips it between GONE and VISIBLE, so a
        // closed menu leaves only the logo.
        logo.setOnClickListener { menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        // The menu goes on the side toward the screen centre: before the logo at RIGHT, after it
        // at LEFT.
        if (builder.location == RIGHT) row.addView(menu)
        row.addView(logo, LinearLayout.LayoutParams(size, size))
        if (builder.location == LEFT) row.addView(menu)
        return row
    }

    /**
     * Pins to the end edge for RIGHT and to the start edge otherwise. Both the overlay and the
     * activity placement use it.
     */
    private fun gravity() = Gravity.CENTER_VERTICAL or if (builder.location == RIGHT) Gravity.END else Gravity.START

    private fun showOverlay(application: Application) {
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY. Older versions use
        // TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        // -2 is WRAP_CONTENT in both directions. FLAG_NOT_FOCUSABLE leaves key input to the
        // windows below.
        val params = WindowManager.LayoutParams(-2, -2, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        params.gravity = gravity()
        val view = createView(application)
        (application.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
        mView = view
    }

    fun attach(activity: Activity) {
        detach()
        // With no content frame nothing is attached, and mView stays null after the detach above.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = createView(activity)
        content.addView(view, FrameLayout.LayoutParams(-2, -2, gravity()))
        mView = view
    }

    /**
     * A ViewGroup parent means the view sits in an activity. Any other non-null parent means it
     * was added through the WindowManager, which removes it. A view with no parent is only
     * forgotten.
     */
    fun detach() {
        val view = mView
        val parent = view?.parent
        if (parent is ViewGroup) parent.removeView(view)
        else if (view != null && parent != null) (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
        mView = null
    }
}
