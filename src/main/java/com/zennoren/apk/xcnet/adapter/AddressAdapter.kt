/*
 * Binds address rows and lets one checkbox per row choose the default address. A tap notifies the
 * listener, leaves only that row's AddressInfo marked default and rebinds the whole list.
 */
package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.AddressInfo
import com.zennoren.apk.xcnet.widget.SmoothCheckBox

class AddressAdapter(private val listener: OnAddressClickListener) : BaseHolderAdapter<AddressInfo, BaseViewHolder>(R.layout.item_address, 10), SmoothCheckBox.OnCheckedChangeListener {


    override fun convertNotNull(helper: BaseViewHolder, item: AddressInfo) {
        helper.setText(com.zennoren.apk.yybb.R.id.tv_name, item.c_name)
        helper.setText(com.zennoren.apk.yybb.R.id.tv_phone, item.phone)
        helper.addOnClickListener(R.id.tv_edit)
        helper.addOnClickListener(R.id.tv_delete)
        helper.setText(com.zennoren.apk.yybb.R.id.tv_address, item.toString())
        // The checkbox carries its AddressInfo as its tag for onCheckedChanged. It is disabled on
        // the current default, so that row cannot be unchecked.
        val smoothCheckBox = helper.getView<SmoothCheckBox>(R.id.cb_default)
        smoothCheckBox.tag = item;
        smoothCheckBox.setCheckedNoChange(AddressInfo.DEFAULT == item.is_default_addr)
        smoothCheckBox.isEnabled = AddressInfo.DEFAULT != item.is_default_addr
        smoothCheckBox.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean) {
        val tag = checkBox.tag
        if (tag is AddressInfo) {
            // The listener is called before the flags change. Afterwards every item is set to NON,
            // the tapped one to DEFAULT, and notifyDataSetChanged rebinds all rows.
            listener.onDefaultChange(this, tag)
            data.forEach { it.is_default_addr = AddressInfo.NON }
            tag.is_default_addr = AddressInfo.DEFAULT
            notifyDataSetChanged()
        }
    }

    interface OnAddressClickListener {
        fun onDefaultChange(adapter: BaseQuickAdapter<*, *>, info: AddressInfo)

    }

}
