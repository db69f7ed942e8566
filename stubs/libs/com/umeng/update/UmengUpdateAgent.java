// Stand-in for Umeng's update agent (com.umeng.update.UmengUpdateAgent). No update service can be
// had here: every check finds no update, which, as with the real agent, shows nothing.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "no update");
	}
}
