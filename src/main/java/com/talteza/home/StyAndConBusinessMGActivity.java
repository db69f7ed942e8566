/*
 * Menu screen for the identity passed in the "identity" extra, 1 or 2, with 1 as the default; the
 * identity picks the title. Each of three rows opens StyAndConInviteBagListActivity with the same
 * identity and a status string: "2" for the not-started row, "3" for in progress and "1" for done.
 * For any other identity no title is set here and the rows open nothing.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;

/**
 * 类说明 施工长设计师端管理界面Activity
 */
public class StyAndConBusinessMGActivity extends BaseActivity {

    /**
     * These values must match the "identity" numbers the caller sends, which are forwarded
     * unchanged to the list screen.
     */
    private static final int CONSTRUCTER = 1;
    private static final int DESIGNER = 2;
    private int type;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_styandcon_business_mg);
        type = getIntent().getIntExtra("identity", 1);
        if(type ==CONSTRUCTER){
            setTitle("施工长管理");
        }else if(type==DESIGNER){
            setTitle("设计师管理");
        }

        // initView runs after setContentView because it looks up the rows in that layout.
        setRightButtonGone();
        initView();
    }

    /**
     * Reused for every launch; each click builds a fresh intent before startActivity, so no extras
     * carry over from an earlier click.
     */
    private Intent i;

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.notbag_order_list_rl).setOnClickListener(this);
        findViewById(R.id.doing_bag_order_list_rl).setOnClickListener(this);
        findViewById(R.id.done_bag_order_list_rl).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.doing_bag_order_list_rl: //进行中订单列表
                // The two branches differ only in the identity number, which always equals type
                // here, so the list screen gets the same identity this screen was opened with.
                switch (type){
                    case CONSTRUCTER:
                        i = new Intent(StyAndConBusinessMGActivity.this, StyAndConInviteBagListActivity.class);
                        i.putExtra("identity",1);
                        // Status "3" is sent for the row commented as in progress.
                        i.putExtra("status","3");
                        startActivity(i);
                        break;

                    case DESIGNER:
                        i = new Intent(this, StyAndConInviteBagListActivity.class);
                        i.putExtra("identity",2);
                        i.putExtra("status","3");
                        startActivity(i);
                        break;
                }


                break;
            case R.id.done_bag_order_list_rl: //已完成订单列表
                switch (type){
                    case CONSTRUCTER:
                        i = new Intent(StyAndConBusinessMGActivity.this,StyAndConInviteBagListActivity.class);
                        i.putExtra("identity",1);
                        // Status "1" is sent for the row commented as finished.
                        i.putExtra("status","1");
                        startActivity(i);
                        break;

                    case DESIGNER:
                        i = new Intent(this, StyAndConInviteBagListActivity.class);
                        i.putExtra("identity",2);
                        i.putExtra("status","1");
                        startActivity(i);
                        break;
                }


                break;
            case R.id.notbag_order_list_rl://未开始订单列表
                switch (type){
                    case CONSTRUCTER:
                        i = new Intent(StyAndConBusinessMGActivity.this,StyAndConInviteBagListActivity.class);
                        i.putExtra("identity",1);
                        // Status "2" is sent for the row commented as not yet started.
                        i.putExtra("status","2");
                        startActivity(i);
                        break;

                    case DESIGNER:
                        i = new Intent(this,StyAndConInviteBagListActivity.class);
                        i.putExtra("identity",2);
                        i.putExtra("status","2");
                        startActivity(i);
                        break;
                }
                break;
            default:
                break;
        }

    }
}
