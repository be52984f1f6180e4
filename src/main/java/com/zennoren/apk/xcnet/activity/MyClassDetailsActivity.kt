/*
 * Shows one lesson passed in by MyClassActivity. The HehLessonItem from the "value" extra fills
 * the picture, name, teachers, address and details views. The teachers and address rows are then
 * toggled by whether those fields have text.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.HehLessonItem
import com.zennoren.apk.xcnet.widget.CornerImageView
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.widget.loader.LoaderTextView

class MyClassDetailsActivity : BaseTitleActivity() {


    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.my_class_details)
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_class_detail
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // Without the extra, the method returns right after base setup and every view keeps its
        // layout content.
        val hehLessonItem = intent?.getParcelableExtra<HehLessonItem>("value") ?: return
        // The lesson picture path is loaded through the shared Glide manager into the corner image
        // view.
        mGlide.loadBitmap(hehLessonItem.lesson_pic_path, findViewById<CornerImageView>(R.id.iv_class_icon))
        findViewById<LoaderTextView>(R.id.tv_class_name).text = hehLessonItem.lesson_name
        findViewById<LoaderTextView>(R.id.tv_class_teach).text = hehLessonItem.teachers
        findViewById<LoaderTextView>(R.id.tv_class_address).text = hehLessonItem.address
        findViewById<LoaderTextView>(R.id.tv_class_details).text = hehLessonItem.lesson_details

        // setParentGone acts on the text view's parent, and the flag is true only for non-empty
        // text. A null or empty teachers or address field passes false.
        findViewById<LoaderTextView>(R.id.tv_class_teach).setParentGone(!hehLessonItem.teachers.isNullOrEmpty())
        findViewById<LoaderTextView>(R.id.tv_class_address).setParentGone(!hehLessonItem.address.isNullOrEmpty())
    }

}
