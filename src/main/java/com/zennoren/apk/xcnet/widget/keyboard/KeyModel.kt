package com.zennoren.apk.xcnet.widget.keyboard

/**
 * 键盘按钮
 */
class KeyModel(var code: Int, var lable: String?) {
}
