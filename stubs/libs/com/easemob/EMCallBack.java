// Stand-in for Easemob's chat SDK callback (com.easemob.EMCallBack): told how an asynchronous
// chat call (sign-in, sending a message) ended. No chat server can be had here.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
