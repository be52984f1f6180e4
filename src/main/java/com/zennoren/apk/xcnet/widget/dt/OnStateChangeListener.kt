package com.zennoren.apk.xcnet.widget.dt

interface OnStateChangeListener {

    /**
     * @param preState  当前state
     * @param newState  新的state
     */
    fun onStateChange(preState: Int, newState: Int)

    /**
     * A timer moves PRE, then ING, then END; DownTimerView stops ticking at END.
     */
    companion object {
        /**
         * 开始之前
         */
        val PRE = 0

        /**
         * 开始
         */
        val ING = 1

        /**
         * 结束
         */
        val END = 2
    }
}
