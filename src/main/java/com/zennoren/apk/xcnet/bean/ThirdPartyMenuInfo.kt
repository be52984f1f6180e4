package com.zennoren.apk.xcnet.bean

/** The user center's third-party menu entries (getUserRelatedAllThirdPartyMenu). */
typealias ThirdPartyMenuInfo = ThirdMenu
