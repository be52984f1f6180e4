/*
 * Binds a HehLessonItem to a course card with the lesson name, teacher, venue and schedule under
 * Chinese labels. The cover picture is loaded through Glide as a centre-cropped bitmap, with
 * img_load_cover shown until it arrives.
 */
package com.zennoren.apk.xcnet.adapter

import android.text.TextUtils

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.HehLessonItem
import com.zendarel.kotlin.widget.loader.LoaderImageView

/**
 * 我的课程 adapter
 */
class MyClassAdapter(private val mGlide: RequestManager) : BaseHolderAdapter<HehLessonItem, BaseViewHolder>(R.layout.item_my_class , 5) {
    override fun convertNotNull(helper: BaseViewHolder, item: HehLessonItem) {
        helper.setText(R.id.tv_item_boy_class_name, item.lesson_name)
        // For null or empty teachers only the label is shown; passing null to "%s" would otherwise
        // print "null".
        if (!TextUtils.isEmpty(item.teachers)) {
            helper.setText(R.id.tv_item_boy_class_teach, String.format("老师：%s", item.teachers))
        } else {
            helper.setText(R.id.tv_item_boy_class_teach, "老师：")
        }
        helper.setText(R.id.tv_item_boy_class_address, String.format("场地：%s", item.shop_name))
        // Same rule as teachers: an empty schedule leaves just the label.
        if (!TextUtils.isEmpty(item.lesson_details)) {
            helper.setText(R.id.tv_item_boy_class_hit, String.format("课程安排：%s",item.lesson_details))
        } else {
            helper.setText(R.id.tv_item_boy_class_hit, "课程安排：")
        }
        val view: LoaderImageView = helper.getView(R.id.iv_item_boy_address_image)
        // asBitmap decodes the cover as a Bitmap. The placeholder shows until the load finishes,
        // and centerCrop scales the image to fill the view.
        mGlide.asBitmap().load(item.lesson_pic_path)
                .apply(RequestOptions.placeholderOf(R.drawable.img_load_cover)
                .centerCrop())
                .into(view)
    }
}
