/*
 * Mutable image record; both ids default to 0 and both strings to empty.
 */
package com.zennoren.apk.xcnet.bean

class UploadImage {
    /*
    资源ID
     */
    var pfId = 0
    /*
    图片类型(产品和业务)
     */
    var ptcId = 0
    /*
     图片路径
     */
    var pfPath: String? = ""

    var userId: String? = ""
}
