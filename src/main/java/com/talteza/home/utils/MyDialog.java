/*
 * Wraps a platform Dialog in the CustomTransDialog style, centered, as wide as the screen and as
 * tall as its content, and dismissed by a touch outside. Each setter returns the same dialog, so
 * calls can be chained before show().
 */
package com.talteza.home.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.talteza.home.R;

public class MyDialog extends Dialog{
	
	public MyDialog(Context context) {
		super(context, R.style.CustomTransDialog);
		 this.getWindow().getAttributes().gravity = Gravity.CENTER;
		 WindowManager.LayoutParams params = this.getWindow().getAttributes();
		 params.width = LayoutParams.MATCH_PARENT;
		 params.height = LayoutParams.WRAP_CONTENT;
	     this.getWindow().setAttributes(params);
		  this.setCanceledOnTouchOutside(true);
	}

	

    public MyDialog setDialogGravity(int gravity){
   		this.getWindow().getAttributes().gravity = gravity;
    	return this;
    }
    
    public MyDialog setDialogAnimationStyle(int animationStyle){
		this.getWindow().setWindowAnimations(animationStyle);
    	return this;
    }
    
    public MyDialog addContentView(View view){
    	this.setContentView(view);
    	return this;
    }
    
    /**
     * Replaces both dimensions at once. Pass pixel sizes or LayoutParams constants such as
     * MATCH_PARENT and WRAP_CONTENT, e.g. (MATCH_PARENT, 600).
     */
    public MyDialog setDialogSize(int width,int height){
    	WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = width;
		params.height = height;
        this.getWindow().setAttributes(params);
		return this;
	}
}
