/*
 * Handles push-service callbacks. A successful bind marks the app bound, tags the device with the
 * value from Utils.getChanelId and, through initPush, reports the binding to the server when the
 * values differ from those saved in the "settings" preferences, with BindResultListener saving
 * them after success. Notification clicks open PersonalActivity or BootActivity depending on the
 * payload and on whether the app is in the background, and a successful unbind clears the bound
 * flag. The other callbacks only log and parse their payload.
 */
package com.velnonex.subway.background;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.velnonex.subway.analyzer.ChangePushAnalyzer;
import com.velnonex.subway.gui.BootActivity;
import com.velnonex.subway.gui.PersonalActivity;
import com.velnonex.subway.util.PreferenceHelper;
import com.velnonex.subway.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。 onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {

		// Nonzero codes do nothing here, so the bound flag and the saved values stay as they were.
		if (errorCode == 0) {
			Utils.setBind(context, true);
			// This tag value comes from Utils.getChanelId and is separate from the channelId
			// argument, which goes to initPush.
			String channelid = Utils.getChanelId(context);
			List<String> list = new ArrayList<String>();
			list.add(channelid);
			PushManager.setTags(context, list);
			initPush(context, appid, requestId, userId, channelId);
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// Only logs; the JSON parse below catches and prints malformed custom content and goes on.
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;

		Log.d(TAG, messageString);

		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					String myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// Set only when the custom content parses as JSON with a type field equal to "exchange";
		// missing or malformed JSON leaves it false.
		boolean isExchange = false;

		if (!TextUtils.isEmpty(customContentString)) {
			try {
				JSONObject json = new JSONObject(customContentString);
				if (!json.isNull("type")) {
					String type = json.getString("type");
					if (type.equals("exchange")) {
						isExchange = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Title must not be null here. A match on the fixed title or an exchange type opens
		// PersonalActivity; any other click opens BootActivity only while Utils.isBackground is
		// true, and otherwise does nothing.
		if (title.equals("兑换通知") || isExchange) {
			Intent intent = new Intent(context, PersonalActivity.class);
			// NEW_TASK is needed to start an Activity from a receiver Context; CLEAR_TOP and
			// SINGLE_TOP reuse an instance already in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			// The same fromNotify extra is set by BaseNotification.buildIntent, but here only when
			// Utils.isBackground is true.
			if (Utils.isBackground(context)) {
				intent.putExtra("fromNotify", true);
			}

			context.startActivity(intent);
		} else if (Utils.isBackground(context)) {
			Intent intent = new Intent(context, BootActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(intent);
		}

	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		// Logs the arrival and parses the custom content as onMessage does; no notification or
		// screen is shown here.
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					String myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// The result is only logged; failed tags are not retried.
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// Only logged; the removed tags are not tracked.
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		// Only logged; the tag list is not kept.
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);

	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);

		// 解绑定成功
		if (errorCode == 0) {
			Utils.setBind(context, false);
		}
	}

	/**
	 * Reads the last values saved in "settings", defaulting to empty, and sends a
	 * ChangePushAnalyzer request only if any of the four differs, so with nothing saved any
	 * non-empty value triggers a request. All four arguments must be non-null, since equals is
	 * called on them; onBind calls this only when errorCode is 0.
	 */
	public void initPush(final Context context, final String appid,
			final String requestid, final String userid, final String channelid) {
		PreferenceHelper helper = new PreferenceHelper(context,
				"settings");
		String lastAppid = helper.getString("appid", "");
		String lastUserid = helper.getString("userid", "");
		String lastRequestid = helper.getString("requestid", "");
		String lastChannelid = helper.getString("channelid", "");

		if (!appid.equals(lastAppid) || !userid.equals(lastUserid)
				|| !requestid.equals(lastRequestid)
				|| !channelid.equals(lastChannelid)) {

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("appid", appid));
			parameters.add(new BasicNameValuePair("userid", userid));
			parameters.add(new BasicNameValuePair("requestid", requestid));
			parameters.add(new BasicNameValuePair("channelid", channelid));
			// The listener writes into this same "settings" helper, but only after the request
			// reports 0, so a failed report is retried on the next bind.
			ChangePushAnalyzer analyzer = new ChangePushAnalyzer(context,
					parameters);
			analyzer.setOnCompleteListener(new BindResultListener(this, helper,
					appid, requestid, userid, channelid));

			analyzer.createRequest();

		}

	}
	
}
