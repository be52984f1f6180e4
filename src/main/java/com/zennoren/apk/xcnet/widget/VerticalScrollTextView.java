/*
 * A TextSwitcher ticker. setDataSource keeps the list's IScrollModel items and shows the first
 * title at once. With two or more items, it posts the view itself as a Runnable every INTERVAL.
 * Each run steps mIndex round the list and sets the next title, which slides in as the old one
 * slides out. The runnable is removed before each re-post and on detach, so one cycle at most is
 * pending. mIndex also tells onClick which model is on screen.
 */
package com.zennoren.apk.xcnet.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the titles of its models one at a time, each scrolling up in place of the last every few
 * seconds (the news ticker). A click reports the model shown. Java, so that callers read the model's
 * scrollTitle and scrollData as properties.
 */
public class VerticalScrollTextView extends TextSwitcher implements View.OnClickListener, Runnable {

    public interface IScrollModel<T> {
        String getScrollTitle();

        T getScrollData();
    }

    public interface OnScrollItemClickListener {
        void onItemClick(View v, IScrollModel<?> model);
    }

    private static final long INTERVAL = 3000;
    private final List<IScrollModel<?>> mData = new ArrayList<>();
    private OnScrollItemClickListener mListener;
    private int mIndex;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds the TextViews the switcher alternates between: one line each, cut with an
        // ellipsis when too long.
        setFactory(() -> {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextColor(Color.parseColor("#333333"));
            view.setTextSize(13);
            return view;
        });
        // Offsets are fractions of the view's own height. The new title enters from one height
        // below and the old one leaves to one height above, each over 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(this);
    }

    private static Animation slide(float from, float to) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(500);
        return animation;
    }

    public void setOnScrollItemClickListener(OnScrollItemClickListener listener) {
        mListener = listener;
    }

    /** Items that are not IScrollModel are skipped; null clears the ticker. */
    public void setDataSource(List<?> data) {
        removeCallbacks(this);
        mData.clear();
        if (data != null) {
            for (Object item : data) {
                if (item instanceof IScrollModel) mData.add((IScrollModel<?>) item);
            }
        }
        mIndex = 0;
        // setCurrentText swaps the text with no animation, so a new list shows its first title at
        // once. An empty list shows blank.
        setCurrentText(mData.isEmpty() ? "" : mData.get(0).getScrollTitle());
        if (mData.size() > 1) postDelayed(this, INTERVAL);
    }

    @Override
    public void run() {
        if (mData.size() < 2) return;
        // Wraps round: with three models the index runs 0, 1, 2, 0.
        mIndex = (mIndex + 1) % mData.size();
        setText(mData.get(mIndex).getScrollTitle());
        postDelayed(this, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(this);
        if (mData.size() > 1) postDelayed(this, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The bound check covers a click on an empty ticker, where mIndex is 0 and the list holds
        // no item.
        if (mListener != null && mIndex < mData.size()) mListener.onItemClick(this, mData.get(mIndex));
    }
}
