// Stand-in for the chat UI kit's RoundImageView (com.zendarel.message): an ImageView clipped to rounded corners.
package com.zendarel.message.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.zendarel.view.dp

class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        val r = context.dp(6).toFloat()
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
