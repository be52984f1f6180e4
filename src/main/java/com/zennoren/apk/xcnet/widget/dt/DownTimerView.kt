/*
 * Shows a countdown as hours, minutes and seconds, for one of three phases: time left until start
 * (PRE), time left until end (ING), or zero (END). setTime stores the timestamps and draws once.
 * useDefaultTimerTask then runs taskRun on the main looper every 1000 ms until it reports END, or
 * until the host Activity is finishing. Each tick adds one second to the stored current time
 * rather than reading a clock. Registered listeners hear each phase change, and stop clears them
 * and cancels the pending tick.
 */
package com.zennoren.apk.xcnet.widget.dt

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zennoren.apk.xcnet.R

class DownTimerView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), DownTimerTask {
    /**
     * These are timestamps in milliseconds, since each tick adds 1000 and secM is 1000.
     */
    private var mStartTime: Long = 0
    private var mEndTime: Long = 0
    private val secM = 1000
    private val minM = secM * 60
    private val hourM = minM * 60
    private var mState = OnStateChangeListener.PRE
    private var mCurrentTime: Long = 0
    private val mListeners = ArrayList<OnStateChangeListener>()
    private var tv_hour: TextView? = null
    private var tv_min: TextView? = null
    private var tv_sec: TextView? = null
    private var mH: Handler? = null
    /**
     * Inflates the layout into this view and applies the first styleable attribute, default 12, as
     * the text size of all five text views.
     */
    fun init(context: Context?, attrs: AttributeSet?) {
        // With no context nothing is inflated, and the null text views make taskRun's updates do
        // nothing.
        val mContext = context ?: return
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflate = inflater.inflate(R.layout.view_down_timer, this)
        tv_hour = inflate.findViewById(R.id.tv_hour)
        tv_min = inflate.findViewById(R.id.tv_min)
        tv_sec = inflate.findViewById(R.id.tv_sec)
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.DownTimerView)
        val textSize = typedArray.getInteger(0, 12)
        tv_hour?.textSize = textSize.toFloat()
        tv_min?.textSize = textSize.toFloat()
        tv_sec?.textSize = textSize.toFloat()
        inflate.findViewById<TextView>(R.id.colon_minute).textSize = textSize.toFloat()
        inflate.findViewById<TextView>(R.id.colon_hour).textSize = textSize.toFloat()
        typedArray.recycle()
    }

    /**
     * Each run ticks once and reposts itself after 1000 ms. It stops once taskRun returns true, or
     * when the context is an Activity that is finishing.
     */
    private val mDefaultTask = object : Runnable {
        override fun run() {
            val context = this@DownTimerView.context ?: return
            val finished = taskRun()
            if (!finished) {
                if (context is Activity) {
                    if (!context.isFinishing) {
                        mH?.postDelayed(this, 1000)
                        return
                    } else {
                        return
                    }
                }
                mH?.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Starts ticking on the main thread, removing a pending run of this task from the handler
     * first.
     */
    fun useDefaultTimerTask() {
        if (mH == null) mH = Handler(Looper.getMainLooper())
        val task: Runnable = mDefaultTask
        if (mH != null) {
            // Removing first keeps a single chain running; two chains would advance the time two
            // seconds per second.
            mH!!.removeCallbacks(task)
            mH!!.post(task)
        }
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener) {
        // Replaces every registered listener with this one.
        mListeners.clear()
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    fun removeOnStateChangeListener(listener: OnStateChangeListener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener)
        }
    }

    fun removeListener() {
        mListeners.clear()
    }

    fun addOnStateChangeListener(listener: OnStateChangeListener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    /**
     * @param current   当前时间戳
     * @param start     计时开始时间戳
     * @param end       计时结束时间戳
     */
    fun setTime(current: Long, start: Long, end: Long) {
        mCurrentTime = current
        mStartTime = start
        mEndTime = end
        // This render already adds 1000. For example, current 0, start 0 and end 10000 shows
        // 00:00:09.
        taskRun()
    }

    /**
     * 停止计时 退出的时候调用
     */
    fun stop() {
        // With no listeners left, mState no longer changes.
        mListeners.clear()
        if (mH != null) {
            mH!!.removeCallbacks(mDefaultTask)
        }
    }

    override fun taskRun(): Boolean {
        mCurrentTime += 1000
        val newState = newState(mCurrentTime)
        val newTime = newTime(mCurrentTime)
        // The state is only advanced while listeners are registered
        if (newState != mState && !mListeners.isEmpty()) {
            for (listener in mListeners) {
                listener.onStateChange(mState, newState)
            }
            mState = newState
        }
        // For example, 3725000 ms gives hour 1, minute 2 and sec 5, shown as 01:02:05. Hours of 10
        // or more are not padded, so 100 hours shows as 100.
        val hour = newTime / hourM
        val minute = (newTime - hourM * hour) / minM
        val sec = (newTime - hourM * hour - minute * minM) / secM
        if (hour < 10) {
            val h = String.format("%02d", hour)
            tv_hour?.text = h
        } else {
            tv_hour?.text = hour.toString() + ""
        }
        val m = String.format("%02d", minute)
        tv_min?.text = m
        val s = String.format("%02d", sec)
        tv_sec?.text = s
        // Returning true at END ends the default task's reposting.
        return newState == OnStateChangeListener.END
    }

    /**
     * 当前状态
     *
     * @param nowTime 当前时间戳
     * @return state
     */
    private fun newState(nowTime: Long): Int {
        // Before start gives PRE, from start up to but not including end gives ING, and end onward
        // gives END. If start lies after end, times between them give END, because end is checked
        // first.
        return if (mStartTime > nowTime || nowTime >= mEndTime) {
            if (mEndTime > nowTime) {
                OnStateChangeListener.PRE
            } else OnStateChangeListener.END
        } else {
            OnStateChangeListener.ING
        }
    }

    /**
     * @param nowTime 当前时间戳
     * @return 剩余时长（毫秒）
     */
    private fun newTime(nowTime: Long): Long {
        // Counts down to start in PRE and to end in ING, and gives 0 once end is reached.
        return if (mStartTime > nowTime || nowTime >= mEndTime) {
            if (nowTime >= mEndTime) {
                0
            } else mStartTime - nowTime
        } else {
            mEndTime - nowTime
        }
    }

    /**
     * This block sits after the field initializers, which run in declaration order, so the text
     * views found here are not reset to null afterwards.
     */
    init {
        init(context, attrs)
    }
}
