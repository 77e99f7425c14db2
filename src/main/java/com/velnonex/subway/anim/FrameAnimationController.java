/*
 * Schedules Runnables on one shared static Handler, after one frame interval or a caller-given
 * delay, by wrapping each in a Message that the handler unwraps and runs.
 */
package com.velnonex.subway.anim;

import android.os.Handler;
import android.os.Message;

public class FrameAnimationController {

	/**
	 * Integer division makes this 16 ms, not 16.67.
	 */
	public static final int ANIMATION_FRAME_DURATION = 1000 / 60;
	private static final int WHAT_RUN_FRAME = 1000;

	/**
	 * Built without a Looper, so it binds to the Looper of the thread that first loads this class,
	 * and every callback runs on that thread.
	 */
	private static final Handler handler = new FrameHandler();

	private static class FrameHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_RUN_FRAME:
				if (msg.obj != null) {
					((Runnable) msg.obj).run();
				}
				break;
			}
		}
	}

	public static void requestAnimationFrame(Runnable runnable) {
		Message msg = new Message();
		msg.what = WHAT_RUN_FRAME;
		msg.obj = runnable;
		handler.sendMessageDelayed(msg, ANIMATION_FRAME_DURATION);
	}

	public static void requestFrameDelay(Runnable runnable, long delay) {
		Message msg = new Message();
		msg.what = WHAT_RUN_FRAME;
		msg.obj = runnable;
		handler.sendMessageDelayed(msg, delay);
	}

	private FrameAnimationController() {
		throw new UnsupportedOperationException();
	}
}
