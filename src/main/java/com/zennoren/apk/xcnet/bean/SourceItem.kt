package com.zennoren.apk.xcnet.bean

/** The source attributes of a SourceCompItem are a SourceInfo. */
typealias SourceItem = SourceInfo
