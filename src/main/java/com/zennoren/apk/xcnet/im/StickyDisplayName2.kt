package com.zennoren.apk.xcnet.im

import com.zendarel.message.commons.models.ISticky

/**
 * Same as StickyDisplayName1: it returns the sticky's display name unchanged.
 */
object StickyDisplayName2 : (ISticky) -> String{
    override fun invoke(sticky: ISticky): String {
        return sticky.displayName
    }
}
