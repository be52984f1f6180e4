/*
 * Draws its bitmap as a square with rounded corners over a white rounded rectangle, so a thin
 * white border shows around the picture. onDraw copies the bitmap, and getCroppedBitmap scales it
 * to the view width and masks it to a rounded rectangle inset by mRoundWidth. The radius and inset
 * are picked once, lazily, from the screen width.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.WindowManager

import com.zendarel.kotlin.widget.loader.LoaderImageView

/**
 * 圆角imageview
 */
class CornerImageView : LoaderImageView {

	private var rectF: RectF? = null
	private val paint: Paint = Paint()
	/**
	 * Both are read on the first rounded draw and then kept: a screen 1080 px wide gives inset 4
	 * and radius 8, 720 px gives 3 and 6, 480 px gives 2 and 4, and anything narrower gives 1 and
	 * 2.
	 */
	private val mRoundWidth: Float by lazy { getRoundWidth() }
	private val mRoundPx: Float by lazy { getRoundPx() }
	private var drawRound: Boolean = true

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	fun setDrawRound(drawRound: Boolean) {
		this.drawRound = drawRound
		invalidate()
	}

	/**
	 * Falls back to normal drawing when rounding is off or the drawable isn't a BitmapDrawable;
	 * nothing is drawn while the view has zero size.
	 */
	override fun onDraw(canvas: Canvas) {
		val b = (drawable as? BitmapDrawable)?.bitmap
		if (!drawRound || b == null) {
			super.onDraw(canvas)
		} else {
			paint.isAntiAlias = true
			paint.color = 0xFFFFFFFF.toInt()
			paint.strokeWidth = 1f
			if (width != 0 && height != 0) {
				var bitmap = b.copy(Bitmap.Config.ARGB_8888, true)
				val w = width
				if (null == rectF) {
					// A square of the view width, made once and reused on later draws.
					rectF = RectF(0f, 0f, w.toFloat(), w.toFloat())
				}
				bitmap = getCroppedBitmap(bitmap, w, mRoundPx)
				canvas.drawARGB(0, 0, 0, 0)
				canvas.drawRoundRect(rectF, mRoundPx, mRoundPx, paint)
				canvas.drawBitmap(bitmap, 0f, 0f, null)
			}
		}
	}

	private fun getCroppedBitmap(bmp: Bitmap, length: Int, roundPx: Float): Bitmap {
		var sbmp: Bitmap
		if (bmp.width != length || bmp.height != length) {
			sbmp = Bitmap.createScaledBitmap(bmp, length, length, false)
		} else
			sbmp = bmp
		val output = Bitmap.createBitmap(sbmp.width,
				sbmp.height, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(output)
		val rect = Rect(0, 0, sbmp.width, sbmp.height)
		val rectF = RectF(mRoundWidth, mRoundWidth, (sbmp.width - mRoundWidth), (sbmp.height - mRoundWidth))
		val paint = Paint()
		paint.isAntiAlias = true
		paint.isFilterBitmap = true
		paint.isDither = true
		canvas.drawARGB(0, 0, 0, 0)

		paint.color = -0x1

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

		// SRC_IN keeps bitmap pixels only where the white rounded rectangle was painted, which
		// cuts the corners and the inset edge.
		paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
		canvas.drawBitmap(sbmp, rect, rect, paint)

		return output
	}

	internal fun getRoundPx(): Float {
		val win = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val display = win.defaultDisplay
		val pixel_w = display.width
		return if (pixel_w >= 1080) 8f else if (pixel_w >= 720) 6f else if (pixel_w >= 480) 4f else 2f

	}

	internal fun getRoundWidth(): Float {
		val win = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val display = win.defaultDisplay
		val pixel_w = display.width
		return if (pixel_w >= 1080) 4f else if (pixel_w >= 720) 3f else if (pixel_w >= 480) 2f else 1f

	}
}
