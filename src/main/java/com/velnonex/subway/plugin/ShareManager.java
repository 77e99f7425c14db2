/*
 * Wraps one social service, obtained from the factory and configured through ShareConfigurator
 * when the manager is built. Callers set the content, either plain text, an image with text, or
 * per-platform objects through shareToPlatforms, and then open the share board. Every method reads
 * or writes the single socialService field, so the content set by the last calls is what the board
 * shares.
 */
package com.velnonex.subway.plugin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

public class ShareManager
{
	final UMSocialService socialService;
	private ShareConfigurator config;

	public ShareManager(Activity activity)
	{
		// The factory returns the service for this descriptor, and configure runs on it before any
		// content is set.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		config = new ShareConfigurator(socialService);
		config.configure(activity);
	}
	
	public UMSocialService getSocialService()
	{
		// Returns the same instance as getShareService.
		return socialService;
	}

	public void dismissShareBoard()
	{
		// Any exception from dismissing is caught and dropped, so callers can call this whether or
		// not a board is open.
		try
		{
			socialService.dismissShareBoard();
		} catch (Exception e)
		{

		}
	}

    public void setShareText(String content)
    {
        socialService.setShareContent(content);
    }
	
	public void setShareImageAndText(UMImage image, String title)
	{
		// The title is passed as the share text that goes with the image.
		socialService.setShareContent(title);
		socialService.setShareMedia(image);
	}
	
	public void openShareBoard(Activity activity, boolean showToast)
	{
		// showToast is passed straight to openShare.
		socialService.openShare(activity, showToast);
	}

	public UMSocialService getShareService()
	{
		return socialService;
	}
	
	/**
	 * shareUrl is used as both the target URL and the app website. WeChat gets shareTitle as its
	 * title. The circle content gets shareIntro as both title and text.
	 */
	public void shareToPlatforms(Activity activity, String shareIntro, UMImage image, String shareUrl, String shareTitle)
	{
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		configureShareContent(weixinContent, shareTitle, shareUrl, shareUrl, shareIntro, image);

		CircleShareContent circleMedia = new CircleShareContent();
		configureImageShareContent(circleMedia, shareIntro, shareUrl, shareUrl, shareIntro, image);

		SmsShareContent sms = new SmsShareContent();
		// The two strings are joined with no separator, so "Intro" and "URL" give "IntroURL".
		sms.setShareContent(shareIntro + shareUrl);
		socialService.setShareMedia(sms);

		socialService.setShareContent(shareIntro);
		socialService.setAppWebSite(shareUrl);

		// After the per-platform objects, the service's own text, image and website are set as
		// well.
		socialService.setShareMedia(image);
		socialService.setAppWebSite(shareUrl);
	}

	/**
	 * Fills any BaseShareContent and attaches a generic UMediaObject through setShareMedia, then
	 * hands the filled object to the service.
	 */
	private void configureShareContent(BaseShareContent shareContent, String title, String targetUrl,
			String appWebSite, String shareContentStr, UMediaObject shareImage)
	{
		shareContent.setAppWebSite(appWebSite);
		shareContent.setTargetUrl(targetUrl);
		shareContent.setTitle(title);
		shareContent.setShareContent(shareContentStr);
		shareContent.setShareMedia(shareImage);
		socialService.setShareMedia(shareContent);
	}

	/**
	 * Same steps as configureShareContent, but the image goes in through setShareImage, which is
	 * why shareImage must be a UMImage here.
	 */
	private void configureImageShareContent(BaseShareContent shareContent, String title, String targetUrl,
			String appWebSite, String shareContentStr, UMImage shareImage)
	{
		shareContent.setAppWebSite(appWebSite);
		shareContent.setTargetUrl(targetUrl);
		shareContent.setTitle(title);
		shareContent.setShareContent(shareContentStr);
		shareContent.setShareImage(shareImage);
		socialService.setShareMedia(shareContent);
	}

	public void showPlatforms(Context context)
	{
		// Each platform goes on its own line; an empty list shows a toast with empty text.
		List<SHARE_MEDIA> platforms = socialService.getConfig().getPlatforms();
		StringBuilder builder = new StringBuilder();
		for (SHARE_MEDIA platform : platforms)
			builder.append(platform.toString()).append("\n");
		Toast.makeText(context, builder.toString(), Toast.LENGTH_SHORT).show();
	}
}
