/*
 * Extends the compat auto-complete text view in three ways. On devices whose model string contains
 * NX, each constructor maps a gravity of exactly 53 to end text alignment and exactly 17 to
 * centered alignment. setData fills the suggestion list. setNoChangeText replaces the text without
 * notifying a given watcher.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.os.Build
import android.support.v7.widget.AppCompatAutoCompleteTextView
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter

class FuckNubiaAutoTextView : AppCompatAutoCompleteTextView {
    constructor(context: Context?) : super(context) {
        // The check runs after super has applied the XML attributes, so gravity from the layout
        // counts, but later gravity changes are not remapped.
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

    fun <T>setData(data:List<T>?){
        // A null list yields an empty adapter, and each item is shown through its toString in a
        // single-line row.
        setAdapter(ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, data?:ArrayList()))
    }

    fun setNoChangeText(watcher: TextWatcher, text:String?){
        // If the current adapter is not an ArrayAdapter, this is null and the final setAdapter
        // call leaves the view without an adapter.
        val mAdapter = adapter as? ArrayAdapter<*>
        removeTextChangedListener(watcher)
        setText(text)
        addTextChangedListener(watcher)
        setAdapter(mAdapter)
    }
}
