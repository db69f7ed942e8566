package com.talteza.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class MyAccountSecurityActivity extends BaseActivity{
    private RelativeLayout pay_ps_rl,login_ps_rl,hand_ps_rl,phone_verify_rl,securitytips_rl;
	@Override  
	public void initWidget() {
		setContentView(R.layout.activity_account_security);
		login_ps_rl = (RelativeLayout)findViewById(R.id.account_login_password_rl);
		hand_ps_rl = (RelativeLayout)findViewById(R.id.account_handtouch_passowrd_rl);
		phone_verify_rl = (RelativeLayout)findViewById(R.id.account_phoneverify_rl);
		pay_ps_rl = (RelativeLayout)findViewById(R.id.account_pay_password_rl);
		securitytips_rl = (RelativeLayout)findViewById(R.id.accountsecurity_tips_rl);
		pay_ps_rl.setOnClickListener(this);
		securitytips_rl.setOnClickListener(this);
		login_ps_rl.setOnClickListener(this);
		hand_ps_rl.setOnClickListener(this);
		phone_verify_rl.setOnClickListener(this);
		securitytips_rl.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("账户安全");
		setRightButtonGone();
	
	}
	@Override
	public void widgetClick(View v) {
       switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case  R.id.account_login_password_rl:  //修改登录密码
			Intent intent = new Intent(MyAccountSecurityActivity.this,ChangeLoginPSStep1Activity.class);
			Bundle bundle = new Bundle(); 
			bundle.putString("tag", "login");       
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.account_handtouch_passowrd_rl: //设置手势密码
			intent = new Intent(MyAccountSecurityActivity.this,GesturePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.account_phoneverify_rl:  //手机验证
			intent = new Intent(MyAccountSecurityActivity.this,PhoneVerifyStep1Activity.class);
			startActivity(intent);
			break;
            
		case R.id.account_pay_password_rl: //修改支付密码
			intent = new Intent(MyAccountSecurityActivity.this,ChangeLoginPSStep1Activity.class);
			bundle = new Bundle(); 
			bundle.putString("tag", "pay");       
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.accountsecurity_tips_rl:         //账户安全提示
			intent = new Intent(MyAccountSecurityActivity.this,ActivitySecurityTips.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
}
