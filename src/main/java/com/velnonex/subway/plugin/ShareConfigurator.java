/*
 * Sets up which share channels the given social service offers. configure registers email and SMS
 * handlers and two WeChat handlers, one of them for the circle, and then removes six platforms
 * from the service's config. getPlatforms reads the list that results.
 */
package com.velnonex.subway.plugin;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.List;

public class ShareConfigurator
{

	private UMSocialService service;

	public ShareConfigurator(UMSocialService service)
	{
		this.service = service;
	}

	/**
	 * Static, so the configured list can be read from any service without a configurator instance.
	 */
	public static List<SHARE_MEDIA> getPlatforms(UMSocialService service)
	{
		return service.getConfig().getPlatforms();
	}

	public void initConfig()
	{
		service.getConfig();
	}

	private void addWeChatHandlers(Activity activity)
	{
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID");
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	private void addEmailSmsHandlers()
	{
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * Handlers are added before the removals. Only the six platforms named below are taken out of
	 * the config; any other entry the config holds stays.
	 */
	public void configure(Activity activity)
	{
		addEmailSmsHandlers();
		addWeChatHandlers(activity);

		service.getConfig().removePlatform(SHARE_MEDIA.QQ);
		service.getConfig().removePlatform(SHARE_MEDIA.QZONE);
		service.getConfig().removePlatform(SHARE_MEDIA.SINA);
		service.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		service.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
		service.getConfig().removePlatform(SHARE_MEDIA.RENREN);
	}

}
