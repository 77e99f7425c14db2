/*
 * Starts push registration with the key from Utils.getPushKey; the bind result arrives
 * asynchronously in a PushMessageReceiver's onBind.
 */
package com.velnonex.subway.background;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.velnonex.subway.util.Utils;

public class PushStarter {
	
	public static void startPush(Context context){
		// 0: log in with the API key
		PushManager.startWork(context, 0,Utils.getPushKey(context));
	}
	
}
