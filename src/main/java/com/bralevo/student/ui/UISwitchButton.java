/*
 * Draws a two-state toggle by hand. onMeasure asks for 52×30 dp unless the parent's spec overrides
 * that, and onDraw paints a fully rounded track plus a white knob from isChecked. No drawables are
 * used, so the look follows only the checked state.
 */
package com.bralevo.student.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换，开为绿色滑块在右，关为灰色滑块在左
 */
public class UISwitchButton extends CompoundButton {

	/**
	 * Reused by every onDraw call so drawing allocates nothing; its color is set again before each
	 * shape.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this the view gets no clicks, and CompoundButton toggles the checked state on
		// click.
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// resolveSize keeps the default unless the spec is EXACTLY or a smaller AT_MOST; at
		// density 2 the default is 104×60 px.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// r is half the height, so the track ends are semicircles; the knob of radius r - 2 leaves
		// a 2 px ring and is centered r from the right or left edge.
		float h = getHeight(), r = h / 2;
		mRect.set(0, 0, getWidth(), h);
		mPaint.setColor(isChecked() ? 0xff4cd964 : 0xffcccccc);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(0xffffffff);
		canvas.drawCircle(isChecked() ? getWidth() - r : r, r, r - 2, mPaint);
	}
}
