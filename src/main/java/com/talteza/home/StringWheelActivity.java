/*
 * Shows a non-cyclic wheel of strings from the string-array resource whose id comes in the "array"
 * extra, and returns the chosen text. The wheel listener keeps the field male and the adapter's
 * highlighted position in step with the current item. Done sends male back under "result" with
 * RESULT_OK. Cancel, or a touch more than 100 pixels above the wheel's layout, finishes with no
 * result set.
 */
package com.talteza.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import date.wheel.widget.OnWheelChangedListener;
import date.wheel.widget.WheelView;
import date.wheel.widget.adapters.AbstractWheelTextAdapter;

public class StringWheelActivity extends Activity implements View.OnClickListener {



    private LinearLayout birthpalceLayout;

    private int arrayId;

    private String[] arrays;

    private String male;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "array" extra gives id 0, which getStringArray cannot resolve, so callers must
        // pass a valid string-array id.
        this.arrayId = this.getIntent().getIntExtra("array", 0);
        this.arrays = this.getResources().getStringArray(arrayId);
        this.setContentView(R.layout.nian_ling_wheel_layout);
        birthpalceLayout = (LinearLayout) findViewById(R.id.birth_place_layout);
        findViewById(R.id.cancel_bnt).setOnClickListener(this);
        findViewById(R.id.done_bnt).setOnClickListener(this);

        final WheelView nianView = (WheelView) findViewById(R.id.nian_ling);
        final BirthAdapter birthAdapter = new BirthAdapter(this, this.arrays);
        nianView.setViewAdapter(birthAdapter);
        nianView.setCyclic(false);
        // Each scroll stores the new item's text for Done and moves the adapter's highlight;
        // setPosition also fires a data-changed event so the visible rows are redrawn with the new
        // colours.
        nianView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                male = (String) birthAdapter.getItemText(newValue);
                int currentItem = nianView.getCurrentItem();
                birthAdapter.setPosition(currentItem);
            }
        });
        // male is read here as well so that Done returns the first item even if the user never
        // scrolls; this reads index 0 directly, so the array must not be empty.
        nianView.setCurrentItem(0);
        male = (String) birthAdapter.getItemText(nianView.getCurrentItem());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
            case R.id.cancel_bnt:
                this.finish();
                break;
            case R.id.done_bnt:
                Intent intent = new Intent();
                intent.putExtra("result", male);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }

    /**
     * Text adapter over the string array that paints the item at position black and every other
     * item grey; position starts at 0, matching the wheel's initial item.
     */
    private class BirthAdapter extends AbstractWheelTextAdapter {

        String[] birthpalces;

        int position;

        protected BirthAdapter(Context context, String[] birthpalce) {
            super(context, R.layout.wheel_text_item, NO_RESOURCE);
            this.birthpalces = birthpalce;
            // 设置View的文本View的ID
            super.setItemTextResource(R.id.text);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
            notifyDataChangedEvent();
        }

        @Override
        public int getItemsCount() {
            return birthpalces.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return birthpalces[index];
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // The view from the parent adapter is recoloured on every bind, since a reused view
            // may still carry the previous highlight colour.
            View view = super.getItem(index, convertView, parent);
            TextView birth = (TextView) view.findViewById(R.id.text);
            birth.setText(getItemText(index));
            if (position == index) {
                birth.setTextColor(getResources()
                        .getColor(R.color.black));
            } else {
                birth.setTextColor(getResources().getColor(R.color.text_pay_gray_text));
            }
            return view;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Worked example: with the layout's top at 800, a touch at raw y 650 is below 700 and
        // closes the screen, while a touch at 750 falls through to the default handling.
        int y = (int) event.getRawY();
        final int[] birthLocation = new int[2];
        birthpalceLayout.getLocationInWindow(birthLocation);

        if (y < birthLocation[1] - 100) {
            finish();
            return true;
        }

        return super.onTouchEvent(event);
    }
}
