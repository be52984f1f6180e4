/*
 * Shows a dialog with a grid of share targets: WeChat, WeChat Moments, QQ, QZone and a generic
 * target. Callers store the click and dismiss listeners through the setters. Those listeners are
 * read only when the framework builds the view and the dialog, so they must be set before the
 * fragment is created to take effect. The dialog theme comes from the hosting activity's
 * alertDialogTheme attribute. show() reads the support library's private mShownByMe flag by
 * reflection, so it skips a second show while the dialog is already displayed.
 */
package com.zennoren.apk.xcnet.share

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.GridView

import com.bilibili.socialize.share.core.SocializeMedia
import com.bilibili.socialize.share.utils.selector.BaseSharePlatformSelector
import com.zennoren.apk.xcnet.R

/**
 * 分享对话框
 */
class ShareDialogFragment : DialogFragment() {

    /**
     * Read only in onCreateView, so setting it after the view exists does not reach the current
     * grid.
     */
    private var mShareItemClick: AdapterView.OnItemClickListener? = null
    /**
     * Attached to the dialog in onCreateDialog. When it is null, no dismiss callback is set.
     */
    private var mDismiss: DialogInterface.OnDismissListener? = null

    override fun show(manager: FragmentManager, tag: String) {
        // If the field is absent or unreadable, the exception is swallowed and the fragment is
        // shown as usual.
        try {
            // 反射读取 mShownByMe 属性，已显示时不再重复 show
            val field = DialogFragment::class.java.getDeclaredField("mShownByMe")
            field.isAccessible = true
            val shownByMe = field.getBoolean(this)
            if (shownByMe) {
                // Returning here skips super.show, so no second fragment transaction is committed.
                return
            }
        } catch (ignore: Exception) {
        }

        super.show(manager, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tv = TypedValue()
        // If the activity is null or the attribute is unset, tv.resourceId stays 0, and setStyle
        // treats 0 as no explicit theme.
        activity?.theme?.resolveAttribute(android.R.attr.alertDialogTheme, tv, true)
        val dialogStyle = tv.resourceId
        setStyle(DialogFragment.STYLE_NORMAL, dialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater's context carries the dialog theme, so the grid and its items pick up that
        // styling.
        return createShareView(inflater.context, mShareItemClick)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before content is set, and the fragment installs its
        // view as the dialog content only after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setOnDismissListener(mDismiss)
        return dialog
    }

    /**
     * 设置分享执行事件监听器
     *
     * @param click
     */
    fun setOnItemClickListener(click: AdapterView.OnItemClickListener) {
        mShareItemClick = click
    }

    fun setOnDismissListener(dismiss: DialogInterface.OnDismissListener) {
        mDismiss = dismiss
    }

    /**
     * 创建分享布局
     *
     * @param context
     * @param onItemClickListener
     * @return
     */
    fun createShareView(context: Context, onItemClickListener: AdapterView.OnItemClickListener?): GridView {
        val inflater = LayoutInflater.from(context)

        val columnSize = R.dimen.bili_socialize_shareboard_size
        val selecotor = R.drawable.bili_socialize_selector_item_background
        val shareSelector = GridView(context)
        // The adapter is built over the shared SHARETARGETS array.
        val adapter = ShareTargetAdapter(inflater, SHARETARGETS)

        // AUTO_FIT fits as many columns of columnWidth as the width allows and stretches them to
        // fill what is left. For example, a 1080px grid with a 270px column width gets 4 columns,
        // so the 5 targets take 2 rows.
        shareSelector.numColumns = GridView.AUTO_FIT
        shareSelector.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        shareSelector.columnWidth = context.resources.getDimensionPixelSize(columnSize)
        // With a null listener, taps on the items do nothing.
        if (onItemClickListener != null) {
            shareSelector.onItemClickListener = onItemClickListener
        }
        // Full width with wrapped height lets the dialog grow to the number of rows.
        shareSelector.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        shareSelector.setSelector(selecotor)
        shareSelector.adapter = adapter
        return shareSelector
    }

    companion object {

        /**
         * Five fixed targets, held in the companion object and shared by every instance.
         */
        private val SHARETARGETS = arrayOf(BaseSharePlatformSelector.ShareTarget(SocializeMedia.WEIXIN),
                BaseSharePlatformSelector.ShareTarget(SocializeMedia.WEIXIN_MONMENT),
                BaseSharePlatformSelector.ShareTarget(SocializeMedia.QQ),
                BaseSharePlatformSelector.ShareTarget(SocializeMedia.QZONE),
                BaseSharePlatformSelector.ShareTarget(SocializeMedia.GENERIC))
    }

}
