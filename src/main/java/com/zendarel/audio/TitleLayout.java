/*
 * A title bar that inflates a return label, a title and a "more" label into itself and fills them
 * from XML attributes when it is built. Afterwards, callers can change the texts and click
 * listeners. The text setters update both the stored string and its view, and setMoreListener
 * relies on the stored more text.
 */
package com.zendarel.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.live.R;

/**
 * 标题
 */
public class TitleLayout extends RelativeLayout {

	private String backText;
	private String moreText;
	private String titleText;
	private TextView tvReturn;
	private TextView tvTitle;
	private TextView tvMore;
	private boolean canBack;

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_audio_title, this);
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.AudioTitleLayout, 0, 0);
		try {
			titleText = attributes
					.getString(R.styleable.AudioTitleLayout_titleText);
			// canBack defaults to true when the attribute is absent, so the return label stays
			// visible unless the XML sets it to false.
			canBack = attributes.getBoolean(
					R.styleable.AudioTitleLayout_canBack, true);
			backText = attributes
					.getString(R.styleable.AudioTitleLayout_backText);
			moreText = attributes
					.getString(R.styleable.AudioTitleLayout_moreText);
			setUpView();
		} finally {
			// Recycling in finally returns the TypedArray even if setUpView throws.
			attributes.recycle();
		}
	}

	private void setUpView() {
		tvReturn = (TextView) findViewById(R.id.menu_return);
		tvReturn.setTextColor(getResources().getColor(R.color.white));
		tvTitle = (TextView) findViewById(R.id.title);
		tvMore = (TextView) findViewById(R.id.menu_more);
		if (!canBack) {
			tvReturn.setVisibility(View.GONE);
		}
		tvReturn.setText(backText);
		tvMore.setText(moreText);
		tvTitle.setText(titleText);
	}

	public void setTitle(String title) {
		this.titleText = title;
		tvTitle.setText(title);
	}

	public void setMoreText(String title) {
		this.moreText = title;
		tvMore.setText(title);
	}

	public void setReturnText(String strReturn) {
		this.backText = strReturn;
		tvReturn.setText(strReturn);
	}

	public void setReturnListener(android.view.View.OnClickListener listener) {
		tvReturn.setOnClickListener(listener);
	}

	public void setMoreListener(android.view.View.OnClickListener listener) {
		// A listener is attached only when the more text is non-empty. Call setMoreText first, or
		// the listener is dropped and never attached later.
		if (!TextUtils.isEmpty(moreText)) {
			tvMore.setOnClickListener(listener);
		}
	}
}
