/*
 * Holds one page of results with its page number, size, page count and total.
 */
package com.zennoren.apk.xcnet.bean

class PageData2<T> {
    var pageNum = 0
    var pageSize = 0
    var pages = 0
    var total = 0
    var list: T? = null
}
