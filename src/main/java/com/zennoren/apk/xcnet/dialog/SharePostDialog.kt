/*
 * Builds a bottom sheet that shows one goods item as a shareable poster: title, market and current
 * price, two badge views, the cover image and a QR code made from the item's quick code.
 * onCreateView inflates the layout and keeps its root in mRootViews, and setUiBeforShow binds the
 * child views and fills them from goods. Tapping the share view turns that root into a bitmap,
 * writes it to a file off the UI thread, then opens the share dialog for that file path back on
 * the UI thread.
 */
package com.zennoren.apk.xcnet.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.dialog.BaseDialog
import com.zendarel.kotlin.dialog.BottomBaseDialog
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.util.FileUtil
import com.zendarel.zxing.utils.ZXingUtils
import android.support.v4.app.FragmentActivity
import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.share.ShareHelper

/**
 * 底部分享弹框
 */
class SharePostDialog(val activity: BaseActivity?, private val goods: SourceInfo?)
    : BottomBaseDialog<SharePostDialog>(activity, (activity?.window?.decorView as? ViewGroup)?.getChildAt(0), BaseDialog.DEFAULT_STYLE), View.OnClickListener {

    /**
     * Root of the inflated poster; onClick captures exactly this view, so only what lies inside it
     * ends up in the shared image.
     */
    private var mRootViews: View? = null
    private var mRedView: View? = null
    private var mDisView: View? = null
    private var mCodeImageView: ImageView? = null
    private var mIconImageView: ImageView? = null
    private var mNameTextView: TextView? = null
    private var mPriceTextView: RmbTextLayout? = null
    private var mNewPriceTextView: RmbTextLayout? = null
    private var mDisTextView: TextView? = null
    private var mShareView: View? = null

    override fun onCreateView(): View {
        // apply stores the root before it is returned, and onClick depends on that; while it is
        // still null a share tap does nothing.
        return View.inflate(activity, R.layout.dialog_share_post, null).apply { mRootViews = this }
    }

    /**
     * Looks views up by id and copies goods fields into them; when goods is null the name gets
     * null text and the new price gets empty text.
     */
    override fun setUiBeforShow() {
        mRedView = findViewById(R.id.tv_goods_red)
        mDisView = findViewById(R.id.tv_goods_dis)
        mCodeImageView = findViewById(R.id.iv_goods_code)
        mIconImageView = findViewById(R.id.iv_goods_image)
        mNameTextView = findViewById(R.id.tv_goods_name)
        mPriceTextView = findViewById(R.id.tv_goods_price)
        mNewPriceTextView = findViewById(R.id.tv_goods_new_price)
        mDisTextView = findViewById(R.id.tv_goods_dis)
        mShareView = findViewById(R.id.share)

        mShareView?.setOnClickListener(this)
        mNameTextView?.text = goods?.goodsTitle
        mPriceTextView?.setStrikeText(goods?.marketPrice.toString())
        // A null price becomes an empty string rather than the text "null".
        mNewPriceTextView?.setText(goods?.goodsPrice?.toString() ?: "")
        mDisView?.setGone(goods?.card1_support == 1)
        // A missing redcard_rate counts as 0, so the comparison is false both for null and for
        // zero.
        mRedView?.setGone((goods?.redcard_rate ?: 0) > 0)
        activity?.mGlide?.loadBitmap(goods?.goodsCover, mIconImageView)
        val icon = BitmapFactory.decodeResource(activity?.resources, R.drawable.zxc)
        // The QR content is quickCode, made with size argument 200 and the decoded zxc drawable
        // passed as its logo.
        val bitmap = ZXingUtils.createQRCodeWithLogo(goods?.quickCode, 200, icon)
        mCodeImageView?.setImageBitmap(bitmap)
    }

    /**
     * Renders v through its drawing cache and returns an independent copy, then puts back the
     * cache flag and background colour it changed; returns null when no cache could be built.
     */
    fun getViewBitmap(v: View): Bitmap? {
        v.clearFocus()
        v.isPressed = false

        //能够绘制缓存标识符
        val willNotCache = v.willNotCacheDrawing()
        v.setWillNotCacheDrawing(false)

        val color = v.drawingCacheBackgroundColor
        v.drawingCacheBackgroundColor = Color.TRANSPARENT

        // A cache built under another background colour is dropped so that the rebuild uses the
        // transparent one.
        if (color != Color.TRANSPARENT) {
            v.destroyDrawingCache()
        }

        v.buildDrawingCache()
        val cacheBitmap = v.drawingCache ?: return null

        // Copies the cache bitmap because the next line destroys the cache, which would leave the
        // returned bitmap unusable.
        val bitmap = Bitmap.createBitmap(cacheBitmap)
        v.destroyDrawingCache()
        v.setWillNotCacheDrawing(willNotCache)
        v.drawingCacheBackgroundColor = color

        return bitmap
    }

    /**
     * Only mShareView registers this listener, so any click here means share the current poster.
     */
    override fun onClick(v: View?) {
        val views = mRootViews
        if (null != views) {
            // The capture runs here on the UI thread and the file write on a new thread. The share
            // dialog is posted back through the root view.
            val viewBitmap = getViewBitmap(views)
            Thread(Runnable {
                // If the capture returned null, nothing is written and no share dialog appears.
                if (null != viewBitmap) {
                    val path = FileUtil.bitmap2File(viewBitmap)
                    // Posting through the root view gets back to the UI thread, where ShareHelper
                    // can show its dialog.
                    mRootViews?.post {
                        ShareHelper(activity as FragmentActivity, IShareParam.newImageInstance(path)).showShareDialog()
                    }
                }
            }).start()
        }
    }
}
