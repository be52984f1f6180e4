// Stand-in for the chat UI kit (com.zendarel.message): loads avatars and message pictures with Glide.
package com.zendarel.message.commons

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

interface ImageLoader {
    fun loadAvatarImage(view: ImageView, path: String?)
    fun loadImage(view: ImageView, path: String?)
}

class GlideImageLoader(context: Context) : ImageLoader {
    private val glide = Glide.with(context.applicationContext)

    override fun loadAvatarImage(view: ImageView, path: String?) {
        glide.load(path).apply(RequestOptions.circleCropTransform()).into(view)
    }

    override fun loadImage(view: ImageView, path: String?) {
        glide.load(path).into(view)
    }
}
