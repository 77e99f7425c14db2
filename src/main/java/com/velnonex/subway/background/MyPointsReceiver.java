/*
 * Handles callbacks from PointsReceiver: one sums the entries of an update into a history row
 * stored through DatabaseManager, the other opens PersonalActivity.
 */
package com.velnonex.subway.background;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.gui.PersonalActivity;
import com.velnonex.subway.util.Utils;

import now.knv.kgk.os.PointsReceiver;
import now.knv.kgk.os.b_2;

/**
 * 接收积分更新的广播
 */
public class MyPointsReceiver extends PointsReceiver {
	@Override
	protected void a(Context context, b_2 pointUpdate) {
		int scores = 0;
		/**
		 * b_2:积分更新 返回的积分更新列表
		 */
		int size = pointUpdate.c();
		// Adds g() of each of the c() entries; with no entries, a row with scores 0 is still
		// saved.
		for (int i = 0; i < size; i++) {
			scores += pointUpdate.a(i).g();
		}
		ContentValues value = new ContentValues();
		long time = System.currentTimeMillis();
		value.put("time", time);
		value.put("scores", scores);
		value.put("date", Utils.time2Date(time));
		DatabaseManager.getInstance(context).saveHistory(value);
	}

	@Override
	protected void a(Context context) {
		Intent intent = new Intent(context, PersonalActivity.class);
		// NEW_TASK is needed because a receiver's Context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}
}
