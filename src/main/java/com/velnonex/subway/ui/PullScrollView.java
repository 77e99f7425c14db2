/*
 * Tracks a downward drag while the content is at its top and moves the header down by half the
 * finger's travel. On release it snaps the header back and calls the listener when the pull passed
 * the threshold. All the work is done in dispatchTouchEvent, which then hands every event to
 * ScrollView, so normal scrolling is kept.
 */
package com.velnonex.subway.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView whose header follows a pull down from the top; a pull past TURN_DP calls onTurn on
 * release.
 */
public class PullScrollView extends ScrollView {

    private static final int TURN_DP = 60;
    private ImageView header;
    private OnTurnListener turnListener;
    private float startY;
    private float pull;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(ImageView header) {
        this.header = header;
    }

    public void setOnTurnListener(OnTurnListener listener) {
        turnListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && getScrollY() > 0)) {
            // The pull counts from where the content stood at its top.
            startY = ev.getY();
            pull = 0;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The pull is half the finger's travel and never below 0; for example, a finger 250 px
            // below startY gives a pull of 125 px.
            pull = Math.max(0, (ev.getY() - startY) / 2);
            if (header != null) {
                header.setTranslationY(pull);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (header != null) {
                header.setTranslationY(0);
            }
            // The threshold is in pixels: at density 2 it is 120, so the 125 px pull above calls
            // onTurn. A CANCEL only resets the header and the pull.
            if (action == MotionEvent.ACTION_UP && pull > TURN_DP * getResources().getDisplayMetrics().density
                    && turnListener != null) {
                turnListener.onTurn();
            }
            pull = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnTurnListener {
        void onTurn();
    }
}
