/*
 * Lets the user pick a gender from a radio group and sends each change to the server. initActivity
 * preselects a button from the integer "type" extra. setListener registers this activity as the
 * group's listener, so onCheckedChanged turns the checked button into a "sex" string of "1" or "2"
 * and sends it as a userModifySex request.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.FinishCallback

/**
 * 性别
 */
class UserGenderActivity : BaseTitleActivity(), RadioGroup.OnCheckedChangeListener {

    override fun getLayout(): Int {
        return R.layout.activity_user_gender
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.user_gender)
    }

    override fun setListener() {
        super.setListener()
        findViewById<RadioGroup>(R.id.rg_gender).setOnCheckedChangeListener(this)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // "type" defaults to 1 when the extra is absent. With a null intent it is null, and like
        // any value other than 1 or 2 it leaves both buttons unchecked.
        val type = intent?.getIntExtra("type", 1)
        when (type) {
            2 -> findViewById<RadioButton>(R.id.rb_woman).isChecked = true
            1 -> findViewById<RadioButton>(R.id.rb_man).isChecked = true
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val sex = if (checkedId == com.zennoren.apk.yybb.R.id.rb_man) "1" else "2"
        val tokenMap = tokenMap("sex" to sex)
        mHttpUtil.execute(HttpItem("userModifySex", tokenMap), FinishCallback(this))
    }
}
