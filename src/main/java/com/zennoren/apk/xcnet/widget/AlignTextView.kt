/*
 * Draws its text on one line as separate words stretched with equal gaps across the view's width,
 * then draws an optional end text flush against the right edge. onMeasure computes mEndWidth and
 * the view width. onDraw uses that width minus mEndWidth as the span to fill. getWords splits the
 * text into pieces, and drawScaledText lays them out at the baseline held in mY. mEndWidth is only
 * refreshed in onMeasure, so drawing relies on a prior measure pass.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Canvas
import android.support.v7.widget.AppCompatTextView
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import com.zennoren.apk.xcnet.R
import kotlin.math.max
import kotlin.math.min

class AlignTextView : AppCompatTextView {

    private var mEndText = ""
    /**
     * Stays 0 while mEndText is empty, so the whole width is used for the words.
     */
    private var mEndWidth = 0f
    private var mCNNum = 0
    private var mContentWidth = 0f
    private var mY: Int = 0

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.AlignTextView, defStyleAttr, 0)
        // 没有Context时默认占2个汉字的宽度
        mCNNum = ta?.getInt(1, 0) ?: 2
        mEndText = ta?.getString(0) ?: ""
        ta?.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if(!TextUtils.isEmpty(mEndText)){
            mEndWidth = paint.measureText(mEndText)
        }
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val size = MeasureSpec.getSize(widthMeasureSpec)
        // A nonzero mCNNum fixes the width regardless of the spec. For example, 4 × 14px per "测"
        // plus a 20px end text gives 76px.
        if (mCNNum == 0) {
            // With AT_MOST the width is the text plus end text, capped by the offered size. For
            // example, 100 + 20 against 90 gives 90. Other modes keep the width from
            // super.onMeasure.
            if (mode == MeasureSpec.AT_MOST) {
                val textWidth = paint.measureText(text.toString())
                val textEndWidth = textWidth + mEndWidth
                val width = min(textEndWidth, size.toFloat()).toInt()
                setMeasuredDimension(width, measuredHeight)
            }

        } else {
            val textEndWidth = paint.measureText("测") * mCNNum + mEndWidth
            val width = textEndWidth.toInt()
            setMeasuredDimension(width, measuredHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = currentTextColor
        paint.drawableState = drawableState

        // The words are spread over this span, leaving room on the right for the end text.
        mContentWidth = measuredWidth.toFloat() - mEndWidth
        val text = text.toString()
        mY = 0
        // The baseline sits one text size below the top, and every word is drawn on this single
        // line.
        mY += textSize.toInt()

        val layout = layout
        if (layout != null) {
            val fontMetrics = paint.fontMetrics
            var textHeight = Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toInt()
            textHeight = (textHeight * layout.spacingMultiplier + layout.spacingAdd).toInt()
            drawScaledText(canvas, 0, getWords(text), mContentWidth)
            mY += textHeight

            mY -= textHeight
            if (!TextUtils.isEmpty(mEndText)) {
                // Right-aligned so the end text's right edge meets measuredWidth.
                canvas.drawText(mEndText, measuredWidth - paint.measureText(mEndText), mY.toFloat(), paint)
            }
        }
    }

    /**
     * 绘制文本
     * @param canvas 画布
     * @param start 绘制文本起始位置
     * @param words 绘制文本
     * @param width 绘制所占据的宽度
     */
    private fun drawScaledText(canvas: Canvas, start: Int, words: List<String>, width: Float) {

        //获取每一个字单独所占有的宽度
        var totalWidth = 0f
        val charWidthArray = FloatArray(words.size)
        for (i in words.indices) {
            val charWidth = StaticLayout.getDesiredWidth(words[i], paint)
            charWidthArray[i] = charWidth
            totalWidth += charWidth//文本总宽度
        }

        //每个字之间的空隙
        val spacingWidth = (width - totalWidth) / (words.size - 1)

        var x = 0f
        // The gap is added only after each word, so the first word always starts at x = 0.
        for (i in words.indices) {
            canvas.drawText(words[i], x, mY.toFloat(), paint)
            x += charWidthArray[i] + spacingWidth
        }
    }


    /**
     * 获得汉字字符串及其他字符的数组
     *
     * @param source 源字符串
     */
    fun getWords(source: String): List<String> {
        val chars = source.toCharArray()
        val words = ArrayList<String>()

        source.toCharArray(chars, 0, 0, chars.size)
        var start = 0  //单词开头
        //初始为空格，以便如果首字母为非汉字的话，特殊处理
        var previousC = ' ' //前一个c

        //遍历每一个字符
        for (i in chars.indices) {
            val c = chars[i]
            if (isChinese(c)) { //如果c为汉字
                if (!isChinese(previousC)) { //并且previousC不为汉字，则将之前的拆出来
                    if (!Character.isSpaceChar(previousC)) { //previousC既不是汉字，也不是空格，则将之前的拆出来
                        words.add(source.substring(start, i)) //将该单词加入集合
                    }
                }
                val cs = charArrayOf(c)
                words.add(String(cs))
                start = i + 1  //从下一个字符开始截取
            } else if (Character.isSpaceChar(c)) {/*遇到空格*/
                if (!Character.isSpaceChar(previousC) && !isChinese(previousC)) { //防止连续空格,需要将之前的拆出来
                    words.add(source.substring(start, i)) //将该单词加入集合
                }
                start = i + 1
            } else if (!Character.isSpaceChar(c)) { /*如果不为空格*/
                // A trailing run is emitted here only when the last character is neither a space
                // nor Chinese. Runs that end earlier are emitted at the following space or Chinese
                // character.
                if (i == chars.size - 1) {//将源字符串最后一个单词加入集合
                    words.add(source.substring(start, i + 1)) //将该单词加入集合
                }
            }
            previousC = c
        }
        return words
    }

    /**
     * 判断字符串是否全部由汉字组成
     */
    private fun isChinese(string: String): Boolean {
        val regex = "[\u4e00-\u9fa5]*"
        val replace = string.replace(regex.toRegex(), "")
        return replace.length == 0
    }

    /**
     * 判断单个字符是否为中文
     * @param item 字符
     */
    private fun isChinese(item: Char): Boolean {
        return '\u4e00' <= item && '\u9fbb' >= item
    }

}
