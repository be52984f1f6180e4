package com.zennoren.apk.xcnet.widget.dt

/**
 * DownTimerView implements this; its default runnable calls taskRun about once a second.
 */
interface DownTimerTask {
    /**
     * @return boolean  如果是个需要停止定时任务就返回true
     */
    fun taskRun(): Boolean
}
