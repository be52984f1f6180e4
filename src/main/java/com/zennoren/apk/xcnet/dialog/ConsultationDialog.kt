/*
 * Bottom-anchored DialogFragment that slides its content up, then builds a tabbed pager of
 * consultation pages and forwards item clicks to a listener given at show time before closing.
 * newInstance stores webId and tab mode in arguments, and one show overload adds a starting page
 * to the same bundle. The pager adapter is created only in onAnimationEnd, so pages appear after
 * the 400 ms slide-in started in onCreateView. dismiss slides the view down and delays the real
 * dismissal by the same 400 ms.
 */
package com.zennoren.apk.xcnet.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.ConsultationAdapter
import com.zennoren.apk.xcnet.widget.CustomTabLayout
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.findViewById
import com.zendarel.kotlin.warp.setGone

class ConsultationDialog : DialogFragment(), View.OnClickListener, Animator.AnimatorListener, BaseQuickAdapter.OnItemClickListener {
    companion object {
        /**
         * Values go through arguments so they survive fragment recreation.
         */
        fun newInstance(webId: String? = "", tabMode: Int = 0): ConsultationDialog {
            val fragment = ConsultationDialog()
            val bundle = Bundle()
            bundle.putString("webId", webId)
            bundle.putInt("type", tabMode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * lazy reads the bundle once, on first access; later changes to it are not seen.
     */
    private val mWebId: String? by lazy { arguments?.getString("webId") }
    /**
     * getInt yields 0 for a missing key, so this is null only when there are no arguments.
     */
    private val mTabMode: Int? by lazy { arguments?.getInt("type") }
    private var mOnItemClickListener: BaseQuickAdapter.OnItemClickListener? = null

    /**
     * Bound to the looper of the thread that creates the fragment; used to delay dismissal.
     */
    private val mHandler: Handler = Handler()
    private var mRootView: View? = null
    private var mTabLayout: CustomTabLayout? = null
    private var mViewPager: ViewPager? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A held root view is removed from its old parent before reuse, since a View can have only
        // one parent.
        val rootView = if (mRootView == null) {
            inflater.inflate(R.layout.dialog_send_666, container, false)
        } else {
            (mRootView!!.parent as? ViewGroup)?.removeView(mRootView)
            mRootView!!
        }
        showAnimation(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<View>(R.id.iv_close)?.setOnClickListener(this)
        mViewPager = findViewById(R.id.vp_consultation) as ViewPager?
        mTabLayout = findViewById(R.id.tab_consultation) as CustomTabLayout?
        if (mRootView == null) mTabLayout?.setIndicatorWrapContent()
    }


    override fun onResume() {
        super.onResume()
        // Back press and outside touches no longer close it, so closing goes through dismiss via
        // the close button or an item click.
        setCancelable(false)
        // Height is 320 dp converted to pixels for the current screen density.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 320F))
    }

    fun show(manager: FragmentManager?, callback: BaseQuickAdapter.OnItemClickListener? = null) {
        this.mOnItemClickListener = callback
        super.show(manager, "ConsultationDialog")
    }


    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        val window = dialog.window
        val windowParams = window?.attributes
        // Anchors the window at the bottom at full width with a transparent background behind the
        // sliding content.
        windowParams?.gravity = Gravity.BOTTOM
        windowParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = windowParams
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * arguments is null unless created through newInstance; then the position is dropped and the
     * first page opens.
     */
    fun show(manager: FragmentManager?, position: Int, callback: BaseQuickAdapter.OnItemClickListener? = null) {
        this.mOnItemClickListener = callback
        arguments?.putInt("position", position)
        super.show(manager, "ConsultationDialog")
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun showAnimation(v: View) {
        try {
            // Starts 1200 px below its resting place; this fragment, as listener, fills the pager
            // when the slide ends.
            val fadeAnim = ObjectAnimator.ofFloat(v, "translationY", 1200f, 0f)
            fadeAnim.addListener(this)
            fadeAnim.duration = 400
            fadeAnim.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @SuppressLint("ObjectAnimatorBinding")
    override fun dismiss() {
        view?.clearAnimation()
        // Slides down 1000 px with no listener attached, so the pager is not rebuilt on the way
        // out.
        val fadeAnim = ObjectAnimator.ofFloat(view, "translationY", 0f, 1000f)
        fadeAnim.duration = 400
        fadeAnim.start()
        // super.dismiss waits 400 ms so the slide-out can finish before the window goes.
        mHandler.postDelayed({ super.dismiss() }, 400)
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        val tabMode = mTabMode ?: 0
        val mAdapter = ConsultationAdapter(childFragmentManager, mWebId, tabMode, this)
        // Keeps every page alive, so switching tabs never recreates them.
        mViewPager?.offscreenPageLimit = mAdapter.count
        mViewPager?.adapter = mAdapter
        mTabLayout?.setupWithViewPager(mViewPager)
        mTabLayout?.tabMode = tabMode
        // Tab mode 0 hides the tab strip.
        mTabLayout?.setGone(tabMode == 0)
        // With no stored position, or no arguments, the first page opens.
        mViewPager?.currentItem = arguments?.getInt("position") ?: 0
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the caller's listener so it is not held after the fragment leaves its activity.
        mOnItemClickListener = null
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onClick(v: View) {
        dismiss()
    }

    /**
     * The listener given to show is notified first, then the dialog slides away; with no listener
     * it only closes.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mOnItemClickListener?.onItemClick(adapter, view, position)
        dismiss()
    }
}
