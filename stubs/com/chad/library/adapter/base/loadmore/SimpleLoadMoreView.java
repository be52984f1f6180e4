// Stands in for the adapter library com.chad.library (BaseRecyclerViewAdapterHelper): the load-more row, built in code.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleLoadMoreView {
    public static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;
    private int mStatus = STATUS_DEFAULT;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        return layout;
    }

    /** Shows the state on a row made by createView: a spinner while loading, a text on failure or at the end. */
    public void convert(View view) {
        LinearLayout layout = (LinearLayout) view;
        layout.getChildAt(0).setVisibility(mStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
        ((TextView) layout.getChildAt(1)).setText(mStatus == STATUS_LOADING ? "正在加载..."
                : mStatus == STATUS_FAIL ? "加载失败，点击重试" : mStatus == STATUS_END ? "没有更多数据了" : "");
    }
}
