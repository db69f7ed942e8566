package com.talteza.home.view;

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
import android.widget.ViewSwitcher;

/**
 * One line of text at a time out of a list; when auto scroll runs, the next line slides up from
 * below at each interval, and after the last line comes the first again. A tap reports the index
 * of the line on show.
 */
public class VerticalTextBanner extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final int ANIM_DURATION = 500;

	private String[] data = new String[0];
	private int currentIndex = 0;
	private int interval;
	private boolean scrolling = false;
	private OnBannerTextClickListener onBannerTextClickListener;

	private final Runnable nextText = new Runnable() {
		@Override
		public void run() {
			if (scrolling && data.length > 1) {
				currentIndex = (currentIndex + 1) % data.length;
				setText(data[currentIndex]);
				postDelayed(this, interval);
			}
		}
	};

	public VerticalTextBanner(Context context) {
		this(context, null);
	}

	public VerticalTextBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
		in.setDuration(ANIM_DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
		out.setDuration(ANIM_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBannerTextClickListener != null && data.length > 0) {
					onBannerTextClickListener.onTextClick(currentIndex);
				}
			}
		});
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return textView;
	}

	/**
	 * Shows the first line of the new data at once.
	 */
	public void setData(String[] data) {
		this.data = data;
		currentIndex = 0;
		if (data.length > 0) {
			setCurrentText(data[0]);
		}
	}

	/**
	 * Moves to the next line every interval ms; a second call restarts the interval.
	 */
	public void startAutoScroll(int interval) {
		this.interval = interval;
		scrolling = true;
		removeCallbacks(nextText);
		postDelayed(nextText, interval);
	}

	public void stopAutoScroll() {
		scrolling = false;
		removeCallbacks(nextText);
	}

	public void setOnBannerTextClickListener(OnBannerTextClickListener onBannerTextClickListener) {
		this.onBannerTextClickListener = onBannerTextClickListener;
	}

	public interface OnBannerTextClickListener {
		void onTextClick(int position);
	}
}
