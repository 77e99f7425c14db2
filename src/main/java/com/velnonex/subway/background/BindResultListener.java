/*
 * Receives the result of the push-binding request sent from initPush and, when it is the Integer
 * 0, saves the four binding values into the given preferences, so the next initPush finds them
 * equal and sends nothing.
 */
package com.velnonex.subway.background;

import com.velnonex.subway.analyzer.ResultListener;
import com.velnonex.subway.util.PreferenceHelper;

class BindResultListener implements ResultListener {

	final MyPushMessageReceiver receiver;

	final PreferenceHelper prefs;

	final String appid;

	final String requestid;

	final String userid;

	final String channelid;

	BindResultListener( MyPushMessageReceiver myPushMessageReceiver,
			PreferenceHelper preferenceHelper, String appid, String requestid,
			String userid, String channelid) {
		this.receiver = myPushMessageReceiver;
		this.prefs = preferenceHelper;
		this.appid = appid;
		this.requestid = requestid;
		this.userid = userid;
		this.channelid = channelid;
	}

	@Override
	public void onResult(Object result) {
		// A non-Integer result throws ClassCastException; nonzero codes save nothing, so the
		// request is sent again on the next bind.
		if (((Integer) result).intValue() == 0) {
			prefs.putString("appid", appid);
			prefs.putString("requestid", requestid);
			prefs.putString("userid", userid);
			prefs.putString("channelid", channelid);
		}
	}
}
