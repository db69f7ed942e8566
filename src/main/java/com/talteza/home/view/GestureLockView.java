package com.talteza.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势密码九宫格：手指依次划过的点（序号 0 到 8）连成密码，抬起时交给 OnCompleteListener。
 */
public class GestureLockView extends View {

	public interface OnCompleteListener {
		void onComplete(String code);
	}

	private static final int COLOR_ON = 0xffff6200;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final StringBuilder code = new StringBuilder();
	private OnCompleteListener listener;

	public GestureLockView(Context context) {
		super(context);
		paint.setStrokeWidth(8);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float x(int i) {
		return (getWidth() - 3 * cell()) / 2 + (i % 3 + 0.5f) * cell();
	}

	private float y(int i) {
		return (getHeight() - 3 * cell()) / 2 + (i / 3 + 0.5f) * cell();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			code.setLength(0);
		}
		for (int i = 0; i < 9; i++) {
			if (Math.hypot(event.getX() - x(i), event.getY() - y(i)) < cell() / 3
					&& code.indexOf(String.valueOf(i)) < 0) {
				code.append(i);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (code.length() > 0 && listener != null) {
				listener.onComplete(code.toString());
			}
			code.setLength(0);
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < 9; i++) {
			paint.setColor(code.indexOf(String.valueOf(i)) < 0 ? Color.LTGRAY : COLOR_ON);
			canvas.drawCircle(x(i), y(i), cell() / 6, paint);
		}
		paint.setColor(COLOR_ON);
		for (int i = 1; i < code.length(); i++) {
			int a = code.charAt(i - 1) - '0', b = code.charAt(i) - '0';
			canvas.drawLine(x(a), y(a), x(b), y(b), paint);
		}
	}
}
