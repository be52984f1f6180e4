/*
 * Recycler activity base with title bar type 6. It runs refreshCallback only on the first load and
 * ignores successful HTTP results. It reports refreshing only while the swipe layout is
 * refreshing.
 */
package com.zennoren.apk.xcnet.base

import android.content.Intent
import android.os.Bundle

import com.zennoren.apk.xcnet.http.HttpItem

import java.util.ArrayList

abstract class BaseImRecycleActivity : BaseRecyclerActivity()
{
    override fun getTitleBarType(): Int = 6

    override fun afterRun(intent: Intent?, savedState: Bundle?)
    {
        if (isFirstLoad())
        {
            refreshCallback.invoke()
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean)
    {
    }

    override fun isRefresh(): Boolean
    {
        // When there is no swipe layout, this is false.
        return swipeRefreshLayout?.isRefreshing ?: false
    }
}
