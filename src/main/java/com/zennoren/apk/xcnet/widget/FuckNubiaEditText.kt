/*
 * Extends the compat edit text so that, on devices whose model string contains NX, a gravity of
 * exactly 53 becomes end text alignment and exactly 17 becomes centered alignment. Any other
 * gravity keeps its default alignment. Each constructor repeats the same check after super has
 * read the layout attributes.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.os.Build
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View

open class FuckNubiaEditText : AppCompatEditText {

    constructor(context: Context?) : super(context) {
        if (Build.MODEL.contains("NX") && gravity == 53) {
            textAlignment= View.TEXT_ALIGNMENT_TEXT_END
        } else {
            if (Build.MODEL.contains("NX") && gravity == 17) {
                textAlignment= View.TEXT_ALIGNMENT_CENTER
            }

        }
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (Build.MODEL.contains("NX") && gravity == 53) {
            textAlignment= View.TEXT_ALIGNMENT_TEXT_END
        } else {
            if (Build.MODEL.contains("NX") && gravity == 17) {
                textAlignment= View.TEXT_ALIGNMENT_CENTER
            }

        }
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (Build.MODEL.contains("NX") && gravity == 53) {
            textAlignment= View.TEXT_ALIGNMENT_TEXT_END
        } else {
            if (Build.MODEL.contains("NX") && gravity == 17) {
                textAlignment= View.TEXT_ALIGNMENT_CENTER
            }

        }
    }

    /**
     * Gives every TextWatcher callback an empty default body, so an implementer overrides only the
     * callbacks it needs, such as afterTextChanged alone.
     */
    interface OnTextWatcher: TextWatcher{
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
