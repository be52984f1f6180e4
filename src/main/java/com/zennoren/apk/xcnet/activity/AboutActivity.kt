/*
 * Shows the about screen with a visible title-bar right icon; tapping the icon opens a share
 * dialog built from share parameters for this activity.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.share.ShareHelper

class AboutActivity : BaseTitleActivity() {
    override fun getLayout(): Int = R.layout.activity_about
    override fun getActivityTitle(intent: Intent?): String = getString(R.string.about_me)

    /**
     * Lazy, so the helper is only built on the first right-icon tap, after the activity exists.
     */
    private val mShareHelper: ShareHelper by lazy { ShareHelper(this,IShareParam.newInstance(this)) }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
    }

    override fun onRightClick(v: View) {
        mShareHelper.showShareDialog()
    }

}
