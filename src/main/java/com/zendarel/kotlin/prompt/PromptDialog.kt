/*
 * Shows a toast-like prompt as a full-size overlay added to a view group, holding a dark box with
 * either a sign or a spinner, plus an optional message. The five public show methods all go
 * through show, which fills the views and attaches the overlay only if it is not already attached.
 * A single dismiss Runnable posted on the overlay removes it after a delay. Every show cancels and
 * re-posts that Runnable, so the last call decides when the prompt closes.
 */
package com.zendarel.kotlin.prompt

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.zendarel.kotlin.util.DisplayUtil

/**
 * A prompt laid over the activity's content (or over [parent] when given): a dark box with a sign
 * and a message. Success, error, info and warn prompts close themselves after 1.5 s; a loading
 * prompt blocks touches until dismissed or until PromptUtil.dialogTimeout passes.
 */
class PromptDialog(private val parent: ViewGroup?, private val activity: Activity) {

    /**
     * The overlay is clickable with an empty listener, so it swallows taps for as long as any
     * prompt, not only a loading one, is attached.
     */
    private val mLayout = FrameLayout(activity).apply {
        isClickable = true
        setOnClickListener { }
    }
    private val mIconView = TextView(activity).apply {
        setTextColor(Color.WHITE)
        textSize = 32f
        gravity = Gravity.CENTER
    }
    private val mProgress = ProgressBar(activity)
    private val mTextView = TextView(activity).apply {
        setTextColor(Color.WHITE)
        textSize = 14f
        gravity = Gravity.CENTER
    }
    /**
     * This one Runnable instance is kept so that removeCallbacks can cancel a pending dismiss; a
     * new Runnable per call could not be removed.
     */
    private val mDismiss = Runnable { remove() }
    /**
     * Records the kind of the latest show call; dismissImmediately reads it.
     */
    private var mLoading = false

    val isShowing: Boolean
        get() = mLayout.parent != null

    init {
        val box = LinearLayout(activity)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        val padding = DisplayUtil.dp2px(activity, 16f)
        box.setPadding(padding, padding, padding, padding)
        box.minimumWidth = DisplayUtil.dp2px(activity, 120f)
        box.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = DisplayUtil.dp2px(activity, 8f).toFloat()
        }
        box.addView(mIconView)
        box.addView(mProgress)
        // -2 is WRAP_CONTENT; the message sits half the box padding below the sign or spinner,
        // e.g. 16 dp at density 2 gives 32 px padding and a 16 px margin.
        box.addView(mTextView, LinearLayout.LayoutParams(-2, -2).apply { topMargin = padding / 2 })
        mLayout.addView(box, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
    }

    fun showSuccess(msg: String?, withAnim: Boolean) = show("✓", msg, withAnim, false)

    fun showError(msg: String?, withAnim: Boolean) = show("✕", msg, withAnim, false)

    fun showInfo(msg: String?, withAnim: Boolean) = show("i", msg, withAnim, false)

    fun showWarn(msg: String?, withAnim: Boolean) = show("!", msg, withAnim, false)

    fun showLoading(msg: String?, withAnim: Boolean) = show(null, msg, withAnim, true)

    private fun show(sign: String?, msg: String?, withAnim: Boolean, loading: Boolean) {
        // Content is updated before the attach check, so a call while the prompt is already
        // showing swaps its sign and text in place, with no fade.
        if (activity.isFinishing) return
        mLoading = loading
        mIconView.text = sign
        mIconView.visibility = if (loading) View.GONE else View.VISIBLE
        mProgress.visibility = if (loading) View.VISIBLE else View.GONE
        mTextView.text = msg
        mTextView.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!isShowing) {
            // -1 is MATCH_PARENT, so the overlay covers the whole group; if no group is found the
            // prompt is not attached and no dismiss is posted.
            val group = parent ?: activity.findViewById(android.R.id.content) ?: return
            group.addView(mLayout, ViewGroup.LayoutParams(-1, -1))
            if (withAnim) {
                mLayout.alpha = 0f
                mLayout.animate().alpha(1f).setDuration(200).start()
            }
        }
        // Restarts the timer, e.g. a success shown while a loading prompt is up now closes 1.5 s
        // after this call instead of after the loading timeout.
        mLayout.removeCallbacks(mDismiss)
        mLayout.postDelayed(mDismiss, if (loading) PromptUtil.dialogTimeout else 1500)
    }

    /** Ends a loading prompt; a message prompt stays for its time. */
    fun dismissImmediately() {
        // Does nothing for message prompts, which wait for their posted dismiss.
        if (mLoading) remove()
    }

    private fun remove() {
        // Also cancels any pending dismiss; when the overlay has no parent, the cast yields null
        // and nothing is removed.
        mLayout.removeCallbacks(mDismiss)
        (mLayout.parent as? ViewGroup)?.removeView(mLayout)
    }
}
