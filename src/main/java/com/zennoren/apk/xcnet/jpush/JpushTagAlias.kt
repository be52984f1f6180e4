/*
 * Mutable request bean describing one tag or alias action.
 */
package com.zennoren.apk.xcnet.jpush

// 标签别名模型
class JpushTagAlias {
    // 操作类型
    var action: Int = 0
    var alias: String? = null
    var tags: Set<String>? = null
    var isAliasAction: Boolean = false
}
