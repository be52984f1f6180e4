/*
 * A single shared helper keeps mPending, mapping each sequence number to the operation sent under
 * it. handleAction stores the operation, then calls JPushInterface; the tag, alias and check-tag
 * result methods hand each message to settle, which clears the entry and may schedule a retry
 * under a fresh sequence.
 */
package com.zennoren.apk.xcnet.jpush

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import com.zendarel.kotlin.util.LogUtil

/**
 * Sends JpushConfig's tag and alias operations to JPush under their sequence numbers, and settles
 * them when the result comes back: done on success, sent again a little later when JPush was busy
 * or timed out, dropped on any other error.
 */
class JpushTagAliasHelper private constructor(context: Context?) {

    private val mContext: Context? = context?.applicationContext
    /**
     * An entry lives from handleAction until settle, or an unknown action code, removes it.
     */
    private val mPending = SparseArray<JpushTagAlias>()
    private val mHandler = Handler(Looper.getMainLooper())

    fun handleAction(sequence: Int, bean: JpushTagAlias) {
        // Stored first, so that settle can match the result for this sequence.
        mPending.put(sequence, bean)
        val context = mContext
        // Alias operations accept only actions 2, 3 and 5; tag operations accept 1 to 6.
        if (bean.isAliasAction) {
            when (bean.action) {
                2 -> JPushInterface.setAlias(context, sequence, bean.alias)
                3 -> JPushInterface.deleteAlias(context, sequence)
                5 -> JPushInterface.getAlias(context, sequence)
                else -> mPending.remove(sequence)
            }
        } else {
            when (bean.action) {
                1 -> JPushInterface.addTags(context, sequence, bean.tags)
                2 -> JPushInterface.setTags(context, sequence, bean.tags)
                3 -> JPushInterface.deleteTags(context, sequence, bean.tags)
                4 -> JPushInterface.cleanTags(context, sequence)
                5 -> JPushInterface.getAllTags(context, sequence)
                // Only the first tag is checked; null or empty tags pass null.
                6 -> JPushInterface.checkTagBindState(context, sequence, bean.tags?.firstOrNull())
                else -> mPending.remove(sequence)
            }
        }
    }

    /**
     * None of the three result methods uses the context argument.
     */
    fun onTagOperatorResult(context: Context?, message: JPushMessage?) = settle(message, "tags=${message?.tags}")

    fun onAliasOperatorResult(context: Context?, message: JPushMessage?) = settle(message, "alias=${message?.alias}")

    fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) =
        settle(message, "tag ${message?.checkTag} bound=${message?.tagCheckStateResult}")

    /**
     * No pending entry is settled here; the result is only logged.
     */
    fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {
        message ?: return
        LogUtil.e(TAG, "mobile number result ${message.errorCode} ${message.mobileNumber}")
    }

    private fun settle(message: JPushMessage?, result: String) {
        message ?: return
        val sequence = message.sequence
        // Unknown or already settled sequences are ignored.
        val bean = mPending.get(sequence) ?: return
        LogUtil.e(TAG, "sequence $sequence code ${message.errorCode} $result")
        mPending.remove(sequence)
        // On timeout or busy, the same bean is sent again after RETRY_DELAY under the shared
        // counter plus one, e.g. a counter of 12 gives sequence 13; any other code just drops it.
        if (message.errorCode == ERROR_TIMEOUT || message.errorCode == ERROR_BUSY) {
            mHandler.postDelayed({ handleAction(++JpushTagAliasHelper.sequence, bean) }, RETRY_DELAY)
        }
    }

    companion object {
        private const val TAG = "JpushTagAliasHelper"
        private const val ERROR_TIMEOUT = 6002
        private const val ERROR_BUSY = 6014
        /**
         * One minute.
         */
        private const val RETRY_DELAY = 60 * 1000L

        /** The number of the last operation sent; JpushConfig raises it before each one. */
        var sequence = 1

        @SuppressLint("StaticFieldLeak")
        private var instance: JpushTagAliasHelper? = null

        @Synchronized
        fun getInstance(context: Context?): JpushTagAliasHelper = instance ?: JpushTagAliasHelper(context).also { instance = it }
    }
}
