/*
 * Adapter that shows each ShareTarget in the shareboard as a row with the target's icon and title
 * taken from its resource ids.
 */
package com.zennoren.apk.xcnet.share

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bilibili.socialize.share.utils.selector.BaseSharePlatformSelector
import com.zennoren.apk.xcnet.R

class ShareTargetAdapter(private val inflater: LayoutInflater,
                         tags: Array<BaseSharePlatformSelector.ShareTarget>): ArrayAdapter<BaseSharePlatformSelector.ShareTarget>(inflater.context, 0, tags)
{
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated for every position and convertView is never reused, which is why
        // the lint warning is suppressed.
        val view = inflater.inflate(R.layout.bili_socialize_shareboard_item, parent, false)
        view.setBackgroundDrawable(null)
        val image = view.findViewById<ImageView>(R.id.bili_socialize_shareboard_image)
        val name = view.findViewById<TextView>(R.id.bili_socialize_shareboard_pltform_name)
        val target = getItem(position)
        // A null item leaves the row showing the layout's default image and text.
        if (target != null) {
            image.setImageResource(target.iconId)
            name.setText(target.titleId)
        }
        return view
    }
}
