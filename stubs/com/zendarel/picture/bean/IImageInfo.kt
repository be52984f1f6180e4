// Stand-in for the picture library (com.zendarel.picture): a picture that can be previewed.
package com.zendarel.picture.bean

interface IImageInfo {
    val thumbnailUrl: String
    val originUrl: String
}
