// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK). No sharing service can be
// had here: initialising records nothing, and its platforms send nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
