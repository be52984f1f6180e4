/*
 * Loads the image at a URL string into the given ImageView.
 */
package com.zennoren.apk.xcnet.widget.mt

import android.widget.ImageView

interface IImageLoader {
    fun onLoadImage(imageView: ImageView, url: String)
}
