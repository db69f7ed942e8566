/*
 * Bottom-anchored dialog with three non-cyclic wheels whose items come from string-array
 * resources. Call setArrayId and setMyDialogClick first: showWheelDialog reads the ids and builds
 * the view, and the done button calls the listener. Each wheel's change listener passes the
 * current index to its adapter and stores a formatted string in male, male1 or male2. The done
 * button hands those three strings to MyDialogClick and dismisses. A touch far above the wheel
 * area dismisses the dialog, as does any touch delivered to the root view.
 */
package com.talteza.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talteza.home.adapter.BirthAdapter;

import date.wheel.widget.OnWheelChangedListener;
import date.wheel.widget.WheelView;

public class SelectDesignerWheelDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    private Context context = null;
    /**
     * male1 and male2 default to "1" and "10", the same strings their listeners produce for index
     * 0, so those values are consistent whether or not the listeners have fired. male defaults to
     * "", which differs from the "0" its listener gives for index 0.
     */
    private String male = "";
    private String male1 = "1";
    private String male2 = "10";
    private LinearLayout birthpalceLayout;
    private String[] arrays;
    private String[] arrays1;
    private String[] arrays2;
    private MyDialogClick myDialogClick;
    /**
     * Resource ids of the three string arrays. They are read only when showWheelDialog runs, so
     * they must be set before it.
     */
    private int arrayId;
    private int arrayId1;
    private int arrayId2;

    public int getArrayId() {
        return arrayId;
    }

    public void setArrayId(int arrayId,int arrayId1,int arrayId2) {
        this.arrayId = arrayId;
        this.arrayId1 = arrayId1;
        this.arrayId2 = arrayId2;
    }

    public MyDialogClick getMyDialogClick() {
        return myDialogClick;
    }

    public void setMyDialogClick(MyDialogClick myDialogClick) {
        this.myDialogClick = myDialogClick;
    }

    public SelectDesignerWheelDialog(Context context) {
        super(context, R.style.CustomTransDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_bnt:
                dismiss();// 取消
                break;
            case R.id.done_bnt:
                // Passes the stored strings, not the indexes; myDialogClick must be set before
                // done is tapped.
                myDialogClick.chooseClick(male, male1 , male2);
                dismiss();
                break;
        }
    }

    public void showWheelDialog() {
        arrays = context.getResources().getStringArray(
                arrayId);
        arrays1 = context.getResources().getStringArray(
                arrayId1);
        arrays2 = context.getResources().getStringArray(
                arrayId2);
        View view = LayoutInflater.from(context).inflate(
                R.layout.wheel_layout_select_designer, null);
        birthpalceLayout = (LinearLayout) view.findViewById(R.id.birth_place_layout);
        view.findViewById(R.id.cancel_bnt).setOnClickListener(this);
        view.findViewById(R.id.done_bnt).setOnClickListener(this);
        final WheelView nianView = (WheelView) view
                .findViewById(R.id.nian_ling);
        final WheelView nianView1 = (WheelView) view
                .findViewById(R.id.nian_ling1);
        final WheelView nianView2 = (WheelView) view
                .findViewById(R.id.nian_ling2);
        final BirthAdapter birthAdapter = new BirthAdapter(context, arrays);
        final BirthAdapter birthAdapter1 = new BirthAdapter(context, arrays1);
        final BirthAdapter birthAdapter2 = new BirthAdapter(context, arrays2);
        nianView.setViewAdapter(birthAdapter);
        nianView.setCyclic(false);
        nianView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the index from the wheel itself and stores it zero-based; for example, the
                // third item gives "2".
                int k = nianView.getCurrentItem();
                birthAdapter.setPosition(k);
                male = k + "";
            }
        });
        nianView.setCurrentItem(0);

        nianView1.setViewAdapter(birthAdapter1);
        nianView1.setCyclic(false);
        nianView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int k = nianView1.getCurrentItem();
                birthAdapter1.setPosition(k);
                // Stored one-based: index 0 gives "1" and index 4 gives "5".
                male1 = (nianView1.getCurrentItem() + 1) + "";
            }
        });
        nianView1.setCurrentItem(0);

        nianView2.setViewAdapter(birthAdapter2);
        nianView2.setCyclic(false);
        nianView2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int k = nianView2.getCurrentItem();
                birthAdapter2.setPosition(k);
                // Stored as a multiple of ten: index 0 gives "10" and index 2 gives "30".
                male2 = "" + (k + 1) * 10;
            }
        });
        nianView2.setCurrentItem(0);

        setContentView(view);
        // The window is set up after setContentView: full width, wrapped height, pinned to the
        // bottom, with the up-down animation.
        Window window = getWindow();
        WindowManager.LayoutParams ps = window.getAttributes();
        ps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ps.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(ps);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_up_down_animation);
        view.setOnTouchListener(this);
    }

    /**
     * 触摸对话框意外区域退出对话框
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dismisses only when a touch lands more than 100 pixels above the top of the wheel
        // container. For example, with the container at y=800, a touch at y=650 dismisses and a
        // touch at y=750 falls through to the default handling.
        if (this != null && this.isShowing()) {
            int y = (int) event.getRawY();
            int[] location = new int[2];
            birthpalceLayout.getLocationInWindow(location);
            if (y < location[1] - 100) {
                dismiss();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch that reaches the root view dismisses; returning false leaves the event
        // unconsumed.
        if (this != null && this.isShowing()) {
            dismiss();
        }
        return false;
    }

    /**
     * Callback that receives the three formatted selections in wheel order.
     */
    public interface MyDialogClick {
        public void chooseClick(String male, String male1 , String male2);
    }
}
