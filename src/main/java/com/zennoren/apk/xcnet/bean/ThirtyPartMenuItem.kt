package com.zennoren.apk.xcnet.bean

/** The shop center's third-party menu entries (getUserRelatedAllThirdPartyShopMenu). */
typealias ThirtyPartMenuItem = ThirdShopMenu
