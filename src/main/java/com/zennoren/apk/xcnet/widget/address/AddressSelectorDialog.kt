/*
 * A bottom dialog built in code: a path line over a list that takes half the screen height.
 * showLevel loads the children of a code into both mRecords and the adapter, in the same order, so
 * a row's position picks its record. select stores the record at the level its type names. It then
 * opens the next level, or, at a district or a region with no children, it dismisses and delivers
 * the details. Every show starts again from the provinces with fresh details.
 */
package com.zennoren.apk.xcnet.widget.address

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.zendarel.kotlin.util.DisplayUtil

/**
 * Picks a province, then a city, then a district from the region dictionary, shown as a list at
 * the bottom of the screen; the path chosen so far is shown above it, and tapping it starts over.
 * A region without children ends the choice there.
 */
class AddressSelectorDialog private constructor(context: Context, private val listener: OnAddressSelectedListener?) :
    Dialog(context) {

    private val mDict = AddressDictManager.get(context)
    private val mPathView = TextView(context)
    private val mAdapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
    private var mRecords: List<AddressRecord> = emptyList()
    private var mDetails = AddressDetails()
    private var mCallback: ((AddressDetails) -> Unit)? = null

    init {
        val pad = DisplayUtil.dp2px(context, 16f)
        mPathView.setPadding(pad, pad, pad, pad)
        mPathView.setTextColor(Color.parseColor("#4A90D9"))
        mPathView.setOnClickListener { restart() }
        val listView = ListView(context)
        listView.adapter = mAdapter
        listView.setOnItemClickListener { _, _, position, _ -> select(mRecords[position]) }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.addView(mPathView)
        root.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(context) / 2))
        setContentView(root)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Shows the dialog; the chosen address goes to the callback (and to the listener). */
    fun show(callback: (AddressDetails) -> Unit) {
        mCallback = callback
        show()
    }

    override fun show() {
        restart()
        super.show()
    }

    private fun restart() {
        mDetails = AddressDetails()
        showLevel(null)
    }

    private fun showLevel(parentCode: String?) {
        mRecords = mDict.children(parentCode)
        mAdapter.clear()
        mAdapter.addAll(mRecords.map { it.name })
        // Before a province is picked, the line prompts for one; after that, it shows the names
        // picked so far.
        mPathView.text = if (parentCode == null) "请选择省份" else mDetails.getAddressDetails().trim()
    }

    private fun select(record: AddressRecord) {
        when (record.type) {
            1 -> mDetails.province = record
            2 -> mDetails.city = record
            else -> mDetails.county = record
        }
        // Type 3 never descends. For example, picking a city whose code has no districts ends the
        // choice at the city, with no county chosen.
        if (record.type < 3 && mDict.children(record.code).isNotEmpty()) {
            showLevel(record.code)
            return
        }
        // The callback and the listener get this same instance. The next restart makes a new one
        // rather than clearing it.
        val details = mDetails
        dismiss()
        mCallback?.invoke(details)
        listener?.onAddressSelected(details)
    }

    companion object {
        fun create(context: Context, listener: OnAddressSelectedListener? = null) = AddressSelectorDialog(context, listener)
    }
}
