/*
 * Slides a view inside a RelativeLayout by animating its bottom margin: a view at margin 0 slides
 * down by its own height and is hidden at the end, while any other margin slides back to 0.
 */
package com.velnonex.subway.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class MarginSlideAnimation extends Animation {

	private int endMargin;
	private int startMargin;
	private RelativeLayout.LayoutParams params;
	private View view;
	private boolean hideOnEnd = false;
	private boolean finished = false;
	private boolean reverse = false;

	/* constructors */
	public MarginSlideAnimation(View view, int duration, boolean reverse) {
		this.reverse = reverse;
		this.setDuration(duration);
		this.view = view;
		params = (RelativeLayout.LayoutParams) view.getLayoutParams();

		hideOnEnd = params.bottomMargin == 0;
		startMargin = params.bottomMargin;
		view.setVisibility(View.VISIBLE);
		// Example: margin 0 and height 120 give end -120, so at interpolatedTime 0.5 the margin is
		// 0 + (int)(-120 * 0.5) = -60; getHeight is 0 before the view is laid out.
		endMargin = startMargin != 0 ? 0 : 0 - view.getHeight();
	}

	public void attach(Context context) {
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.f && !reverse) {
			params.bottomMargin = startMargin
					+ (int) ((endMargin - startMargin) * interpolatedTime);
			view.requestLayout();
		} else if (!finished) {
			params.bottomMargin = endMargin;
			if (hideOnEnd) {
				view.setVisibility(View.GONE);
			}
			view.requestLayout();
			finished = true;
		}
	}

}
