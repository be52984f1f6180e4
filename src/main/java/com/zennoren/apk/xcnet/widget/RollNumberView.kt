/*
 * Animates a number counting up to its value. setText recognises numeric text, optionally after
 * one leading character, and startAnim turns the target into a rising series with splitNum. A
 * posted Counter then shows one value per frame. Frames go through superSetText, so they skip the
 * numeric check. The shared isStopAnim flag stays false while frames remain, which lets setText
 * cancel a running count.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.util.AttributeSet
import com.zendarel.kotlin.util.ValidatorUtil
import com.zendarel.kotlin.widget.loader.LoaderTextView
import java.util.LinkedList
import java.util.Locale
import java.util.Random

/**
 * 数字滚动显示的文本控件
 */
class RollNumberView : LoaderTextView {

    private var isStopAnim = true
    private var preText = ""
    private var counter: Counter? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setText(text: CharSequence?, type: BufferType?) {
        val txt = text?.toString() ?: ""
        if (!isStopAnim) counter?.let { removeCallbacks(it); isStopAnim = true }
        when {
            // A running count is cancelled first, so its later frames do not overwrite the new
            // text.
            isStopAnim && ValidatorUtil.isNumber(txt) -> { preText = ""; startAnim(txt.toFloat()) }
            // One-character prefix case: for "+12.5", preText becomes "+" and the count runs to
            // 12.5, with the prefix kept in front of every frame.
            isStopAnim && txt.isNotEmpty() && ValidatorUtil.isNumber(txt.substring(1)) -> { preText = txt.substring(0, 1); startAnim(txt.substring(1).toFloat()) }
            else -> super.setText(text, type)
        }
    }

    /**
     * Sets text directly and bypasses the numeric check in setText; Counter uses it for each
     * frame.
     */
    fun superSetText(text: CharSequence?) {
        super.setText(text, BufferType.NORMAL)
    }

    fun startAnim(num: Float) {
        startAnim(num, 1000)
    }

    fun startAnim(num: Float, time: Long) {
        // Zero gets no animation and is shown at once, as "0" after the prefix.
        if (num == 0f) {
            superSetText(preText + Counter.numberFormat(num, 2))
        } else {
            // Aims for about 15 steps per second of duration, so the default 1000 ms gives a
            // target of 15 steps.
            val nums = splitNum(num, (time / 1000f * COUNTPERS).toInt())
            counter?.let { removeCallbacks(it) }
            counter = Counter(this, nums, time).apply {
                removeCallbacks(this)
                post(this)
            }
        }
    }

    private val COUNTPERS = 15

    /**
     * Builds 0, then running sums of random increments each below 2 * num / count, and stops once
     * the next increment would overshoot. It then ends with num itself. For num 100 and count 15,
     * the increments average about 6.7, which gives roughly 15 values between 0 and 100.
     */
    private fun splitNum(num: Float, count:Int):Array<Float> {
        var numtemp = num
        val random = Random()
        val nums = LinkedList<Float>().apply { add(0f) }
        var sum = 0f
        while (true) {
            val nextFloat = Counter.numberFormatFloat(random.nextFloat() * num * 2 / count, 2)
            if (!(numtemp - nextFloat >= 0)) break
            sum = Counter.numberFormatFloat(sum + nextFloat, 2)
            nums.add(sum)
            numtemp -= nextFloat
        }
        nums.add(num)
        return nums.toTypedArray()
    }

    /**
     * 数字滚动计数任务
     */
    class Counter(private val view: RollNumberView, private val nums: Array<Float>, time:Long): Runnable {

        private var i = 0

        /**
         * Integer delay per frame: 1000 ms over 17 values gives 58 ms.
         */
        private val pertime = time / nums.size

        override fun run() {
            if (i > nums.size - 1) {
                view.isStopAnim = true
                view.removeCallbacks(this)
                return
            }
            view.isStopAnim = false
            view.superSetText(view.preText + numberFormat(nums[i++], 2))
            view.removeCallbacks(this)
            view.postDelayed(this, pertime)
        }

        companion object {
            /**
             * 保留m位小数
             */
            fun numberFormat(f: Float, m: Int): String {
                // Whole values drop the decimals: 12.0 gives "12", while 12.5 gives "12.50".
                return if (f == f.toInt().toFloat()) "${f.toInt()}" else {
                    String.format("%.${m}f", f)
                }
            }

            /**
             * 保留m位小数并返回float类型
             */
            fun numberFormatFloat(f: Float, m: Int): Float {
                val res = String.format(Locale.US, "%.${m}f", f).toFloat()
                // A step that rounds to zero becomes 0.01, so every increment in splitNum moves
                // the sum forward.
                if (res == 0f) return 0.01f
                return String.format(Locale.US, "%.${m}f", f).toFloat()
            }
        }
    }

}
