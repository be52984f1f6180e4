/*
 * Builds a quantity stepper from a minus button, a plus button and an editable count field
 * inflated from a layout. Button clicks rewrite the count text, and every text edit, whether from
 * a click, the keyboard or setCurrentNumber, runs the text-watcher callbacks. Those callbacks
 * report the old and new counts to the optional OnChangeListener. The buttons and setCurrentNumber
 * keep the count between 1 and the smaller of mBuyMax and mInventory.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.warp.int

class NumberPickerView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, FuckNubiaEditText.OnTextWatcher {

    private var mCount: EditText? = null
    private var mListener: OnChangeListener? = null
    /**
     * The upper bound used by the buttons and setCurrentNumber is the smaller of this and mBuyMax.
     * For example, mBuyMax 99 and mInventory 4 gives 4.
     */
    private var mInventory = 99
    private var mBuyMax = 99
    /**
     * Holds the count captured in beforeTextChanged, so onTextChanged can send both the old and
     * the new value.
     */
    private var mBeforeText = 0

    override fun afterTextChanged(s: Editable?) {
        super<FuckNubiaEditText.OnTextWatcher>.afterTextChanged(s)
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_number_piker, this)
        val btn_add = findViewById<TextView>(R.id.btn_add)
        btn_add.setOnClickListener(this)
        val btn_sub = findViewById<TextView>(R.id.btn_sub)
        btn_sub.setOnClickListener(this)
        this.mCount = findViewById(com.zennoren.apk.yybb.R.id.ed_count)
        mCount?.addTextChangedListener(this)
        mCount?.setOnClickListener(this)
        // NumberPicker styleable indices: 0 button width, 1 editable, 2 color, 3 text size, 4 count width
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.NumberPicker)
        val editable = typedArray?.getBoolean(1, true) ?: true
        val button_width = typedArray?.getDimensionPixelSize(0, -1) ?: -1
        val count_width = typedArray?.getDimensionPixelSize(4, -1) ?: -1
        val textSize = typedArray?.getDimensionPixelSize(3, -1) ?: -1
        val textColor = typedArray?.getColor(2, Color.BLACK) ?: Color.BLACK
        typedArray?.recycle()
        // This must come after mCount is assigned, because setEditable only touches the field
        // through mCount.
        setEditable(editable)
        mCount?.setTextColor(textColor)
        btn_sub.setTextColor(textColor)
        btn_add.setTextColor(textColor)
        if (textSize > 0) {
            mCount?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
        if (button_width > 0) {
            // Both buttons share this one LayoutParams instance.
            val textParams = LayoutParams(button_width, ViewGroup.LayoutParams.MATCH_PARENT)
            btn_sub.layoutParams = textParams
            btn_add.layoutParams = textParams
        }
        if (count_width > 0) {
            val textParams = LayoutParams(count_width, ViewGroup.LayoutParams.MATCH_PARENT)
            mCount?.layoutParams = textParams
        }
    }

    /**
     * Empty, non-numeric or out-of-range text fails toInt and yields 0, and so does a null field.
     */
    fun getNumberCount(): Int {
        try {
            return mCount?.text?.toString()?.toInt() ?: 0
        } catch (e: Exception) {
            return 0
        }
    }

    override fun onClick(v: View) {
        val number = getNumberCount()
        if (v.id == R.id.btn_sub) {
            // Minus stops at 1, so a count of 1 stays 1, while a count of 0 from empty text is
            // left unchanged.
            if (number > 1) {
                mCount?.setText((number - 1).toString())
            }
        } else if (v.id == R.id.btn_add) {
            // With mBuyMax 5 and mInventory 3, plus stops at 3.
            if (number < Math.min(mBuyMax, mInventory)) {
                mCount?.setText((number + 1).toString())
            }
        } else if (v.id == com.zennoren.apk.yybb.R.id.ed_count) {
            // Tapping the field moves the cursor to the end of its text.
            val position = mCount?.text?.toString()?.length?:0
            mCount?.setSelection(position)
        }
    }

    private fun setEditable(editable: Boolean) {
        if (editable) {
            mCount?.isFocusable = true
            // DigitsKeyListener() accepts digits only, so neither a sign nor a decimal point can
            // be typed.
            mCount?.keyListener = DigitsKeyListener()
        } else {
            mCount?.isFocusable = false
            mCount?.keyListener = null
        }
    }

    /**
     * The listener is detached while the text is set, so the onTextChanged fired by setText
     * reports nothing, and then it is reattached.
     */
    fun setCurrentNumberNoChange(currentNumber: Int): NumberPickerView {
        val tempLisntner = mListener
        mListener = null
        setCurrentNumber(currentNumber)
        mListener = tempLisntner
        return this
    }

    fun setCurrentNumber(currentNumber: Int): NumberPickerView {
        // Any value below 1, including 0 and negatives, shows "1".
        if (currentNumber < 1) {
            mCount?.setText("1")
            return this
        }
        // The value is clamped to the current bounds. For example, 10 with mBuyMax 99 and
        // mInventory 4 shows "4".
        mCount?.setText(Math.min(Math.min(mBuyMax, mInventory), currentNumber).toString())
        return this
    }

    fun getInventory(): Int {
        return mInventory
    }

    fun setInventory(inventory: Int): NumberPickerView {
        // This only changes the bound used by later clicks and setCurrentNumber calls; the count
        // already shown is not re-clamped.
        this.mInventory = inventory
        return this
    }

    fun getBuyMax(): Int {
        return mBuyMax
    }

    fun setBuyMax(buyMax: Int): NumberPickerView {
        this.mBuyMax = buyMax
        return this
    }

    fun setOnChangeListener(onWarnListener: OnChangeListener): NumberPickerView {
        mListener = onWarnListener
        return this
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This fires for every text change, including programmatic setText with an unchanged
        // value, and passes the parsed new count (0 if unparsable).
        mListener?.onChange(this, mBeforeText, getNumberCount())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // The text is converted with the imported int() extension, falling back to 0 when that
        // yields null.
        mBeforeText = s?.int()?:0
    }

    interface OnChangeListener {

        fun onChange(v: NumberPickerView, before: Int, count: Int)
    }
}
