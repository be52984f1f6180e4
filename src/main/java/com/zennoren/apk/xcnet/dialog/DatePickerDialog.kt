/*
 * Wraps a DatePicker in an AlertDialog. Its OK button reports the picked day in two formats, and
 * its clear button calls onCancel. The Builder only holds the listeners until create.
 */
package com.zennoren.apk.xcnet.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.DatePicker
import java.util.Locale

/**
 * Picks a day. The listener gets it as "yyyy-MM-dd" (for requests) and "yyyy年MM月dd日" (for
 * display), or onCancel when the user clears the date instead.
 */
class DatePickerDialog private constructor(context: Context, private val listener: OnDateSelectedListener?) : AlertDialog(context) {

    interface OnDateSelectedListener {
        fun onDateSelected(pdate: String, date: String)

        /**
         * The default does nothing, so implementers need only onDateSelected.
         */
        fun onCancel() {}
    }

    private val mPicker = DatePicker(context)

    init {
        setView(mPicker)
        setButton(DialogInterface.BUTTON_POSITIVE, "确定") { _, _ ->
            val y = mPicker.year
            // DatePicker months are zero-based, so the value is raised by one before formatting.
            // For example, month 2 and day 5 become "03-05" in the first format.
            val m = mPicker.month + 1
            val d = mPicker.dayOfMonth
            listener?.onDateSelected(String.format(Locale.US, "%04d-%02d-%02d", y, m, d), String.format(Locale.US, "%04d年%02d月%02d日", y, m, d))
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, "清除") { _, _ -> listener?.onCancel() }
    }

    class Builder(private val context: Context, private var listener: OnDateSelectedListener? = null,
                  private val dismissListener: DialogInterface.OnDismissListener? = null) {

        fun setOnDateSelectedListener(listener: OnDateSelectedListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * The dismiss listener is set on each created dialog, and it runs after either button
         * closes the dialog.
         */
        fun create(): DatePickerDialog = DatePickerDialog(context, listener).apply { setOnDismissListener(dismissListener) }
    }
}
