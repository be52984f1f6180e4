/*
 * Provides a form that adds a new customer record or edits the one passed as the "value" extra.
 * When a record is present, initActivity fills the fields from it, the title reads as edit, and
 * saving calls "kpEditCustomerFile" with the record's id. Without a record, the form starts blank
 * and saving calls "kpAddCustomerFile". onClick routes each tapped view: pickers write their
 * choice straight into the matching label, and the save button reads every field back into one
 * request. The date and style dialogs are built lazily on first use and then reused.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.MemberRecord
import com.zennoren.apk.xcnet.dialog.DatePickerDialog
import com.zennoren.apk.xcnet.dialog.StyleChoiceDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.startActivityForResult
import kotlinx.android.synthetic.main.activity_member_edit.*

class MemberEditActivity : BaseTitleActivity(), DatePickerDialog.OnDateSelectedListener {

    // These are the style choices offered by the style dialog, which also receives mList.
    val items = arrayOf("休闲", "女人味", "正统一点", "个性款", "宽松", "深色", "亮色")
    val mList = arrayListOf<String>()
    // A null value means add mode, and this one check decides the title, the request method and
    // whether an id is sent.
    internal val mMember: MemberRecord? by lazy { intent?.getParcelableExtra<MemberRecord>("value") }
    private val mDialog: DatePickerDialog by lazy { DatePickerDialog.Builder(this).setOnDateSelectedListener(this).create() }
    private val mStyleDialog: AlertDialog by lazy {
        // The callback writes the choice to both the record's hobby and the label. In add mode,
        // only the label changes, and the label is what save sends as preference_style.
        StyleChoiceDialog.create(this, items, mList, mMember?.hobby) { text -> mMember?.hobby = text; tv_archives_style.text = text }
    }

    override fun onCancel() {
    }

    override fun getActivityTitle(intent: Intent?): String =
            if (mMember == null) getString(R.string.member_add) else getString(R.string.member_edit)

    override fun getLayout(): Int = R.layout.activity_member_edit

    fun onClick(v: View) {
        when (v) {
            tv_archives_sex -> {
                // The shown text is stored in the label as is, and save converts it to the server
                // code.
                MaterialListDialog.show(this, arrayOf("男", "女")) { parent, position ->
                    tv_archives_sex.text = parent?.getItemAtPosition(position)?.toString()
                }
            }
            tv_archives_change_list -> {
                // In add mode, mMember is null, so the id passed on is null.
                startActivityForResult(MemberBalanceActivity::class.java, "value", mMember?.id?.toString())
            }
            tv_archives_size -> {
                MaterialListDialog.show(this, arrayOf("S", "M", "L", "XL", "XXL", "XXXL")) { parent, position ->
                    tv_archives_size.text = parent?.getItemAtPosition(position)?.toString()
                }
            }
            tv_archives_style -> {
                // The isShowing check keeps a repeated tap from showing the dialog again while it
                // is open.
                if (!mStyleDialog.isShowing) {
                    mStyleDialog.show()
                }
            }
            tv_archives_birthday -> {
                if (!mDialog.isShowing) {
                    mDialog.show()
                }
            }
            bt_archives_save -> {
                // Name and phone are required. Because of the short-circuit, the phone is only
                // checked when the name passes.
                if (ed_archives_name.checkEmpty() || ed_archives_phone.checkEmpty()) {
                    return
                }
                val name = ed_archives_name.getTextTrim()
                // the server codes female as "X" and male as "Y"
                val sex = if (tv_archives_sex.getTextTrim() == "女") {
                    "X"
                } else {
                    "Y"
                }
                // All other fields are sent as trimmed text even when blank, with no format check
                // on age or birthday.
                val age = ed_archives_age.getTextTrim()
                val birthday = tv_archives_birthday.getTextTrim()
                val phone = ed_archives_phone.getTextTrim()
                val wechatId = ed_archives_wechat.getTextTrim()
                // change_balance comes from the editable cash field, while the stored balance only
                // appears in tv_archives_cash.
                val changeBalance = ed_archives_change_cash.getTextTrim()
                val fitSize = tv_archives_size.getTextTrim()
                val preferenceStyle = tv_archives_style.getTextTrim()
                val remarks = ed_archives_remark.getTextTrim()
                val data = tokenMap("name" to name,
                        "sex" to sex,
                        "age" to age,
                        "birthday" to birthday,
                        "phone" to phone,
                        "wechat_id" to wechatId,
                        "change_balance" to changeBalance,
                        "fit_size" to fitSize,
                        "preference_style" to preferenceStyle,
                        "remarks" to remarks
                )
                // Only an existing record adds its id, which makes the request target that record.
                if (mMember != null) {
                    data["id"] = mMember?.id.toString()
                }
                val method = if (mMember != null) {
                    "kpEditCustomerFile"
                } else {
                    "kpAddCustomerFile"
                }
                mHttpUtil.execute(HttpItem(method, data), FinishCallback(this))
            }
        }
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // In add mode, nothing is filled in and the fields keep their layout defaults.
        mMember?.let {
            ed_archives_name.setText(it.name)
            // Any value other than "X", null included, shows 男, so saving without a change sends
            // "Y".
            tv_archives_sex.text = if (it.sex == "X") {
                "女"
            } else {
                "男"
            }
            ed_archives_age.setText(it.age.toString())
            tv_archives_birthday.text = it.birthday
            ed_archives_phone.setText(it.phone)
            ed_archives_wechat.setText(it.wechat_id)
            // The balance is display only and is never read back on save.
            tv_archives_cash.text = it.balance.toString()
            tv_archives_size.text = it.fit_size
            // The label is preset from preference_style, while the style dialog is seeded from
            // hobby.
            tv_archives_style.text = it.preference_style
            ed_archives_remark.setText(it.remarks)
        }
    }

    override fun onDateSelected(pdate: String, date: String) {
        // Only pdate is shown, and save later sends it as the birthday.
        tv_archives_birthday.text = pdate
    }
}
