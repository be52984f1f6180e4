/*
 * Multi-type news list adapter. It starts with the items built by
 * NewsMultiItem.createNonNews(count, type), and init maps each item type number to its layout.
 * Binding fills title, time, content and cover for any item that carries news. Items without news
 * keep their layout as inflated.
 */
package com.zennoren.apk.xcnet.adapter

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderMultiAdapter
import com.zennoren.apk.xcnet.bean.multi.NewsMultiItem
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.widget.loader.LoaderImageView

/**
 * type and count only shape the initial list handed to the base class. The defaults are 1 and 1.
 */
class NewsAdapter(private val glide: RequestManager, type: Int = 1, count: Int = 1)
    : BaseHolderMultiAdapter<NewsMultiItem, BaseViewHolder>(NewsMultiItem.createNonNews(count, type)) {

    /**
     * Instantiates a new News adapter.
     *
     */
    init {
        // The numbers registered here are the itemType keys that convertNotNull switches on, and
        // each one needs a layout before it can be bound.
        addItemType(1, R.layout.item_news_horizontal)
        addItemType(2, R.layout.item_news_non) // 消息保底显示
        addItemType(3, R.layout.item_news_not_icon)
        addItemType(6, R.layout.item_news_msg)
    }

    override fun convertNotNull(helper: BaseViewHolder, item: NewsMultiItem) {
        val news = item.news
        // Items whose news is null are not bound at all.
        if (news != null) {
            helper.setText(R.id.tv_item_news_title, news.newsTitle)
            helper.setText(R.id.tv_item_news_time, news.newsTime)
            // Every branch sets the same content view, so content is filled for types 1, 2, 3 and
            // 6 and left alone for any other type.
            when (item.itemType) {
                1 -> {
                    helper.setText(R.id.tv_item_news_content, news.newsContent)
                }
                2 -> {
                    helper.setText(R.id.tv_item_news_content, news.newsContent)
                }
                3 -> {
                    helper.setText(R.id.tv_item_news_content, news.newsContent)
                }
                6 -> {
                    helper.setText(R.id.tv_item_news_content, news.newsContent)
                }
            }
            // Title, time and this image are looked up for every type, so each registered layout
            // has to contain these ids.
            val view: LoaderImageView = helper.getView(R.id.iv_item_image)
            glide.loadBitmap(news.newsCover, view)
        }
    }
}
