/*
 * Binds expList work-experience entries into rows showing the company name, head count, title and
 * a start-to-end period. getView reuses a Holder stored as the view tag and reformats both period
 * strings on every bind.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.expList;

import java.util.List;

public class MyCompanyAdapter extends BaseAdapter {

	private Context mContext;
	private List<expList> data;

	public MyCompanyAdapter(Context context, List<expList> data) {
		mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
	public View getView(int position, View conView, ViewGroup parent) {
		Holder mHolder;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(R.layout.my_company_item, null);
			mHolder = new Holder();
			mHolder.tv_company_name = (TextView) conView.findViewById(R.id.company_name_tv);// 公司名称
			mHolder.tv_companypeople_num = (TextView) conView.findViewById(R.id.company_sub_people_num_tv);// 公司人数
			mHolder.tv_companyposition = (TextView) conView.findViewById(R.id.company_position_tv);// 在公司职位
			mHolder.tv_endtime = (TextView) conView.findViewById(R.id.end_time_tv);// 到时间
			mHolder.tv_startime = (TextView) conView.findViewById(R.id.start_time_tv);// 起始时间

			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		expList bean = (expList) getItem(position);
		// Line breaks inside the company name are removed before display; a null name throws
		// NullPointerException.
		mHolder.tv_company_name.setText(bean.getCompany_name().replaceAll("\n", ""));
		mHolder.tv_companypeople_num.setText(bean.getPerson() + "人");
		mHolder.tv_companyposition.setText(bean.getTitle());

		// Slashes become dashes and only the first ten characters are kept, so yyyy/MM/dd HH:mm:ss
		// is shown as yyyy-MM-dd; a string shorter than ten characters makes subSequence throw,
		// and so does a null time.
		String start = bean.getStart_time().replace("/", "-");
		String end = bean.getEnd_time().replace("/", "-");

		String start_1 = (String) start.subSequence(0, 10);
		String end_1 = (String) end.subSequence(0, 10);

		mHolder.tv_endtime.setText(end_1);
		// The start text ends with 到, so the start and end views read together as one range.
		mHolder.tv_startime.setText(start_1 + "到");

		return conView;
	}

	class Holder {
		TextView tv_company_name;// 公司名字
		TextView tv_companypeople_num;// 公司人数
		TextView tv_companyposition;// 在公司职位
		TextView tv_startime;// 起始时间
		TextView tv_endtime;// 到时间
	}
}
