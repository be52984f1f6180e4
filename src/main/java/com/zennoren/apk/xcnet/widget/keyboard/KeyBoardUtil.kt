/*
 * Drives a custom numeric KeyBoardView in place of the system input method for an EditText.
 * attachTo is the entry point: it focuses the field, suppresses the system keyboard, then shows
 * the custom one with a KeyboardActionImpl listener bound to this instance. When mIfRandom is set,
 * the digit keys of the loaded Keyboard are relabelled in a random order each time the keyboard is
 * shown. showKeyboard, hideKeyboard and isShowKeyboard only toggle or read the view's visibility.
 */
package com.zennoren.apk.xcnet.widget.keyboard

import android.content.Context
import android.inputmethodservice.Keyboard
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.zennoren.apk.xcnet.R
import java.util.LinkedList
import java.util.Random

class KeyBoardUtil @JvmOverloads constructor(keyboardView: KeyBoardView, val mIfRandom: Boolean = false) {
    /**
     * 数字键盘
     */
    var mKeyboardNumber: Keyboard? = null

    /**
     * 自定义键盘的View
     */
    var mKeyboardView: KeyBoardView? = keyboardView

    /**
     * 要操作的EditText对象
     */
    var mEditText: EditText? = null
    var mOnCancelClick: OnSubmitListener? = null

    init {
        // The constructor needs a non-null KeyBoardView, since the keyboard layout is built from
        // its context here.
        mKeyboardNumber = Keyboard(mKeyboardView!!.getContext(), R.xml.keyboard)
    }

    fun attachTo(editText: EditText) {
        mEditText = editText
        mEditText?.requestFocus()
        hideSystemSofeKeyboard(mKeyboardView?.context?.applicationContext, mEditText)
        showSoftKeyboard()
    }

    /**
     * 设置自定义键盘
     */
    fun showSoftKeyboard() {
        if (mKeyboardNumber == null) mKeyboardNumber = Keyboard(mKeyboardView?.context, R.xml.keyboard)
        if (mIfRandom) {
            randomKeyboardNumber()
        } else {
            mKeyboardView?.keyboard = mKeyboardNumber
        }
        mKeyboardView?.isEnabled = true
        mKeyboardView?.isPreviewEnabled = false
        mKeyboardView?.visibility = View.VISIBLE
        mKeyboardView?.setOnKeyboardActionListener(KeyboardActionImpl(this))
    }

    fun hideSystemSofeKeyboard(context: Context?, editText: EditText?) {
        // On API 11 and above the field keeps its cursor but is told through reflection not to
        // open the system keyboard on focus; older versions clear the input type instead. A failed
        // reflective call is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            editText?.inputType = InputType.TYPE_NULL
        }
        val systemService = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        val imm = systemService as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText?.windowToken, 0)
    }

    private fun isNumber(str: String): Boolean {
        val wordStr = "0123456789"
        // Returns true for any label that occurs as a substring of the digit string, such as a
        // single digit.
        return wordStr.contains(str)
    }

    /**
     * 随机数字排列
     */
    private fun randomKeyboardNumber() {
        if (mKeyboardNumber == null) {
            return
        }

        val keyList = mKeyboardNumber!!.keys ?: return

        val newkeyList = ArrayList<Keyboard.Key>()
        for (i in keyList.indices) {
            if (keyList[i].label != null && isNumber(keyList[i].label!!.toString())) {
                newkeyList.add(keyList[i])
            }
        }
        val count = newkeyList.size
        val resultList = ArrayList<KeyModel>()
        val temp = LinkedList<KeyModel>()
        for (i in 0 until count) {
            temp.add(KeyModel(48 + i, i.toString() + ""))
        }
        val rand = Random()
        // Draws one of the remaining models at random and removes it, so each code and label pair
        // is used exactly once. With 10 digit keys, codes 48 to 57, the character codes of '0' to
        // '9', are spread over the keys in random order, and each key's label stays paired with
        // its code.
        for (i in 0 until count) {
            val num = rand.nextInt(count - i)
            resultList.add(KeyModel(temp[num].code, temp[num].lable))
            temp.removeAt(num)
        }
        for (i in newkeyList.indices) {
            newkeyList[i].label = resultList[i].lable
            newkeyList[i].codes[0] = resultList[i].code
        }
        mKeyboardView?.keyboard = mKeyboardNumber
    }

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        val visibility = mKeyboardView?.visibility
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView?.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        val visibility = mKeyboardView?.visibility
        if (visibility == View.VISIBLE) {
            mKeyboardView?.visibility = View.GONE
        }
    }

    fun isShowKeyboard(): Boolean {
        return mKeyboardView?.visibility == View.VISIBLE
    }


}
