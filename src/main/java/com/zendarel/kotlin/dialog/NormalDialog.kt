/*
 * Chained builder calls store a title, message, image, button texts and listener, which
 * setUiBeforShow writes into the inflated layout each time the dialog starts. The builders
 * therefore have to run before show. The button row is rebuilt from scratch: when the row is
 * match_parent wide, buttons share its width equally with 1px dividers between them; otherwise
 * each button wraps its text. The last button takes the theme's colorPrimary and the others a
 * grey. The companion helpers build confirm, alert, dial and QR-code dialogs on top of show.
 */
package com.zendarel.kotlin.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.zxing.utils.ZXingUtils

/**
 * A message (with an optional title and image) over a row of buttons. A button click dismisses the
 * dialog, then tells the listener the button's number counted from 1.
 */
open class NormalDialog(context: Context?, private val layout: Int = R.layout.kotlin_dialog_normal) : BaseDialog<NormalDialog>(context) {

    private var mTitle: CharSequence? = null
    private var mContent: CharSequence? = null
    private var mImage: Bitmap? = null
    /**
     * Empty by default, so a dialog built without buttons() gets an empty row.
     */
    private var mButtons: Array<out String> = arrayOf()
    private var mListener: ((Dialog?, Int) -> Unit)? = null

    fun title(title: CharSequence?): NormalDialog = apply { mTitle = title }

    fun content(content: CharSequence?): NormalDialog = apply { mContent = content }

    fun image(image: Bitmap?): NormalDialog = apply { mImage = image }

    /**
     * The listener follows a vararg parameter, so Kotlin callers must name it or pass it as a
     * trailing lambda.
     */
    fun buttons(vararg texts: String, listener: ((Dialog?, Int) -> Unit)? = null): NormalDialog = apply {
        mButtons = texts
        mListener = listener
    }

    override fun onCreateView(): View = View.inflate(context, layout, null)

    override fun setUiBeforShow() {
        findViewById<TextView>(R.id.kotlin_tv_title)?.let {
            it.text = mTitle
            it.setGone(mTitle != null)
        }
        findViewById<TextView>(R.id.kotlin_tv_content)?.let {
            it.text = mContent
            // Long messages are capped at 55% of the screen height; for example, a 1920px screen
            // gives 1056px. LinkMovementMethod makes links in the content clickable.
            it.maxHeight = DisplayUtil.getScreenHeight(context) * 55 / 100
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<ImageView>(R.id.kotlin_iv_image)?.let {
            it.setImageBitmap(mImage)
            it.setGone(mImage != null)
        }
        val group = findViewById<LinearLayout>(R.id.kotlin_ll_buttons) ?: return
        // Cleared because this runs on every start; without it the buttons would pile up each time
        // the dialog is shown again.
        group.removeAllViews()
        // The row's own layout width chooses the style: match_parent gives equal weights with
        // dividers, anything else gives wrap-content buttons.
        val weighted = group.layoutParams.width == LinearLayout.LayoutParams.MATCH_PARENT
        // With three buttons in a weighted row the children are button, divider, button, divider,
        // button; index counts only the buttons.
        mButtons.forEachIndexed { index, text ->
            if (weighted && index > 0) group.addView(View(context).apply { setBackgroundColor(Color.parseColor("#E5E5E5")) }, LinearLayout.LayoutParams(1, -1))
            val button = TextView(context)
            button.text = text
            button.gravity = Gravity.CENTER
            button.textSize = 16f
            button.setPadding(DisplayUtil.dp2px(context, 12f), 0, DisplayUtil.dp2px(context, 12f), 0)
            // Only the last button gets the accent colour; with cancel and OK, that is OK.
            button.setTextColor(if (index == mButtons.size - 1) primaryColor() else Color.parseColor("#666666"))
            button.setOnClickListener {
                dismiss()
                // index + 1 numbers the first button 1, which is why showConfirm and showTel check
                // for 2.
                mListener?.invoke(this, index + 1)
            }
            group.addView(button, if (weighted) LinearLayout.LayoutParams(0, -1, 1f) else LinearLayout.LayoutParams(-2, -1))
        }
    }

    private fun primaryColor(): Int {
        // Reads colorPrimary from the dialog's theme and falls back to an orange when the
        // attribute is missing. The typed array is recycled after the read.
        val array = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimary))
        val color = array.getColor(0, Color.parseColor("#FF9900"))
        array.recycle()
        return color
    }

    companion object {

        /**
         * Shows [msg] with the given buttons; the listener gets the dialog and the button number
         * counted from 1.
         */
        fun show(context: Context?, msg: CharSequence?, buttons: Array<String>, listener: ((Dialog?, Int) -> Unit)?): NormalDialog {
            return NormalDialog(context).content(msg).buttons(*buttons, listener = listener).apply { show() }
        }

        /**
         * Cancel and confirm; [confirm] runs on confirm only.
         */
        fun showConfirm(context: Context?, msg: CharSequence?, confirm: () -> Unit) {
            // Cancel is button 1 and OK is button 2, so only 2 runs confirm; cancel just
            // dismisses.
            show(context, msg, arrayOf(cancelText(context), okText(context))) { _, index -> if (index == 2) confirm() }
        }

        fun showConfirm(context: Context?, msg: Int, confirm: () -> Unit) {
            showConfirm(context, context?.getString(msg), confirm)
        }

        /**
         * One confirm button. With [ok] given the alert must be answered (back does not close it),
         * and [ok] runs after the click.
         */
        fun showAlert(context: Context?, msg: CharSequence?, ok: (() -> Unit)? = null) {
            // setCancelable is applied to the dialog that show returns, after it is already
            // showing.
            show(context, msg, arrayOf(okText(context))) { _, _ -> ok?.invoke() }.setCancelable(ok == null)
        }

        fun showAlert(context: Context?, msg: Int, ok: (() -> Unit)? = null) {
            showAlert(context, context?.getString(msg), ok)
        }

        /**
         * Asks before opening the dialer on [tel] (a number or a "tel:" url).
         */
        fun showTel(context: Context?, tel: String?) {
            // Strips one leading "tel:" prefix and surrounding spaces, so "tel: 123" and "123"
            // dial the same number. A null or blank result shows a toast instead of the dialog.
            val number = tel?.removePrefix("tel:")?.trim()
            if (number.isNullOrEmpty()) {
                context?.showToast("暂无联系电话")
                return
            }
            show(context, number, arrayOf(cancelText(context), "呼叫")) { _, index ->
                if (index == 2) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                    // Starting an activity from a context that is not an Activity needs NEW_TASK.
                    // A null context skips the start.
                    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context?.startActivity(intent)
                }
            }
        }

        /**
         * Shows [url] as a QR code to be scanned.
         */
        fun showCode(context: Context?, url: String?) {
            val size = DisplayUtil.dp2px(context, 200f)
            // The QR bitmap is generated 200dp square before the dialog shows. Unlike the other
            // helpers, this dialog closes on an outside touch.
            NormalDialog(context).image(ZXingUtils.createQRImage(url, size)).content("请出示二维码扫码")
                    .buttons(okText(context)).apply { setCanceledOnTouchOutside(true) }.show()
        }

        /**
         * Falls back to literal text when there is no context to read the resource from.
         */
        private fun okText(context: Context?) = context?.getString(R.string.kotlin_ok) ?: "确定"

        private fun cancelText(context: Context?) = context?.getString(R.string.kotlin_cancel) ?: "取消"
    }
}
