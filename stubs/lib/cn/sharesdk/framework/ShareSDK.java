/*
 * Stand-in for ShareSDK, which no registry serves. The share services themselves are not
 * rebuilt: OnekeyShare hands the share to Android, so there is nothing to set up here.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
