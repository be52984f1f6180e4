package com.zennoren.apk.xcnet.im

import com.zendarel.message.commons.models.ISticky

/**
 * A named function object that returns a sticky's display name unchanged.
 */
object StickyDisplayName1: (ISticky) -> String{
    override fun invoke(sticky: ISticky): String {
        return sticky.displayName
    }
}
