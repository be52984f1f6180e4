/*
 * Glide bitmap transformation that downsamples the source, blurs it and returns the result through
 * Glide's bitmap pool. transform first draws the source, scaled down, into a smaller pooled
 * bitmap. It then blurs that copy with RenderScript where the API level allows and with a software
 * blur otherwise. Radius and sampling both go into the disk-cache key, so results with different
 * settings are cached separately.
 */
package com.zendarel.kotlin.warp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.renderscript.RSRuntimeException

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.zendarel.kotlin.util.BlurUtil
import java.security.MessageDigest

class BlurTransformation(private val context: Context, private val mBitmapPool: BitmapPool = Glide.get(context).bitmapPool, private val mRadius: Int = MAX_RADIUS, private val mSampling: Int = DEFAULT_DOWN_SAMPLING) : Transformation<Bitmap> {

    // 此处可添加一些特殊标识字符串
    val id: String
        get() = "BlurTransformation(radius=$mRadius, sampling=$mSampling)"

    /**
     * Feeding radius and sampling into the digest keeps cached results of different settings
     * apart.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(id.toByteArray())

    override fun transform(ctx: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val source = resource.get()
        val width = source.width
        val height = source.height

        // Integer division truncates: a 1081 by 1920 source with sampling 2 gives 540 by 960.
        // Sampling must be at least 1, since 0 would divide by zero.
        val scaledWidth = width / mSampling
        val scaledHeight = height / mSampling

        // Reuses a pooled bitmap of the scaled size when one is available; otherwise a new one is
        // allocated.
        var bitmap = mBitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(bitmap!!)
        // Scaling the canvas by 1/sampling makes the full-size source fit the smaller bitmap, and
        // the filter flag smooths the downscale.
        canvas.scale(1 / mSampling.toFloat(), 1 / mSampling.toFloat())
        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(source, 0f, 0f, paint)

        // The RenderScript blur is tried from API 18 on, and an RSRuntimeException falls back to
        // fastBlur. fastBlur is also the only path on older devices.
        var bitmapBlurred: Bitmap?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmapBlurred = BlurUtil.renderScriptBlur(context, bitmap!!, mRadius)
            } catch (e: RSRuntimeException) {
                bitmapBlurred = BlurUtil.fastBlur(context, bitmap!!, 1f, mRadius)
            }

        } else {
            bitmapBlurred = BlurUtil.fastBlur(context, bitmap!!, 1f, mRadius)
        }
        return BitmapResource.obtain(bitmapBlurred, mBitmapPool)!!
    }

    companion object {
        /**
         * Default radius and sampling; a sampling of 1 keeps the source at its full size.
         */
        private val MAX_RADIUS = 25
        private val DEFAULT_DOWN_SAMPLING = 1
    }
}
/**
 * 主构造函数
 *
 * @param context      上下文context
 * @param mBitmapPool  glide的 Bitmap 池，用于复用Bitmap
 * @param mRadius      高斯模糊半径，值越大模糊度越高，最大值为25。默认25
 * @param mSampling    模糊前的DownSampling。默认为1
 */
