/*
 * Bottom-anchored dialog offering the same string wheel, reporting the chosen index rather than
 * the text. Callers set the items with setArrayId or setArrays, set a MyDialogClick, then call
 * showWheelDialog, which builds the wheel from the array held at that moment and configures the
 * window but does not call show() itself. Done passes selectedIndex to the callback and dismisses.
 * Cancel, a touch landing on the root view, or a touch more than 100 pixels above the wheel's
 * layout only dismisses.
 */
package com.talteza.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talteza.home.adapter.BirthAdapter;

import date.wheel.widget.OnWheelChangedListener;
import date.wheel.widget.WheelView;

/**
 * 滚轮dialog
 */
public class StringWheelDialog extends Dialog implements View.OnClickListener,
        View.OnTouchListener {

    public StringWheelDialog(Context context) {
        super(context, R.style.CustomTransDialog);
        this.context = context;
    }

    private Context context;

    private LinearLayout birthpalceLayout;

    private int arrayId;

    private String[] arrays;

    private int selectedIndex;

    public int getArrayId() {
        return arrayId;
    }

    /**
     * Resolves the array right away from the dialog's context, so it replaces anything given to
     * setArrays; whichever of the two setters runs last wins.
     */
    public void setArrayId(int arrayId) {
        this.arrayId = arrayId;
        this.arrays = this.context.getResources().getStringArray(arrayId);
    }

    public String[] getArrays() {
        return arrays;
    }

    /**
     * Changing the array after showWheelDialog has no effect on the wheel already built, whose
     * adapter took the earlier array.
     */
    public void setArrays(String[] arrays) {
        this.arrays = arrays;
    }

    public MyDialogClick getMyDialogClick() {
        return myDialogClick;
    }

    public void setMyDialogClick(MyDialogClick myDialogClick) {
        this.myDialogClick = myDialogClick;
    }

    private MyDialogClick myDialogClick;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_bnt:
                dismiss();
                break;
            case R.id.done_bnt:
                // The callback is dereferenced without a check, so setMyDialogClick must be called
                // before the user can press Done.
                myDialogClick.chooseClick(selectedIndex);
                dismiss();
                break;
        }
    }

    /**
     * 选择
     */
    public interface MyDialogClick {
        /**
         * Receives the zero-based index into the array, so callers map it back to the item
         * themselves.
         */
        void chooseClick(int position);
    }

    public void showWheelDialog() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.nian_ling_wheel_layout, null);
        birthpalceLayout = (LinearLayout) view.findViewById(R.id.birth_place_layout);
        view.findViewById(R.id.cancel_bnt).setOnClickListener(this);
        view.findViewById(R.id.done_bnt).setOnClickListener(this);

        final WheelView nianView = (WheelView) view
                .findViewById(R.id.nian_ling);
        final BirthAdapter birthAdapter = new BirthAdapter(context, this.arrays);
        nianView.setViewAdapter(birthAdapter);
        nianView.setCyclic(false);
        nianView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // selectedIndex is what Done reports; it is also set to 0 below, so pressing Done
                // without scrolling reports the first item.
                selectedIndex = nianView.getCurrentItem();
                birthAdapter.setPosition(selectedIndex);
            }
        });
        nianView.setCurrentItem(0);
        selectedIndex = nianView.getCurrentItem();

        // Width MATCH_PARENT, height WRAP_CONTENT and bottom gravity make the dialog a full-width
        // sheet at the foot of the screen.
        this.setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.dialog_up_down_animation);
        // Touches landing on the root view itself, not taken by a child such as the wheel or the
        // buttons, go to onTouch below and close the dialog.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(this!=null && this.isShowing()){
            int y = (int) event.getRawY();
            final int[] birthLocation = new int[2];
            birthpalceLayout.getLocationInWindow(birthLocation);

            if (y < birthLocation[1] - 100) {
                dismiss();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if(this!=null && this.isShowing()){
            this.dismiss();
        }
        // Returning false leaves the event unconsumed, so the root view's own handling still runs
        // after dismissal starts.
        return false;
    }
}
