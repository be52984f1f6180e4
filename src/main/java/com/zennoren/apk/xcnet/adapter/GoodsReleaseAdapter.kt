/*
 * Manages a grid of up to nine goods pictures that mixes remote pictures (http paths) and local
 * files, plus a trailing EMPTY cell that acts as the add button. addList, remove and setData each
 * append EMPTY at the end only while fewer than nine entries are present. setData leaves it out
 * when mType is 3, and in that mode the delete buttons are hidden as well. getKeyMap, getKeyList
 * and getImageFile split the current list by whether pfPath starts with "http", keyed by list
 * position.
 */
package com.zennoren.apk.xcnet.adapter

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.SourceInfoPic
import com.zendarel.filepicker.model.EssFile
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.widget.loader.LoaderImageView
import java.io.File

class GoodsReleaseAdapter(private val glide: RequestManager,private val mType:Int) :BaseHolderAdapter<SourceInfoPic, BaseViewHolder>(R.layout.item_goods_release_image
        , arrayListOf(EMPTY)) {


    companion object {
        // Placeholder item shown as the "add image" cell
        val EMPTY =  SourceInfoPic(pfPath = "")
    }

        override fun convertNotNull(helper: BaseViewHolder, item: SourceInfoPic) {
        helper.addOnClickListener(R.id.iv_goods_del)
        // The delete button is hidden for the placeholder and in mode 3.
        helper.setGone(R.id.iv_goods_del,item!= EMPTY&&mType != 3)
        helper.getView<LoaderImageView>(R.id.iv_goods_image)
                .apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                .apply {
                    // An empty path shows the centered add icon. An http path loads as a URL, and
                    // anything else loads as a local file, so a null pfPath reaches the !! and
                    // throws.
                    if ("" == item.pfPath){
                        scaleType = ImageView.ScaleType.CENTER
                        setImageResource(R.drawable.ic_add_image)
                    }else{
                        if (item.pfPath?.startsWith("http") == true) glide.loadBitmap(item.pfPath, this)
                         else glide.loadBitmap(File(item.pfPath!!), this)
                    }
                }
    }

    fun addList(data: List<EssFile>?) {
        val list = arrayListOf<SourceInfoPic>()
        // Removing EMPTY first puts the new files before it and makes the size check count real
        // pictures. For example, 5 pictures plus 3 new files gives 8, and the placeholder returns;
        // 4 new files gives 9, and it does not.
        this.data.remove(EMPTY)
        data?.forEach { list.add( SourceInfoPic(pfPath = it.absolutePath))}
        this.data.addAll(list)
        if (this.data.size<9) this.data.add(EMPTY)
        notifyDataSetChanged()

    }

    override fun remove(position: Int) {
        super.remove(position)
        // Removing from a full grid of 9 leaves 8, so the placeholder is appended again at the
        // end.
        if (data.size<9 && !data.contains(EMPTY)) super.addData(EMPTY)
    }

     fun setData(data: List<SourceInfoPic>?) {
        this.data.clear()
        data?.forEach { this.data.add(it) }
        if (mType != 3&& this.data.size<9) this.data.add(EMPTY)
        notifyDataSetChanged()
    }

    /**
     * Keys use the index in data. For [http a, local b, http c] the result is picIdList[0]→a.pfId
     * and picIdList[2]→c.pfId.
     */
    fun getKeyMap(): Map<String, String> {
        return  linkedMapOf<String ,String>().apply {
            this@GoodsReleaseAdapter.data.forEachIndexed { i, pic ->
                (pic.pfPath)?.takeIf { it.startsWith("http") }?.also {this.put("picIdList[$i]",pic.pfId.toString()) }
            }
        }
    }
    /**
     * This is the complement of getKeyMap, giving local entries under the same index keys. EMPTY
     * must be excluded explicitly, because its "" path also fails startsWith("http").
     */
    fun getKeyList(): Array<String> {
        val keyList = arrayListOf<String>()
        this.data.forEachIndexed { i, it ->
            if (it != EMPTY && it.pfPath?.startsWith("http") == false) keyList.add("picIdList[$i]")
        }
        return  keyList.toTypedArray()
    }

    /**
     * Lists the local files in data order, the same order as getKeyList's keys.
     */
    fun getImageFile(): List<File>  {
        val list = arrayListOf<File>()
        data.forEach { if (it != EMPTY && it.pfPath?.startsWith("http") == false) list.add(File(it.pfPath)) }
        return  list
    }
}
