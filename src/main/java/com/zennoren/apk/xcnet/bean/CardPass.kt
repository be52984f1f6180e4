package com.zennoren.apk.xcnet.bean

/** A pass link made for cards given without a target account; CardPassActivity receives it by wpfId. */
class CardPass {
    var wpfId: String? = null
}
