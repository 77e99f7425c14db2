package com.velnonex.subway.util;

public class ConstantUtils {
	/** filled by Utils.getScreenMessage */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/** the customer service id of the IM */
	public static String customId = "KEFU_SUBWAY";
}
