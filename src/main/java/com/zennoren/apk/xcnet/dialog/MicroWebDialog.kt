/*
 * Shows a bottom-anchored sheet that slides up on show and down on dismiss, and reveals each item
 * of its horizontally scrolling row one after another. onCreate inflates the layout and wires the
 * cancel button and the scroll listener, so it must run before show animates anything.
 * showAnimation makes this dialog the click handler of every row child. A click starts dismissal
 * and, 350 ms later, passes the clicked view's text to the OnClickListener. blurring_view is shown
 * only while the row's content reaches past the right edge, checked once after showing and again
 * on every scroll.
 */
package com.zennoren.apk.xcnet.dialog

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.widget.ObservableHorizontalScrollView

class MicroWebDialog(context: Context? = null, clickListener: OnClickListener? = null) : Dialog(context, R.style.MicroWebDialog), View.OnClickListener, ObservableHorizontalScrollView.ScrollViewListener {
    private var view: View? = null
    /**
     * Bound to the looper of the thread that builds the dialog; item reveals, the delayed dismiss
     * and the click report all run there.
     */
    private val mHandler = Handler()
    /**
     * True shows every row child; false hides the children at index 3 and 4 when their reveal
     * runs.
     */
    private var bool: Boolean = true
    private var clickListener: OnClickListener? = null
    private var scrollView: ObservableHorizontalScrollView? = null
    private var blurring_view: View? = null
    private var linearLayout: LinearLayout? = null
    /**
     * Set by dismiss and cleared by show, so a reopened dialog accepts clicks again.
     */
    private var dismissing = false

    init {
        this.clickListener = clickListener
    }

    /**
     * Lets callers pass a lambda, wrapped in an OnClickListener that forwards the option text.
     */
    constructor(context: Context? = null, clickListener: ((opt: String?) -> Unit)?):this(context, object : OnClickListener{
        override fun onClick(opt: String?) {
            clickListener?.invoke(opt)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.view = layoutInflater.inflate(R.layout.bottom_share_dialog, null)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setContentView(view)
            attributes = attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        scrollView = view?.findViewById(R.id.osv_dialog_content)
        blurring_view = view?.findViewById(R.id.blurring_view)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        linearLayout = view?.findViewById(R.id.ll_dialog_content)
        scrollView?.setScrollViewListener(this)

    }

    override fun show() {
        dismissing = false
        super.show()
        showAnimation()
        // Show the fade hint only when the content is wider than the visible area
        scrollView?.postDelayed({
            val measuredWidth = scrollView?.getChildAt(0)?.measuredWidth ?: return@postDelayed
            // The 22 px slack lets slightly wider content count as fitting: a width of 300 and a
            // child of 320 gives 320 ≤ 322, so the hint stays hidden.
            val viewWidth = (scrollView?.width ?: 0) + 22
            if (measuredWidth <= viewWidth) {
                blurring_view?.visibility = View.INVISIBLE
            } else {
                blurring_view?.visibility = View.VISIBLE
            }
        },100)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun showAnimation() {
        try {
            // Starts the whole sheet 1200 px below its place and brings it to 0 over 400 ms.
            val apartAnim = ObjectAnimator.ofFloat(view, "translationY", 1200f, 0.toFloat())
            apartAnim.duration = 400
            apartAnim.start()
            val linearLayout = linearLayout;
            val childCount = linearLayout?.childCount ?: 0
            // Child i is hidden now and revealed at 400 + i*50 ms, so child 0 appears as the sheet
            // slide ends and child 3 at 550 ms.
            for (i in 0 until childCount) {
                val view = linearLayout?.getChildAt(i)
                view?.setOnClickListener(this);
                view?.visibility = View.INVISIBLE
                mHandler.postDelayed({
                    // bool is read when each reveal fires, so setShareAbout still takes effect if
                    // called within the first 400 ms after show.
                    when {
                        bool -> view?.visibility = View.VISIBLE
                        i == 3 || i == 4 -> view?.visibility = View.GONE
                        else -> view?.visibility = View.VISIBLE
                    }
                    // Each item rises 800 px over 200 ms through BottomShareAnimator, so it
                    // overshoots its place before settling.
                    val animator = ObjectAnimator.ofFloat(view, "translationY", 800f, 0.toFloat())
                    animator.duration = 200
                    val kickAnimator = BottomShareAnimator()
                    kickAnimator.setDuration(150f)
                    animator.setEvaluator(kickAnimator)
                    animator.start()
                }, (400 + i * 50).toLong())
            }
        } catch (e: Exception) {
            // A failure here is only logged; the dialog stays open, possibly with items still
            // invisible.
            e.printStackTrace()
        }
    }

    fun setShareAbout(bool: Boolean) {
        this.bool = bool
    }

    interface OnClickListener {
        fun onClick(opt: String?)
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun dismiss() {
        dismissing = true
        view?.clearAnimation()
        // Slides the sheet 1000 px down over 400 ms, but the window is closed at 300 ms, before
        // the slide finishes.
        val apartAnim = ObjectAnimator.ofFloat(view, "translationY", 0.toFloat(), 1000.toFloat())
        apartAnim.duration = 400
        apartAnim.start()
        mHandler.postDelayed({ super.dismiss() }, 300)
    }

    override fun onClick(v: View) {
        // Once dismissal has started, a further click neither restarts the slide-out nor reports
        // again.
        if (dismissing) return
        if (isShowing) dismiss()
        // A child that is not a TextView reports null. The 350 ms delay puts the report after the
        // window closes at 300 ms.
        mHandler.postDelayed({ clickListener?.onClick((v as? TextView)?.text?.toString()) }, 350)
    }

    class BottomShareAnimator : TypeEvaluator<Float> {
        private val s = 1.10158f
        internal var mDuration = 10F

        fun setDuration(duration: Float) {
            mDuration = duration
        }

        /**
         * The range c is end minus start, with a null endpoint taken as 0, and the start value is
         * the offset b.
         */
        override fun evaluate(fraction: Float, startValue: Float?, endValue: Float?): Float? {
            var t = fraction
            var b = 0F
            val c = (endValue?.toFloat() ?: b) - (startValue?.toFloat()
                    ?: b)
            val d = mDuration
            b = startValue ?: 0F
            // Multiplying by mDuration here and dividing by it in calculate cancel out, so the
            // curve depends only on fraction.
            t = fraction * mDuration
            return calculate(t, b, c, d)
        }

        // Back ease-out: overshoots slightly before settling on the end value
        fun calculate(t: Float, b: Float, c: Float, d: Float): Float? {
            var t = t
            // With t' = t/d − 1, the result is c·(t'²·((s+1)t' + s) + 1) + b. It equals b at
            // fraction 0 and b + c at 1. From 800 to 0, fraction 0.5 gives about −10, slightly
            // past the end.
            return (c * ((t / d - 1.toFloat()).also { t = it } * t * ((s + 1.toFloat()) * t + s) + 1.toFloat()) + b)
        }
    }

    override fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        val scrollX = scrollView.scrollX
        val measuredWidth = scrollView.width
        val childAt = scrollView.getChildAt(0)
        // Hides the hint once the right edge is reached: with a width of 300, a child of 500 and
        // scrollX 200, 500 ≥ 500 hides it.
        if (scrollX + measuredWidth >= childAt.measuredWidth) {
            blurring_view?.visibility = View.INVISIBLE
        } else {
            blurring_view?.visibility = View.VISIBLE
        }
    }
}
