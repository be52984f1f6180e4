// Stand-in for the check-in progress view com.neww.CheckInProgress: a row of days, each showing its
// date and whether it is signed, or the score it gives.
package com.neww;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CheckInProgress extends LinearLayout {
    private BaseAdapter adapter;

    public CheckInProgress(Context context) {
        this(context, null);
    }

    public CheckInProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BaseAdapter getAdapter() { return adapter; }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.view = this;
        showDays();
    }

    private void showDays() {
        removeAllViews();
        for (CheckIn day : adapter.list) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(day.sign ? 0xFFFF6600 : 0xFF999999);
            String top = day.sign ? "已签" : day.score.isEmpty() ? "未签" : "+" + day.score;
            text.setText(top + "\n" + day.date);
            addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public static class CheckIn {
        public String date = "";
        public boolean sign;
        public String score = "";
    }

    public static class BaseAdapter {
        private List<CheckIn> list;
        private CheckInProgress view;

        public BaseAdapter(List<CheckIn> list) {
            this.list = list;
        }

        public void setList(List<CheckIn> list) {
            this.list = list;
            if (view != null) view.showDays();
        }
    }
}
