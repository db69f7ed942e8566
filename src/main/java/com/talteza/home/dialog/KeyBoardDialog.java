package com.talteza.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog at the bottom of the screen, as wide as the screen, holding a keyboard view such as
 * PayPasswordView's.
 */
public class KeyBoardDialog extends Dialog {

	public KeyBoardDialog(Context context, View keyboardView) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(keyboardView);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
