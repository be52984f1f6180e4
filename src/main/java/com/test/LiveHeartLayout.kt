/*
 * Each addFavor call creates a new ImageView holding a heart drawn from a fixed path and tinted
 * with a random hue, then hands it, together with this layout, to a PathAnimator. That animator is
 * configured with the heart's pixel size and a 3000 ms flight.
 */
package com.test

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.zendarel.kotlin.util.DisplayUtil
import java.util.Random

/** The likes of a live stream: each addFavor floats a heart of a random colour up through it. */
class LiveHeartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 28dp in pixels. The same value is both the animator's heart width and height and the
     * drawable's intrinsic size, so the path bounds match the drawn heart.
     */
    private val mSize = DisplayUtil.dp2px(context, 28f)
    private val mAnimator = PathAnimator(AbstractPathAnimator.Config(mSize, mSize, 3000L))
    private val mRandom = Random()

    fun addFavor() {
        val heart = ImageView(context)
        heart.setImageDrawable(createHeart())
        mAnimator.start(heart, this)
    }

    private fun createHeart(): ShapeDrawable {
        // The coordinates lie on a 100x100 grid that PathShape scales to the drawable. The outline
        // starts at the bottom tip (50,90), climbs the left lobe to the dip at (50,25), then
        // mirrors down the right lobe.
        val path = Path()
        path.moveTo(50f, 90f)
        path.cubicTo(10f, 60f, 0f, 35f, 15f, 18f)
        path.cubicTo(28f, 5f, 45f, 10f, 50f, 25f)
        path.cubicTo(55f, 10f, 72f, 5f, 85f, 18f)
        path.cubicTo(100f, 35f, 90f, 60f, 50f, 90f)
        path.close()
        return ShapeDrawable(PathShape(path, 100f, 100f)).apply {
            intrinsicWidth = mSize
            intrinsicHeight = mSize
            // A random hue from 0 to 359 at saturation 0.6 and full value, so colours vary but
            // stay bright.
            paint.color = Color.HSVToColor(floatArrayOf(mRandom.nextInt(360).toFloat(), 0.6f, 1f))
        }
    }
}
