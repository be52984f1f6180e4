package com.zendarel.kotlin.warp

import android.widget.ImageView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.zendarel.kotlin.util.ValidatorUtil

/**
 * Loads a url, file, uri, bitmap or resource into the view; a string of digits is taken as a
 * resource id. [placeholder] (0 for none) shows while loading, on failure and for a null model.
 */
fun RequestManager.loadBitmap(model: Any?, view: ImageView?, placeholder: Int = 0) {
    view ?: return
    if (model == null || model == "") {
        clear(view)
        if (placeholder != 0) view.setImageResource(placeholder) else view.setImageDrawable(null)
        return
    }
    val source = if (model is String && ValidatorUtil.isAllNumber(model)) model.toIntOrNull() ?: model else model
    val options = if (placeholder != 0) RequestOptions().placeholder(placeholder).error(placeholder) else RequestOptions()
    load(source).apply(options).into(view)
}

fun loadBitmap(glide: RequestManager?, model: Any?, view: ImageView?) {
    glide?.loadBitmap(model, view)
}
