// Stand-in for the picture library (com.zendarel.picture): an action chosen on a previewed picture.
package com.zendarel.picture.view.listener

import android.graphics.Bitmap
import android.view.View
import com.zendarel.picture.bean.IImageInfo

interface OnPopItemClickListener {
    fun onPopItemClick(v: View?, position: Int, itemPosition: Int, bitmap: Bitmap?, info: IImageInfo?)
}
