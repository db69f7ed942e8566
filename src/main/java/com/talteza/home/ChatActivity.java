package com.talteza.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: the text messages with the chat user passed as extra "userId" (titled with "userName" when
 * given), and a box to send a new one.
 */
public class ChatActivity extends BaseActivity {
	private String userId;
	private ListView lv_messages;
	private EditText et_message;
	private MessageAdapter adapter;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		String userName = getIntent().getStringExtra("userName");
		setTitle(userName != null ? userName : userId);
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_messages = (ListView) findViewById(R.id.lv_messages);
		et_message = (EditText) findViewById(R.id.et_message);
		Button btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		adapter = new MessageAdapter(this);
		lv_messages.setAdapter(adapter);
		refresh();
	}

	/**
	 * Shows the conversation's messages again, the newest at the bottom.
	 */
	private void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(userId);
		adapter.setMessages(conversation.getAllMessages());
		lv_messages.setSelection(adapter.getCount() - 1);
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(userId);
		et_message.setText("");
		// The chat SDK answers on its own thread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PromptUtil.showToast(ChatActivity.this, "消息发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send:
			String content = et_message.getText().toString().trim();
			if (content.length() > 0) {
				sendText(content);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * One row a message: who sent it and its text.
	 */
	private static class MessageAdapter extends BaseAdapter {
		private Context mContext;
		private List<EMMessage> messages = new ArrayList<EMMessage>();

		MessageAdapter(Context context) {
			mContext = context;
		}

		void setMessages(List<EMMessage> messages) {
			this.messages = messages;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.row_chat_message, null);
				holder = new Holder();
				holder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			EMMessage message = messages.get(position);
			holder.tv_from.setText(message.getFrom());
			if (message.getBody() instanceof TextMessageBody) {
				holder.tv_content.setText(((TextMessageBody) message.getBody()).getMessage());
			} else {
				holder.tv_content.setText("");
			}
			return convertView;
		}

		class Holder {
			TextView tv_from;
			TextView tv_content;
		}
	}
}
