// Stand-in for the wheel picker library com.bigkoo.pickerview: a date/time dialog built from
// Android's DatePicker and TimePicker that hands the chosen moment to the caller's listener.
package com.bigkoo.pickerview

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TimePicker
import java.util.Calendar
import java.util.Date

class TimePickerView private constructor(builder: Builder) {
    fun interface OnTimeSelectListener {
        fun onTimeSelect(date: Date, v: View?)
    }

    private val dialog: AlertDialog

    init {
        val context = builder.context
        val type = builder.type
        val datePicker = DatePicker(context)
        val timePicker = TimePicker(context).apply { setIs24HourView(true) }
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // type: year, month, day, hour, minute, second (seconds are always 0)
        if (type[0] || type[1] || type[2]) layout.addView(datePicker)
        if (type[3] || type[4]) layout.addView(timePicker)
        dialog = AlertDialog.Builder(context).setView(ScrollView(context).apply { addView(layout) })
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val time = Calendar.getInstance()
                time.set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.currentHour, timePicker.currentMinute, 0)
                time.set(Calendar.MILLISECOND, 0)
                builder.listener.onTimeSelect(time.time, null)
            }.create()
    }

    fun show() = dialog.show()

    class Builder(internal val context: Context, internal val listener: OnTimeSelectListener) {
        internal var type = BooleanArray(6) { true }
        fun setType(type: BooleanArray) = apply { this.type = type }

        // The wheel's look and the view it is laid over: Android's pickers in a dialog keep their own.
        fun setLabel(vararg label: String) = this
        fun isCenterLabel(center: Boolean) = this
        fun setDividerColor(color: Int) = this
        fun setContentSize(size: Int) = this
        fun setDecorView(decorView: ViewGroup?) = this
        fun build() = TimePickerView(this)
    }
}
