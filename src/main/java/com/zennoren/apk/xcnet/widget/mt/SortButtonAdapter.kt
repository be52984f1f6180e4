package com.zennoren.apk.xcnet.widget.mt

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class SortButtonAdapter(private val context: Context, private val data: List<IButtonModel<*>>, private val loader: IImageLoader? = null) : BaseAdapter() {


    override fun getCount(): Int = data.size
    override fun getItem(position: Int): Any = data[position]
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * convertView is not reused; each call builds a fresh layout.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mButtonModel = data[position]
        val linearLayout = LinearLayout(context)
        val imageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(dp2px(60f), dp2px(60f))
        }
        val textView = TextView(context)
        textView.text = mButtonModel.getTitle()
        textView.setTextColor(Color.parseColor("#555555"))
        val p3 = dp2px(3f)
        val p8 = dp2px(8f)
        textView.setPadding(p3, 0, p3, 0)
        textView.gravity = Gravity.CENTER
        textView.textSize = 13f
        textView.setTextColor(Color.parseColor("#666666"))
        textView.setSingleLine()

        imageView.setPadding(p8, p3, p8, 0)

        val iconCover = mButtonModel.getIconCover()
        val icon = mButtonModel.getIcon()
        val iLoader = loader
        // The URL takes priority over the local resource only when both the URL and the loader are
        // present.
        if (!TextUtils.isEmpty(iconCover) && iLoader != null) {
            // 用图片地址填充
            iLoader.onLoadImage(imageView, iconCover)
        } else if (icon != 0 && icon != -1) {
            //用本地资源填充
            imageView.setImageResource(icon)
        }

        with(linearLayout) {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(imageView)
            addView(textView)
        }

        return linearLayout

    }

    /**
     * Same dp-to-pixel conversion as SoreButton: the fraction is dropped, and any exception gives
     * 0.
     */
    fun dp2px(dpVal: Float): Int {
        var dvVal = 0
        try {
            dvVal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dpVal, context.resources?.displayMetrics).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dvVal
    }
}
