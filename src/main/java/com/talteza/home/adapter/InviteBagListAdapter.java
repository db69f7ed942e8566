/*
 * Shows a list of invitation entries, each row with the case name, time, store, price, count, two
 * images and up to three buttons chosen by the entry's agree state. The accept and reject buttons
 * open a confirmation dialog. Confirming shows a progress dialog and sends a GET request through
 * the app-wide Volley queue with status 1 or 2, and the response closes that progress dialog and
 * shows a toast. On success the response also finishes StyAndConInviteBagListActivity. The message
 * button opens ChatActivity, and tapping either image opens the store page or the package details.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.BaseActivityFragment;
import com.talteza.home.ChatActivity;
import com.talteza.home.FragmentHelper;
import com.talteza.home.PackageDetailActivity;
import com.talteza.home.R;
import com.talteza.home.StyAndConInviteBagListActivity;
import com.talteza.home.application.AppManager;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.InviteBagListBean;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteBagListAdapter extends BaseAdapter{

	private Context mContext;
	private MyAlertDialog dialog;
	private MyAlertDialog notdialog;
	private List<InviteBagListBean> data;
	
	private int type;//接受拒绝邀请的类型：CONSTRUCTER或DESIGNER
	
	/**
	 * These are the two values of type that getAccept and getnotAccept act on.
	 */
	private static final int CONSTRUCTER=1;
	private static final int DESIGNER=2;
	/**
	 * The list must be non-null, because getCount and getView read it directly; with a type other
	 * than CONSTRUCTER or DESIGNER, accept and reject send no request.
	 */
	public InviteBagListAdapter(Context mContext,List<InviteBagListBean> data,int type){
		this.mContext=mContext;
		this.data=data;
		this.type=type;
	}	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses convertView and its cached Holder when one is given; otherwise it inflates the
		// row layout and stores the looked-up child views as the tag, so findViewById runs once
		// per row view.
		Holder mHolder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.lv_invitebag_item, null);
			mHolder=new Holder();
			mHolder.tv_caseprice=(TextView) convertView.findViewById(R.id.invite_bag_price);
			mHolder.tv_bagname=(TextView) convertView.findViewById(R.id.invite_bag_name_tv);
			mHolder.tv_invitetime=(TextView) convertView.findViewById(R.id.invite_time_tv);
			mHolder.tv_storename=(TextView) convertView.findViewById(R.id.invite_store_name_tv);
			mHolder.iv_bagimage=(ImageView) convertView.findViewById(R.id.invite_bag_image_iv);
			mHolder.iv_storeimage=(ImageView) convertView.findViewById(R.id.invite_store_faceimgae_iv);
			mHolder.btn_accept=(Button) convertView.findViewById(R.id.invite_accept_btn);
			mHolder.btn_notaccept=(Button) convertView.findViewById(R.id.not_invite_accept_btn);
			mHolder.btn_sendinformation=(Button) convertView.findViewById(R.id.invite_accept_inofrmation_btn);
			mHolder.iv_state=(ImageView) convertView.findViewById(R.id.iv_state);
			mHolder.tv_yuyuecount=(TextView) convertView.findViewById(R.id.yuyue_count);
			convertView.setTag(mHolder);
		}else{
			mHolder=(Holder) convertView.getTag();
		}
		final InviteBagListBean b=data.get(position);
		mHolder.tv_bagname.setText(b.getCase_name());
		mHolder.tv_invitetime.setText(b.getCreatetime());
		mHolder.tv_storename.setText(b.getStore_name());
		// The price text is the raw value followed by a fixed unit suffix, e.g. a price of 120
		// shows as 120元/每平方.
		mHolder.tv_caseprice.setText(b.getCase_price()+"元"+"/每平方");
		// The count shows with an x prefix, e.g. a count of 3 displays as x3.
		mHolder.tv_yuyuecount.setText("x"+b.getCount());
		// Both image loads start here; each keeps its container so a reused row cancels it.
		if(mHolder.faceCon!=null) mHolder.faceCon.cancelRequest();
		if(mHolder.con!=null) mHolder.con.cancelRequest();
		mHolder.faceCon=RequestManager.loadImage(b.getFaceimage(), ImageLoader.getImageListener(mHolder.iv_storeimage, R.drawable.icon_webshop, R.drawable.icon_webshop));
		mHolder.con=RequestManager.loadImage(b.getCase_img(), ImageLoader.getImageListener(mHolder.iv_bagimage, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
		// Is_agree values "1" to "4" each set which buttons show; any other value changes none of
		// them.
		if("1".equals(b.getIs_agree())){
			mHolder.btn_sendinformation.setVisibility(View.VISIBLE);
			mHolder.iv_state.setVisibility(View.GONE);
			mHolder.btn_accept.setVisibility(View.GONE);
			mHolder.btn_notaccept.setVisibility(View.GONE);
		}else if("2".equals(b.getIs_agree())){
			mHolder.btn_accept.setVisibility(View.VISIBLE);
			mHolder.btn_sendinformation.setVisibility(View.VISIBLE);
			mHolder.btn_notaccept.setVisibility(View.GONE);
		}else if("3".equals(b.getIs_agree())){
			mHolder.btn_accept.setVisibility(View.VISIBLE);
			mHolder.btn_sendinformation.setVisibility(View.VISIBLE);
			mHolder.btn_notaccept.setVisibility(View.VISIBLE);
		}else if("4".equals(b.getIs_agree())){
			mHolder.iv_state.setVisibility(View.VISIBLE);
			mHolder.btn_sendinformation.setVisibility(View.VISIBLE);
			mHolder.tv_yuyuecount.setVisibility(View.VISIBLE);
			mHolder.btn_accept.setVisibility(View.GONE);
			mHolder.btn_notaccept.setVisibility(View.GONE);
		}
		
		// Listeners are rebound on every getView call and read data.get(position) only when
		// clicked, so they act on whatever entry is at that index at click time.
		mHolder.btn_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAcceptDialog(data.get(position).getCase_dw_id());
				
			}
		});
		mHolder.btn_notaccept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNotAcceptDialog(data.get(position).getCase_dw_id());
			}
		});
		//发送消息
		mHolder.btn_sendinformation.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mContext, ChatActivity.class);
				// The chat user id is a fixed prefix joined to the entry's goods_store_id.
				i.putExtra("userId", "haijiastore"+data.get(position).getGoods_store_id());
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity;
				// EXCLUDE_FROM_RECENTS keeps the chat screen out of the recents list.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(i);
			}
		});
		mHolder.iv_storeimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String goods_store_type=data.get(position).getGoods_store_type();
			
				// Store types 1 and 2 open the same fragment host with the store id and type as
				// extras; any other type ignores the tap.
				if("1".equals(goods_store_type)){
					Intent intent = FragmentHelper.getFragmentIntent(mContext, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(), null, 0, 0, BaseActivityFragment.class);
					intent.putExtra("goods_store_id", data.get(position).getGoods_store_id());
					intent.putExtra("goods_store_type", goods_store_type);
					mContext.startActivity(intent);
				}else if("2".equals(goods_store_type)){
					Intent intent = FragmentHelper.getFragmentIntent(mContext, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(), null, 0, 0, BaseActivityFragment.class);
					intent.putExtra("goods_store_id", data.get(position).getGoods_store_id());
					intent.putExtra("goods_store_type", goods_store_type);
					mContext.startActivity(intent);
				}
			}
		});
		mHolder.iv_bagimage.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			  // Opens the package detail screen, passing the entry's case_id.
			  Intent intent=new Intent(mContext, PackageDetailActivity.class);
			  intent.putExtra("case_id", data.get(position).getCase_id());
			  mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	//接受询问
	private void getAcceptDialog(final String case_dw_id) {
		dialog = new MyAlertDialog(mContext);
		dialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PromptUtil.createDialog(mContext).show();
				getAccept(case_dw_id);
			}
		}).setMessage("是否接受?", 16, R.color.black, Gravity.CENTER);
		dialog.show();
	}
	//拒绝询问
	private void getNotAcceptDialog(final String case_dw_id) {
		notdialog = new MyAlertDialog(mContext);
		notdialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notdialog.dismiss();
				PromptUtil.createDialog(mContext).show();
				getnotAccept(case_dw_id);
			}
		}).setMessage("是否拒绝?", 16, R.color.black, Gravity.CENTER);
		notdialog.show();
	}
	//接受询问结果
	private void getAccept(final String case_dw_id) {
		switch (type) {
		case CONSTRUCTER:
			HashMap<String,String> param=new HashMap<String, String>();
			// The user id is read from UserController when the request is built, not when the
			// dialog opens.
			param.put("user_id", UserController.getInstance().getUser().getId());
			param.put("act", "handleAsk");
			param.put("status", "1");
			param.put("case_dw_id", case_dw_id);
			JsonUTF8Request getRequest=new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.service.example/services/case", param), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("shoplistactivtiy.list"+obj.toString());
							// The progress dialog is closed before the JSON is parsed, so it
							// closes even when parsing fails.
							PromptUtil.closeProgressDialog();
							try {
								// A response without an integer status throws JSONException, which
								// is only printed, so the user sees no toast.
								if (obj.getInt("status") == 1) {
									PromptUtil.showToast(mContext, "接受成功");
									// On success, the whole invitation list activity is finished
									// instead of updating the row.
									AppManager.getAppManager().finishActivity(StyAndConInviteBagListActivity.class);
								}else if(obj.getInt("status") ==0){
									PromptUtil.showToast(mContext, "亲暂无数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network or server failures close the progress dialog and show the
							// network-error string.
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(mContext, R.string.Network_error);
						}
					});
			MyApplication.getmQueue().add(getRequest);
			break;
		case DESIGNER:
			HashMap<String,String> param1=new HashMap<String, String>();
			param1.put("user_id", UserController.getInstance().getUser().getId());
			param1.put("act", "handleAsk");
			param1.put("status", "1");
			param1.put("case_dw_id", case_dw_id);
			JsonUTF8Request getRequest1=new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.service.example/services/case", param1), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("shoplistactivtiy.list"+obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								if (obj.getInt("status") == 1) {
									PromptUtil.showToast(mContext, "接受成功");
									AppManager.getAppManager().finishActivity(StyAndConInviteBagListActivity.class);
								}else if(obj.getInt("status") ==0){
									PromptUtil.showToast(mContext, "亲暂无数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(mContext, R.string.Network_error);
						}
					});
			MyApplication.getmQueue().add(getRequest1);
			break;
		}

	}
	//拒绝结果
	private void getnotAccept(final String case_dw_id) {
		switch (type) {
		case CONSTRUCTER:
			HashMap<String,String> param=new HashMap<String, String>();
			param.put("user_id", UserController.getInstance().getUser().getId());
			param.put("act", "handleAsk");
			param.put("status", "2");
			param.put("case_dw_id", case_dw_id);
			JsonUTF8Request getRequest=new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.service.example/services/case", param), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("shoplistactivtiy.list"+obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								if (obj.getInt("status") == 1) {
									PromptUtil.showToast(mContext, "拒绝成功");
									AppManager.getAppManager().finishActivity(StyAndConInviteBagListActivity.class);
								}else if(obj.getInt("status") ==0){
									PromptUtil.showToast(mContext, "亲暂无数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(mContext, R.string.Network_error);
						}
					});
			MyApplication.getmQueue().add(getRequest);
			break;
		case DESIGNER:
			HashMap<String,String> param1=new HashMap<String, String>();
			param1.put("user_id", UserController.getInstance().getUser().getId());
			param1.put("act", "handleAsk");
			param1.put("status", "2");
			param1.put("case_dw_id", case_dw_id);
			JsonUTF8Request getRequest1=new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.service.example/services/case", param1), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("shoplistactivtiy.list"+obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								if (obj.getInt("status") == 1) {
									PromptUtil.showToast(mContext, "拒绝成功");
									AppManager.getAppManager().finishActivity(StyAndConInviteBagListActivity.class);
								}else if(obj.getInt("status") ==0){
									PromptUtil.showToast(mContext, "亲暂无数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(mContext, R.string.Network_error);
						}
					});
			MyApplication.getmQueue().add(getRequest1);
			break;
		}
	}
	
	/**
	 * Caches the row's views and the two image-load containers, so getView can cancel the loads
	 * left from the row's previous binding.
	 */
	class Holder {
		TextView tv_bagname;
		TextView tv_invitetime;
		TextView tv_storename;
		TextView tv_yuyuecount;
		TextView tv_caseprice;
		ImageView iv_bagimage;
		ImageView iv_storeimage;
		ImageView iv_state;
		Button btn_accept;
		Button btn_notaccept;
		Button btn_sendinformation;
		ImageLoader.ImageContainer con;
		ImageLoader.ImageContainer faceCon;
	}

}
