package com.zennoren.apk.xcnet.widget.keyboard

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView

class KeyboardActionImpl(private val util: KeyBoardUtil) : KeyboardView.OnKeyboardActionListener {
    override fun onPress(primaryCode: Int) {

    }

    override fun onRelease(primaryCode: Int) {

    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        // Without an edit text or its text, the key press is ignored.
        val editable = util.mEditText?.text ?: return
        var start = util.mEditText?.selectionStart ?: return
        when (primaryCode) {
            Keyboard.KEYCODE_DELETE -> { // 回退
                if (editable != null && editable.isNotEmpty()) {
                    // Deletes the character before the cursor. With the cursor at 0, only a
                    // selection starting there is removed.
                    if (start > 0) {
                        editable.delete(start - 1, start)
                    } else {
                        editable.delete(0, util.mEditText?.selectionEnd ?: 0);
                    }

                }
            }
            // -4 is the same code that KeyBoardView paints as the submit key.
            Keyboard.KEYCODE_CANCEL ->   // 取消
                util.hideKeyboard()
            -4 ->   // 确认
                util.mOnCancelClick?.onSubmitClick(util.mEditText,util.mKeyboardView)
            else -> { // 输入键盘值
                val sl = util.mEditText?.selectionStart ?: 0
                val ex = util.mEditText?.selectionEnd ?: 0
                // A selection that starts at 0 and covers text clears the selected text first, so the
                // new character replaces it.
                if (sl == 0 && ex > 0) {
                    editable.delete(0, ex)
                    start = 0
                }
                // The code is taken as a UTF-16 char, so 49 inserts "1".
                editable.insert(start, Character.toString(primaryCode.toChar()))
            }
        }


    }

    override fun onText(text: CharSequence?) {}
    override fun swipeLeft() {}
    override fun swipeRight() {}
    override fun swipeDown() {}
    override fun swipeUp() {}
}
