/*
 * Shows a focusable popup with a praise label and a comment label to the left of an anchor view,
 * centered on it vertically. Callers bind the labels and record an item position with setPosition,
 * add ActionItems at indices 0 and 1 for the label texts, set the item listener, then call show. A
 * tap dismisses the popup and passes the matching ActionItem, its index and the recorded position.
 */
package com.talteza.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.ActionItem;

import java.util.ArrayList;

public class MyPopupWindow extends PopupWindow {
	private View contentView;
	private Context mContext;
	private TextView priase;
	private TextView comment;
	
	public MyPopupWindow(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public MyPopupWindow(Context context, int width, int height) {
		mContext = context;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(new BitmapDrawable());
		contentView = LayoutInflater.from(mContext).inflate(R.layout.comment_popu, null) ;
		setContentView(contentView);
		
	}
	
	public void setPosition(int pos){
		priase = (TextView) contentView.findViewById(R.id.popu_praise);
		comment = (TextView) contentView.findViewById(R.id.popu_comment);
		priase.setOnClickListener(new MyOnClickListener(pos));
		comment.setOnClickListener(new MyOnClickListener(pos));
	}
	
	protected final int LIST_PADDING = 10;
	private final int[] mLocation = new int[2];
	private Rect mRect = new Rect();
	private int mScreenWidth,mScreenHeight;
	private int popupGravity =0;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private boolean mIsDirty;

	public void show(View c) {
		c.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0]+c.getWidth(), mLocation[1]+c.getHeight());
		// Needs setPosition to have run and at least two actions. Texts are set before measuring
		// so the measured size fits them.
		priase.setText(mActionItems.get(0).mTitle);
		comment.setText(mActionItems.get(1).mTitle);
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The default constructor passes WRAP_CONTENT, which is negative, so the measured content
		// size is used instead.
		int w = getWidth() >= 0 ? getWidth() : contentView.getMeasuredWidth();
		int h = getHeight() >= 0 ? getHeight() : contentView.getMeasuredHeight();
		// E.g. an anchor at (500, 800) with height 60 and a 300 x 100 popup give x = 500 - 300 -
		// 10 = 190 and y = 800 - (100 - 60) / 2 = 780.
		showAtLocation(c, Gravity.NO_GRAVITY, mLocation[0]-w-LIST_PADDING, mLocation[1]-(h-c.getHeight())/2);
	}
	
	
	//以下是getAction
	public void addAction(ActionItem action) {
		if (action != null) {
			// ArrayList.add at an index needs a value from 0 to size, so actions must be added in
			// position order, 0 before 1.
			mActionItems.add(action.getPosition(), action);
			mIsDirty = true;
		}
	}

	public void cleanAction() {
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	public ActionItem getAction(int position) {
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}
	
	public interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position, int pos);
	}
	private OnItemOnClickListener mItemOnClickListener;
	
	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		mItemOnClickListener = onItemOnClickListener;
	}
	
	
	class MyOnClickListener implements View.OnClickListener{
		private int position;
		public MyOnClickListener(int pos){
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Dismisses first, then dispatches on the tapped view's id. The item listener must
			// already be set.
			MyPopupWindow.this.dismiss();

			switch(v.getId()){
			case R.id.popu_praise:
				mItemOnClickListener.onItemClick(mActionItems.get(0), 0, position);
				break;
			case R.id.popu_comment:
				mItemOnClickListener.onItemClick(mActionItems.get(1), 1, position);
				break;
			}
		}
		
	}

}
