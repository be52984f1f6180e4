/*
 * Builds a fixed, non-cancelable input dialog with one or two edit fields and hands the trimmed
 * text back through a two-argument callback. The companion helpers each create a new dialog, call
 * the setters in a fixed order, attach the listener and usually show it. setTitle also writes the
 * first field's hint, so any later hint setter overrides it. On submit, onClick picks a branch by
 * whether the second field is visible: with two fields both values pass through unchecked. With
 * one field, an empty entry is rejected unless isEmpty is true.
 */
package com.zennoren.apk.xcnet.dialog

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.util.DisplayUtil

/**
 * Back key and outside touches cannot close the dialog, so the close button, the exit button and a
 * successful submit are the only paths that dismiss it.
 */
class EditNormalDialog(context: Context?) : Dialog(context, R.style.BaseDialog),
    View.OnClickListener {

    /**
     * Receives the trimmed first field and either the trimmed second field or "" when only one
     * field is in use; while null, the submit button does nothing.
     */
    private var onAffirmClickListener: ((String?, String?) -> Unit)? = null
    /**
     * Only the companion helpers set this; when false, a blank single-field submit shows a toast
     * and keeps the dialog open.
     */
    private var isEmpty: Boolean = false
    private lateinit var mTextView: TextView
    private lateinit var mCotentTextView: TextView
    private var mEditText2: EditText? = null
    private var mEditText1: EditText? = null

    /**
     * Views are looked up here, before any setter runs, because the lateinit fields would throw if
     * touched first.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_normal_edit)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.dialog_close).setOnClickListener(this)
        findViewById<View>(R.id.bt_exit).setOnClickListener(this)
        findViewById<View>(R.id.bt_sub).setOnClickListener(this)
        mTextView = findViewById(R.id.tv_title)
        mEditText1 = findViewById(R.id.et_real_1)
        mEditText2 = findViewById(R.id.et_real_2)
        mCotentTextView = findViewById(R.id.tv_content)
    }

    /**
     * Only arrays of length one or two are applied; any other size leaves both hints unchanged.
     */
    fun setEditHit(hits: Array<String>) {
        if (hits.size == 1) {
            mEditText1?.hint = hits[0]
        } else if (hits.size == 2) {
            mEditText1?.hint = hits[0]
            mEditText2?.hint = hits[1]
        }
    }

    /**
     * Visibility of the second field decides which branch onClick takes on submit.
     */
    fun setTwoEdit(two: Boolean) {
        mEditText2?.visibility = if (two) View.VISIBLE else View.GONE
    }

    /**
     * Overwrites the first field's hint with the title, so callers set their own hint afterwards.
     * The one literal title compared here also gives the first field a 120 dp minimum height and
     * top-left text.
     */
    override fun setTitle(title: CharSequence?) {
        mTextView.text = title
        mEditText1?.hint = title
        if ("订单留言" == title?.toString()){
            mEditText1?.minHeight=DisplayUtil.dp2px(context,120f)
            mEditText1?.gravity=Gravity.TOP or Gravity.LEFT
        }

    }

    /**
     * Multi-line mode caps each field at five visible lines.
     */
    fun setSingleLine(singleLine: Boolean) {
        mEditText1?.setSingleLine(singleLine)
        if (!singleLine) {
            mEditText1?.maxLines = 5
        }
        mEditText2?.setSingleLine(singleLine)
        if (!singleLine) {
            mEditText2?.maxLines = 5
        }
    }

    /**
     * Both fields share one filter array, which replaces any filters they had; for example, max
     * 200 lets neither field take a 201st character.
     */
    fun setEditTextLength(max:Int){
        var ft= arrayOf<InputFilter>(InputFilter.LengthFilter(max))
        mEditText1?.filters=ft
        mEditText2?.filters=ft
    }

    /**
     * The same converted height and top-left gravity apply to both fields.
     */
    fun setEditTextMinHeight(min:Int){
        mEditText1?.minHeight=DisplayUtil.dp2px(context,min.toFloat())
        mEditText1?.gravity=Gravity.TOP or Gravity.LEFT

        mEditText2?.minHeight=DisplayUtil.dp2px(context,min.toFloat())
        mEditText2?.gravity=Gravity.TOP or Gravity.LEFT

    }


    fun setText(text: String) {
        mEditText1?.setText(text)
    }

    /**
     * An empty string hides the content view, so the layout leaves no blank gap.
     */
    fun setContent(text: String) {
        mCotentTextView.text = text
        mCotentTextView.visibility = if (TextUtils.isEmpty(text)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setTextHit(text: String) {
        mEditText1?.hint = text
    }

    fun setOnAffirmClickListener(onAffirmClickListener: ((String?, String?) -> Unit)? = null) {
        this.onAffirmClickListener = onAffirmClickListener
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_close, R.id.bt_exit -> dismiss()
            R.id.bt_sub -> {
                // The trim drops leading and trailing characters at or below a space, so input
                // made only of spaces becomes "".
                val trim = mEditText1?.text.toString().trim { it <= ' ' }
                // Two-field mode skips the empty check and passes whatever both fields hold.
                if (mEditText2?.visibility == View.VISIBLE && onAffirmClickListener !=
                    null) {
                    // Dismissing before invoking the callback lets the callback open another
                    // dialog without this one remaining on screen.
                    dismiss()
                    onAffirmClickListener?.invoke(trim, mEditText2?.text?.toString()?.trim { it <= ' ' })
                } else {
                    if (onAffirmClickListener != null) {
                        // For example, "   " trims to "" and, with isEmpty false, the toast
                        // appears and the dialog stays open.
                        if (TextUtils.isEmpty(trim) && !isEmpty) {
                            Toast.makeText(context, "输入内容不能为空", Toast.LENGTH_SHORT).show()
                        } else {
                            dismiss()
                            onAffirmClickListener?.invoke(trim, "")
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * 输入一个文本信息
         */
        fun showMessage(context: Context?, title: String, clickListener: ((String?) -> Unit)?) {
            // The fixed hint replaces the title hint from setTitle, and the 200-character filter
            // matches it.
            val dialog = EditNormalDialog(context)
            dialog.setTitle(title)
            dialog.setTextHit("最多可输入200个字")
            dialog.setEditTextLength(200)
            dialog.setEditTextMinHeight(120)
            dialog.setSingleLine(false)
            dialog.setOnAffirmClickListener { str1, _ ->
                clickListener?.invoke(str1)
            }
            dialog.show()
        }

        /**
         * 输入一个文本信息
         */
        fun showSingle(context: Context?, title: String?, text: String? = "", hit: String? = "", isEmpty: Boolean = false, clickListener: ((String?) -> Unit)? = null) {
            // Nulls become empty strings, then the full show overload runs in single-line mode,
            // passing only the first value on.
            show(context, title ?: "", text ?: "", hit ?: "", true, isEmpty) { str1, _ ->
                clickListener?.invoke(str1)
            }
        }


        fun createSingle(context: Context?, title: String?, hit: String = "", clickListener: ((String?) -> Unit)? = null): EditNormalDialog {
            // Returned unshown, so the caller must call show.
            var dialog=EditNormalDialog(context)
            dialog.isEmpty = false
            dialog.setTitle(title)
            dialog.setTextHit(hit)
            dialog.setSingleLine(true)
            dialog.setOnAffirmClickListener { str1, _ ->
                clickListener?.invoke(str1)
            }
            return dialog
        }

        fun createLive(context: Context?, clickListener: ((String?) -> Unit)? = null):EditNormalDialog{
            // Reuses createSingle with a fixed title and hint, still unshown.
            return  createSingle(context,"绑定主直播账号","请输入主直播账号", clickListener)
        }


        fun showInputNumber(context: Context, title: String, clickListener: ((String?, String?) -> Unit)?) {
            // Only the first field becomes numeric; the second field's visibility is left as the
            // layout defines it.
            var dialog = EditNormalDialog(context)
            dialog.setTitle(title)
            dialog.setSingleLine(true)
            dialog.mEditText1?.inputType = InputType.TYPE_CLASS_NUMBER
            dialog.setOnAffirmClickListener(clickListener)
            dialog.show()
        }

        fun showInputNumber(context: Context, title: String, hit1: String, hit2: String, clickListener: ((String?, String?) -> Unit)?) {
            var dialog = EditNormalDialog(context)
            dialog.setTitle(title)
            dialog.setSingleLine(true)
            dialog.mEditText1?.hint = hit1
            dialog.mEditText1?.inputType = InputType.TYPE_CLASS_NUMBER
            // Showing the second field routes submit through the two-field branch, so neither
            // value is checked for emptiness, and the second field keeps its default input type.
            dialog.mEditText2?.visibility = View.VISIBLE
            dialog.mEditText2?.hint = hit2
            dialog.setOnAffirmClickListener(clickListener)
            dialog.show()
        }

        fun show(context: Context?, title: String, clickListener: ((String?, String?) -> Unit)?) {
            // Each short overload fills defaults and falls through to the seven-argument version;
            // the default hint is a fixed prefix followed by the title.
            show(context, title, "", clickListener)
        }

        fun show(context: Context?, title: String?, text: String?, clickListener: ((String?, String?) -> Unit)?) {
            show(context, title ?: "", text ?: "", "请输入${title ?: ""}", clickListener)
        }
        fun show(context: Context?, title: String, text: String, hit: String, clickListener: ((String?, String?) -> Unit)?) {
            show(context, title, text, hit, true, false, clickListener)
        }

        /**
         * 成有内容的对话框
         */
        fun show(context: Context, clickListener: ((String?, String?) -> Unit)?) {
            // This title matches the literal in setTitle, so the first field grows taller, and
            // singleLine false allows up to five lines.
            show(context, "订单留言", "", "请输入留言", false, false, clickListener)
        }

        /***
         * singleLine 是否单行编辑
         * isEmpty 是否可以为空
         */
        fun show(context: Context?, title: String, text: String, hit: String, singleLine: Boolean, isEmpty: Boolean, clickListener: ((String?, String?) -> Unit)?) {
            // Order matters: setTitle runs before setTextHit so the given hint wins over the
            // title.
            val dialog = EditNormalDialog(context)
            dialog.isEmpty = isEmpty
            dialog.setTitle(title)
            dialog.setText(text)
            dialog.setTextHit(hit)
            dialog.setSingleLine(singleLine)
            dialog.setOnAffirmClickListener(clickListener)
            dialog.show()
        }

        /**
         * 输入一个文本信息
         */
        fun showSingleNumber(context: Context, title: String, text: String = "", clickListener: ((String?) -> Unit)? = null) {
            // The text parameter becomes the first field's hint, not its initial contents.
            val dialog = EditNormalDialog(context)
            dialog.setTitle(title)
            dialog.setSingleLine(true)
            dialog.mEditText1?.hint = text
            dialog.mEditText1?.inputType = InputType.TYPE_CLASS_NUMBER
            dialog.setOnAffirmClickListener { str1, _ ->
                clickListener?.invoke(str1)
            }
            dialog.show()
        }

        fun show(context: Context, title: String, content: String, text: String, hit: String, clickListener: ((String?, String?) -> Unit)?) {
            // Delegates with single-line mode on; isEmpty keeps its default false.
            show(context, title, content, text, hit, true, clickListener)
        }

        fun show(context: Context, title: String, content: String, text: String, hit: String, singleLine: Boolean, clickListener: ((String?, String?) -> Unit)?) {
            val dialog = EditNormalDialog(context)
            dialog.setTitle(title)
            dialog.setText(text)
            dialog.setTextHit(hit)
            // The content line appears only when content is non-empty.
            dialog.setContent(content)
            dialog.setSingleLine(singleLine)
            dialog.setOnAffirmClickListener(clickListener)
            dialog.show()
        }

        fun showTwoEditext(context: Context?, title: String, editHit: Array<String>, clickListener: ((String?, String?) -> Unit)?) {
            val dialog = EditNormalDialog(context)
            dialog.setTitle(title)
            dialog.setSingleLine(true)
            dialog.setTwoEdit(true)
            // Hints are applied after setTitle, so they replace the title hint on the first field.
            dialog.setEditHit(editHit)
            dialog.setOnAffirmClickListener(clickListener)
            dialog.show()
        }
    }

}
