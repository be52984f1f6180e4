/*
 * Loads banner and list images through a shared Glide RequestManager, serving both as the banner
 * adapter and as the image-loader callback. The constructor fixes the options for each instance:
 * which child view holds the image, an optional placeholder, the scale type and an optional bitmap
 * transformation. loadBanner turns each model into a string, then chooses a URL load or a numeric
 * resource load, with one of four Glide chains picked by whether a placeholder and a
 * transformation were given.
 */
package com.zennoren.apk.xcnet.widget.impl

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.zennoren.apk.xcnet.widget.mt.IImageLoader
import com.zendarel.banner.BannerView
import com.zendarel.banner.BannerView.XBannerAdapter
import com.zendarel.banner.entity.BaseBannerInfo

/**
 * viewId and defResId use -1 to mean not set, which skips the child lookup and the placeholder
 * respectively.
 */
open class GlideLoaderImpl constructor(private val glide: RequestManager,
                                                private val viewId: Int = -1,
                                                private val defResId: Int = -1,
                                                private val scaleType: ScaleType = ScaleType.CENTER_CROP,
                                                private val tf: Transformation<Bitmap>? = null) : XBannerAdapter, IImageLoader {
    override fun loadBanner(banner: BannerView?, model: Any?, view: View?, position: Int) {
        // The passed view is used directly when it is an ImageView; otherwise the ImageView is
        // looked up by viewId, and nothing is loaded if neither yields one.
        var iv:ImageView? = when(view){
            is ImageView ->view
            else -> if (viewId!=-1) view?.findViewById<ImageView>(viewId) else null
        }
        iv?.scaleType = scaleType
        if (iv == null) return
        val cover = when(model) {
            is BaseBannerInfo -> model.xBannerUrl.toString()
            is String -> model
            null -> ""
            else -> model.toString()
        }
        // Strings starting with http are loaded as URLs; any other value must parse as an Int, so
        // an Int model 42 becomes "42" and is then loaded as resource 42.
        if (cover.startsWith("http")){
            when(defResId) {
                -1 -> when (tf) {
                    null -> glide.asBitmap().load(cover).into(iv!!)
                    else -> glide.load(cover).apply(RequestOptions.bitmapTransform(tf)).into(iv!!)
                }
                else -> when (tf) {
                    null -> glide.asBitmap().load(cover).apply(RequestOptions.placeholderOf(defResId)).into(iv!!)
                    else -> glide.load(cover).apply(RequestOptions.bitmapTransform(tf).placeholder(defResId)).into(iv!!)
                }
            }
        }else {
            // A null model gives an empty string, so toInt throws, the exception is printed and
            // the view is left unchanged.
            try {
                val res = cover.toInt()
                when(defResId) {
                    -1 -> when (tf) {
                        null -> glide.asBitmap().load(res).into(iv!!)
                        else -> glide.load(res).apply(RequestOptions.bitmapTransform(tf)).into(iv!!)
                    }
                    else -> when (tf) {
                        null -> glide.asBitmap().load(res).apply(RequestOptions.placeholderOf(defResId)).into(iv!!)
                        else -> glide.load(res).apply(RequestOptions.bitmapTransform(tf).placeholder(defResId)).into(iv!!)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    override fun onLoadImage(imageView: ImageView, url: String) {
        glide.asBitmap().load(url).apply(RequestOptions.placeholderOf(defResId)).into(imageView)
    }

}
