/*
 * Shows help categories and their questions in one RecyclerView by swapping between two adapters.
 * The category list is loaded through one HTTP call and fills mTypeAdapter. Tapping a category
 * fills mQuestionAdapter and shows its questions in the same list, and tapping a question opens
 * WebNewsActivity with its answer. One click callback serves both adapters and tells them apart by
 * item type. onBackPressed swaps the category adapter back before it lets the activity close.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.HelpAdapter
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.HelpQuestion
import com.zennoren.apk.xcnet.bean.HelpQuestionItem
import com.zennoren.apk.xcnet.http.HttpItem

/**
 * Frequently asked questions: the categories of the user's (type 1, the default) or the shop's
 * (type 2) module, then the questions of the category tapped; a question opens its answer page.
 * Back from the questions returns to the categories.
 */
class HelpActivity : BaseSignActivity(), BaseQuickAdapter.OnItemClickListener {

    /** The question module: 3 for users, 2 for shops. */
    private val mModule by lazy { if (intent?.getIntExtra("type", 1) == 2) 2 else 3 }
    private val mTypeAdapter by lazy { HelpAdapter(mModule) }
    private val mQuestionAdapter by lazy { HelpAdapter(-1) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_help) }

    override fun getLayout() = R.layout.activity_help

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.help_title)

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mTypeAdapter.onItemClickListener = this
        mQuestionAdapter.onItemClickListener = this
        // Only the category adapter is bound here. The question adapter is bound on the first
        // category tap.
        mTypeAdapter.bindToRecyclerView(mRecyclerView)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        // The module goes out as a string: "3" by default, or "2" when the intent's type extra is
        // 2.
        mHttpUtil.execute(HttpItem("publicGetFrequentlyAskedQuestionList", mapOf("module" to mModule.toString())), this)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // The first response carries the categories. A null payload passes null to setNewData.
        mTypeAdapter.setNewData(responses[0].getData<List<HelpQuestion>>()?.toMutableList<Any>())
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (val item = adapter?.getItem(position)) {
            is HelpQuestion -> {
                mQuestionAdapter.setNewData(item.question_list.orEmpty().toMutableList<Any>())
                // bindToRecyclerView runs only the first time. Later taps just swap the adapter
                // in, because it is already bound.
                if (mQuestionAdapter.recyclerView == null) mQuestionAdapter.bindToRecyclerView(mRecyclerView) else mRecyclerView.adapter = mQuestionAdapter
                // The title bar shows the category's toString while its questions are listed.
                getTitleTextView()?.text = item.toString()
            }
            is HelpQuestionItem -> {
                val intent = Intent(this, WebNewsActivity::class.java).putExtra("title", item.question)
                // An answer too large for an intent goes through the static slot instead.
                if (item.isTooLarge()) WebNewsActivity.mStaticItem = item else intent.putExtra("html", item.getAnswerHtml())
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        // An identity check: while questions are shown, back returns to the categories and
        // restores the screen title instead of finishing.
        if (mRecyclerView.adapter === mQuestionAdapter) {
            mRecyclerView.adapter = mTypeAdapter
            getTitleTextView()?.text = getActivityTitle(intent)
        } else {
            super.onBackPressed()
        }
    }
}
