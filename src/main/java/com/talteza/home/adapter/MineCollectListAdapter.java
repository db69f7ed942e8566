/*
 * Shows a user's collected goods as list rows with name, price, image, savings against a base
 * price, a promotion note and an out-of-stock marker. getView reuses rows through a Holder cached
 * in the view tag and rebinds the fields from the CollectData at the position, setting the
 * optional parts visible or hidden on bind so recycled rows pick up the current item's state. Each
 * row has two navigation paths: the price-alert button opens UpdownInformationActivity with the
 * goods id, and tapping the row opens ShopDetailActivity with id and name. setList swaps the
 * backing list and redraws.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.ShopDetailActivity;
import com.talteza.home.UpdownInformationActivity;
import com.talteza.home.entity.CollectData;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.ArithUtil;

import java.util.List;

public class MineCollectListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CollectData> data;

    public MineCollectListAdapter(Context mContext, List<CollectData> data) {
        super();
        this.mContext = mContext;
        this.data = data;

    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the CollectData itself; getView and both click listeners read the item through
        // here.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View conView, ViewGroup group) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_mine_collect_item1, null);
            mHolder = new Holder();

            mHolder.goodsName = (TextView) conView.findViewById(R.id.collect_name_tv);
            mHolder.goodsImage = (ImageView) conView.findViewById(R.id.collect_fav_image_iv);
            mHolder.goodsPrice = (TextView) conView.findViewById(R.id.collect_goods_price_tv);
            mHolder.updownBtn = (Button) conView.findViewById(R.id.collect_updown_information_btn);
            mHolder.empty = (TextView) conView.findViewById(R.id.collect_mer_empty_tv);
            //判断商品的折扣价格
            mHolder.ll_downprice = (LinearLayout) conView.findViewById(R.id.down_price_ll);
            mHolder.tv_downprice = (TextView) conView.findViewById(R.id.down_price_tv);
            mHolder.btn_downfull = (Button) conView.findViewById(R.id.down_full_btn);
            //判断商品的满减,满返
            mHolder.tv_fullprice = (TextView)conView.findViewById(R.id.full_price_tv);
            mHolder.ll_fullprice = (LinearLayout)conView.findViewById(R.id.full_price_ll);
            mHolder.btn_full = (Button) conView.findViewById(R.id.full_btn);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        final CollectData dataL = (CollectData) getItem(position);
        mHolder.goodsName.setText(dataL.getName());
        // The price is shown as the raw string with a yuan sign in front.
        mHolder.goodsPrice.setText("¥"+dataL.getPrice());
        //判断商品的价格
        String priceStr=dataL.getPrice();
        // The savings line appears only when the base price is higher than the parsed sale price;
        // an equal or lower base price hides it with INVISIBLE, which keeps its space in the
        // layout.
        if(null!=priceStr) {
            double Dprice = Double.parseDouble(priceStr);
            double fsaleprice = dataL.getBase_price();
            if (fsaleprice > Dprice) {
                mHolder.ll_downprice.setVisibility(View.VISIBLE);
                // 计算商品节省的价钱
                double downorice = ArithUtil.sub(String.valueOf(fsaleprice),
                        priceStr);
                mHolder.tv_downprice.setText("已节省" + downorice);

            }else if(fsaleprice<=Dprice){

                mHolder.ll_downprice.setVisibility(View.INVISIBLE);
            }
        }
        //判断商品的优惠

        String desc = dataL.getPromotion_desc();
        // A non-empty promotion description is shown; null or empty removes that line with GONE.
        if(null!=desc&&!desc.equals("")) {

            mHolder.tv_fullprice.setText(desc);
            mHolder.ll_fullprice.setVisibility(View.VISIBLE);
        }else{
            mHolder.ll_fullprice.setVisibility(View.GONE);

        }
        String iventoryStr=dataL.getGoods_inventory();
        // Only the exact string "0" counts as out of stock and shows the 无货 label; any other
        // value, null included, hides it.
        if("0".equals(iventoryStr)){
            mHolder.empty.setVisibility(View.VISIBLE);
            mHolder.empty.setText("无货");
        }else{
            mHolder.empty.setVisibility(View.GONE);
        }
        //网络图片
        if (mHolder.con != null) {
            mHolder.con.cancelRequest();
        }
        // The same placeholder is shown while loading and when loading fails.
        mHolder.con = RequestManager.loadImage(dataL.getMain_image(), ImageLoader.getImageListener(mHolder.goodsImage, R.drawable.img_load_186x186, R.drawable.img_load_186x186));
        //降价通知
        mHolder.updownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(mContext, UpdownInformationActivity.class);
                // Listeners look the item up again by the captured position at click time, so they
                // read whatever list setList last installed.
                final CollectData dataL = (CollectData) getItem(position);
                String goods_id=dataL.getGoods_id();
                i.putExtra("goods_id",goods_id);
                mContext.startActivity(i);
            }
        });
        conView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CollectData dataL = (CollectData) getItem(position);
                Intent i = new Intent(mContext, ShopDetailActivity.class);
                // The detail page receives the keys "good_id" and "good_name", while the
                // price-alert page receives "goods_id".
                i.putExtra("good_id", dataL.getGoods_id());
                i.putExtra("good_name", dataL.getName());
                mContext.startActivity(i);

            }
        });
        return conView;
    }

    class Holder {
        TextView goodsName;
        ImageView goodsImage;
        TextView goodsPrice;
        Button  updownBtn;
        ImageLoader.ImageContainer con;
        TextView empty;
        //判断商品的折扣价格
        LinearLayout ll_downprice;
        TextView tv_downprice;
        Button     btn_downfull;
        //判断商品的优惠
        TextView   tv_fullprice;
        LinearLayout ll_fullprice;
        Button     btn_full;

    }


    /**
     * Replaces the list reference rather than its contents, then notifies so visible rows rebind.
     */
    public void setList(List<CollectData> list) {
        this.data = list;
        notifyDataSetChanged();
    }

}
