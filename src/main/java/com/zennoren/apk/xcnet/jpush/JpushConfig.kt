/*
 * Wraps the JPush SDK in a process-wide singleton whose operations are posted to a main-thread
 * Handler and return this, so calls can be chained. Each tag or alias request is packed into a
 * JpushTagAlias bean with a numeric action code and handed to JpushTagAliasHelper, along with the
 * helper's shared sequence counter after it is incremented. If push is stopped when a posted block
 * runs, the block logs and reposts itself one second later. Posted blocks run in posting order, so
 * initJpush should be called first in a chain.
 */
package com.zennoren.apk.xcnet.jpush

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.zendarel.kotlin.util.LogUtil

/**
 *  usage:
 *  JpushConfig.getInstance(this).initJpush().setAlias()
 */
// 单例模式的极光推送配置管理
class JpushConfig private constructor(context: Context?) {

    /**
     * Keeps the application context, not the caller's, so the static instance does not hold an
     * Activity; it is null if the first getInstance call passed null.
     */
    private val mContext: Context? = context?.applicationContext
    /**
     * Runs every SDK call on the main looper in posting order, even when the caller is on a
     * background thread.
     */
    private val mH = Handler(Looper.getMainLooper())

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var instance: JpushConfig? = null

        // 获取极光推送的单例对象
        fun getInstance(context: Context?): JpushConfig {
            // Only the first call's context is used; the contexts passed in later calls are
            // ignored.
            if (instance == null) {
                synchronized(JpushConfig::class.java) {
                    if (instance == null) {
                        instance = JpushConfig(context)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 初始化极光推送
     * debugMode 是否开启 debug 模式,一般在 release 版本的时候需要关闭
     */
    fun initJpush(debugMode: Boolean = false): JpushConfig {
        // Initialization is deferred to a later main-loop turn, so the SDK is not yet initialized
        // when this returns.
        mH.post { // 异步完成
            JPushInterface.setDebugMode(debugMode)
            JPushInterface.init(mContext)
        }
        return this
    }

    // 增加标签 (action 1)
    fun addTag(tag: String): JpushConfig {
        return handleTag(tag, 1)
    }

    // 更新标签 (action 2)
    fun setTag(tag: String): JpushConfig {
        return handleTag(tag, 2)
    }

    // 删除标签 (action 3)
    fun deleteTag(tag: String): JpushConfig {
        return handleTag(tag, 3)
    }

    // 获取所有标签 (action 5)
    fun getAllTags(): JpushConfig {
        return handleTag(null, 5)
    }

    // 清空所有标签 (action 4)
    fun cleanAllTags(): JpushConfig {
        return handleTag(null, 4)
    }

    /**
     * 校验标签是否已经绑定 (action 6)
     * @param tags 标签
     */
    fun checkTag(tags: MutableSet<String>?): JpushConfig {
        if (tags == null) {
            return this
        }
        mH.post { // 异步完成
            // Action 6 sends the caller's set itself, not a copy.
            if (!JPushInterface.isPushStopped(mContext)) {
                val tagAliasBean = JpushTagAlias()
                tagAliasBean.action = 6
                tagAliasBean.alias = null
                tagAliasBean.tags = tags
                tagAliasBean.isAliasAction = false
                // The counter is only incremented on the path that sends, so a retried request
                // takes a number when it is finally sent.
                JpushTagAliasHelper.sequence++
                JpushTagAliasHelper.getInstance(mContext)
                        .handleAction(JpushTagAliasHelper.sequence, tagAliasBean)
            } else {
                LogUtil.e(JpushConfig::class.java, "checkTag --- PushStopped -- postDelayed")
                // Retries every 1000 ms with no limit until push runs again, for example after
                // resumeJPush.
                mH.postDelayed({
                    checkTag(tags)
                }, 1000)
            }
        }
        return this
    }

    /****************************** 别名操作 ********************************/
    // 别名 ==》 根据别名进行推送
    // 设置或更新别名 (action 2)，别名为空时删除别名 (action 3)
    fun setAlias(alias: String? = null): JpushConfig {
        // isEmpty is true for both null and "", so setAlias() with no argument deletes the alias.
        return if (!TextUtils.isEmpty(alias)) {
            handleAlias(alias, 2)
        } else {
            handleAlias(null, 3)
        }
    }

    // 获取别名 (action 5)
    fun getAlias(): JpushConfig {
        return handleAlias(null, 5)
    }

    // 删除别名 (action 3)
    fun deleteAlias(): JpushConfig {
        return handleAlias(null, 3)
    }

    /**
     * 处理标签的逻辑方法
     * tag 标签
     * action 操作
     */
    private fun handleTag(tag: String?, action: Int): JpushConfig {
        mH.post {
            if (!JPushInterface.isPushStopped(mContext)) {
                val tags = mutableSetOf<String>()
                // A null or empty tag leaves the set empty; this is what actions 4 and 5 send.
                if (!TextUtils.isEmpty(tag)) {
                    // The fallback to "" is never reached, because isEmpty has already excluded
                    // null.
                    tags.add(tag ?: "")
                }
                val tagAliasBean = JpushTagAlias()
                tagAliasBean.action = action
                tagAliasBean.alias = null
                tagAliasBean.tags = tags
                tagAliasBean.isAliasAction = false
                // 执行了几次标签
                JpushTagAliasHelper.sequence++
                JpushTagAliasHelper.getInstance(mContext).handleAction(JpushTagAliasHelper.sequence, tagAliasBean)
            } else {
                LogUtil.e(JpushConfig::class.java, "handleTag --- PushStopped -- postDelayed")
                mH.postDelayed({
                    handleTag(tag, action)
                }, 1000)
            }
        }
        return this
    }

    // 处理别名的逻辑方法
    private fun handleAlias(alias: String?, action: Int): JpushConfig {
        mH.post {
            if (!JPushInterface.isPushStopped(mContext)) {
                val tagAliasBean = JpushTagAlias()
                tagAliasBean.action = action
                tagAliasBean.alias = alias
                // Alias requests carry no tags; isAliasAction tells the helper which field to
                // read.
                tagAliasBean.tags = null
                tagAliasBean.isAliasAction = true
                // 执行了几次别名
                JpushTagAliasHelper.sequence++
                JpushTagAliasHelper.getInstance(mContext).handleAction(JpushTagAliasHelper.sequence, tagAliasBean)
                // Logged only when the request is actually sent.
                LogUtil.e(JpushConfig::class.java, "handleAlias --- PushStart -- alias = $alias")
            } else {
                LogUtil.e(JpushConfig::class.java, "handleAlias --- PushStopped -- postDelayed")
                mH.postDelayed({
                    handleAlias(alias, action)
                }, 1000)
            }
        }
        return this
    }

    // 停止极光推送
    fun stopJpush(): JpushConfig {
        mH.post {
            // Stops only if push is running; resumeJPush below posts its call whatever the state.
            if (!JPushInterface.isPushStopped(mContext)) {
                JPushInterface.stopPush(mContext)
            }
        }
        return this
    }

    // 用于恢复 SDK 运行，以接受推送。
    fun resumeJPush(): JpushConfig {
        mH.post {
            JPushInterface.resumePush(mContext)
        }
        return this
    }
}
