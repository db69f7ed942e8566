/*
 * Shows a QR code for a product, a shop or a person, picking the case from the "type" intent
 * extra. initWidget reads the extras and binds the views, then initView chooses a branch and fills
 * the title, name, avatar and QR image. Product codes encode the barcode as it is. Shop and person
 * codes encode a fixed prefix followed by an id, so the same id gives different payloads for
 * different kinds.
 */
package com.talteza.home;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.entity.StoreInformationBean;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.QRCodeUtils;

public class QrcodeActivity extends BaseActivity{

	private ImageView iv_friend_qrcode,iv_friend_avatar,iv_sex;
	private TextView tv_friend_name,tv_qr_evm;
	/**
	 * Filled from intent extras in initWidget. In the personal branch, iv_avator, nick_name and
	 * sex are replaced by stored profile values when the code belongs to the logged-in member.
	 */
	private String type,user_id,nick_name,iv_avator,sex,goods_store_type;
	private LinearLayout ll_friend;
	private ShopDetail detail;
	private StoreInformationBean store;
	/**
	 * Prefixes joined to an id to form the QR payload. For example, DESIGNER plus user_id "42"
	 * encodes "designer_42", while STORE plus store id "42" encodes "store_42".
	 */
	private final String WEB_SITE = "www.homeapp.example_";
	private final String CONSTRUCTOR = "constructor_";
	private final String DESIGNER = "designer_";
	private final String STORE = "store_";
	private final String SMALLSTORE = "littlestore_";
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_qrcode_sign);
		
		// The extras must be read before initView runs, because initView branches on type and uses
		// these values.
		type = getIntent().getStringExtra("type");
		user_id = getIntent().getStringExtra("user_id");	
		nick_name = getIntent().getStringExtra("nick_name");
		iv_avator = getIntent().getStringExtra("iv_avator");
		sex = getIntent().getStringExtra("user_sex");
		
		ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
		iv_friend_qrcode = (ImageView) findViewById(R.id.myqcode_evm_iv);
		iv_friend_avatar = (ImageView) findViewById(R.id.myqcode_header_iv);
		tv_friend_name = (TextView) findViewById(R.id.myqcode_name_tv);
		iv_sex = (ImageView) findViewById(R.id.iv_sex); 
		tv_qr_evm = (TextView) findViewById(R.id.tv_qr_evm);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		setRightButtonGone();

		initView();
	}
	
	private void initView(){
		// Any type other than friend, constructor or designer goes here. Only "goods" and "store"
		// then produce content, so any other type leaves the screen empty.
		if(!"friend".equals(type)&&!"constructor".equals(type)&!"designer".equals(type)){
			if ("goods".equals(type)) {
				tv_qr_evm.setText("扫一扫上面的二维码购买吧！");
				detail = (ShopDetail)getIntent().getSerializableExtra("model");
				setTitle(detail.getName());
				tv_friend_name.setText(detail.getStore_name());
				RequestManager.loadImage(detail.getMain_image(), ImageLoader.getImageListener(iv_friend_avatar, R.drawable.img_load_120x120,R.drawable.img_load_120x120));
				// A null bitmap leaves the QR image view with its layout default.
				Bitmap bitmap = QRCodeUtils.createQRImage(detail.getBarcode(), 200, 200);//由商品条码生成二维码
				if (bitmap!=null) {
					iv_friend_qrcode.setImageBitmap(bitmap);
				}	
			}else if("store".equals(type)){//店铺二维码
				// Only "1" (STORE prefix) and "2" (SMALLSTORE prefix) produce a code. Any other
				// value leaves the title, name and QR image unset.
				goods_store_type = getIntent().getStringExtra("goods_store_type");			
				if("1".equals(goods_store_type)){//goods_store_type: 1 商铺，2 小店铺
					setTitle("商铺二维码");
					store = (StoreInformationBean) getIntent().getSerializableExtra("model");
					tv_friend_name.setText(store.getStore_name());
					RequestManager.loadImage(store.getStore_image(), ImageLoader.getImageListener(iv_friend_avatar, R.drawable.img_load_120x120,R.drawable.img_load_120x120));
					Bitmap bitmap = QRCodeUtils.createQRImage(STORE+store.getGoods_store_id(), 200, 200);
					if (bitmap!=null) {
						iv_friend_qrcode.setImageBitmap(bitmap);
					}
				}else if("2".equals(goods_store_type)){
					setTitle("商铺二维码");
					store = (StoreInformationBean) getIntent().getSerializableExtra("model");
					tv_friend_name.setText(store.getStore_name());
					RequestManager.loadImage(store.getStore_image(), ImageLoader.getImageListener(iv_friend_avatar, R.drawable.img_load_120x120,R.drawable.img_load_120x120));
					Bitmap bitmap = QRCodeUtils.createQRImage(SMALLSTORE+store.getGoods_store_id(), 200, 200);
					if (bitmap!=null) {
						iv_friend_qrcode.setImageBitmap(bitmap);
					}
				}				
			}
		}else{
			// Personal branch. The stored member id decides whether this is the user's own code.
			String self = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
			setTitle("我的二维码");
			iv_sex.setVisibility(View.VISIBLE);
			tv_qr_evm.setText("扫一扫上面的二维码加我吧!");
			// Requires the user_id extra here; a missing extra makes this call throw.
			if (user_id.equals(self)) {
				iv_avator = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PORTRAIT);
				nick_name = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME);
				sex = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_SEX);
				setTitle("我的二维码");
			}else {
				setTitle("ta的二维码");
			}
			
			// Any value other than "1", including null, shows the female icon.
			if ("1".equals(sex)) {//性别 1为男，其余为女
				  iv_sex.setBackgroundResource(R.drawable.icon_male);
			}else {
				  iv_sex.setBackgroundResource(R.drawable.icon_female);
			}
				  
			tv_friend_name.setText(nick_name+"");
			RequestManager.loadImage(iv_avator,ImageLoader.getImageListener(iv_friend_avatar, R.drawable.default_portrait,R.drawable.default_portrait));	
			Bitmap bitmap =null;
			if("friend".equals(type)){
			//好友二维码
			  bitmap = QRCodeUtils.createQRImage(WEB_SITE+user_id, 200, 200);
			}else if("constructor".equals(type)){
			//施工队二维码
			  bitmap = QRCodeUtils.createQRImage(CONSTRUCTOR+user_id, 200, 200);
			}else if("designer".equals(type)){
			  bitmap = QRCodeUtils.createQRImage(DESIGNER+user_id, 200, 200);
			}	
			// The personal card container is made visible only when a QR bitmap was produced.
			if (bitmap!=null) {
				ll_friend.setVisibility(View.VISIBLE);
				iv_friend_qrcode.setImageBitmap(bitmap);
			}		
		}
		
	}

	@Override
	public void widgetClick(View v) {
		// Only the back button is handled; other ids do nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
		break;
		}	
	}

}
