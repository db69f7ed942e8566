/*
 * Binds MyExpenseList records to rows of the my_expense_item layout. getView fills the balance and
 * time as they are, then maps the string payments type to a label, a signed amount and one of two
 * colors. setList swaps the backing list and asks the view to redraw.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.MyExpenseList;

import java.text.DecimalFormat;
import java.util.List;

public class MyExpenseListAdapter extends BaseAdapter {
	 

	private Context mContext;
	
	/**
	 * Held by reference, not copied. It must be non-null before the adapter is attached, since
	 * getCount and getItem read it without a check.
	 */
	private List<MyExpenseList> data;
	
	public MyExpenseListAdapter(Context context, List<MyExpenseList> data) {
		mContext = context;
		this.data = data; 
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
	public View getView(final int position, View conView, ViewGroup parent) {
		// A recycled row is reused when one is passed in. No holder is cached, so the four views
		// are looked up again on every call.
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.my_expense_item, null);
		}
		
		TextView expenseBalanceRmb = (TextView) conView
				.findViewById(R.id.expense_balance_tv);
		TextView expenseTime = (TextView) conView
				.findViewById(R.id.expense_time1_tv); 
		TextView expensetypeMethods = (TextView) conView
				.findViewById(R.id.expense_exchange_method_tv);
		TextView expenseRmbtv = (TextView) conView
				.findViewById(R.id.expense_money_tv);
		
		MyExpenseList  expense = (MyExpenseList) getItem(position);
		
		expenseBalanceRmb.setText(expense.getLess_account()); 
		expenseTime.setText(expense.getPayments_time());
		
		// In the chain below, color is used for outgoing entries and color_1 for incoming ones.
		int color = mContext.getResources().getColor(R.color.text_main_pre_text); 
		int  color_1 =  mContext.getResources().getColor(R.color.expense_type_rmb);
		
		//类型
		if("1".equals(expense.getPayments_type())) {
			// Codes 1, 4, 6 and 7 prefix the amount with "+" and use color_1, while codes 2, 3 and
			// 5 prefix "-" and use color. A type outside 1 to 7 sets neither the label nor the
			// amount, so those views keep what the recycled row last showed.
			expensetypeMethods.setText("充值");
			expenseRmbtv.setText("+"+expense.getPayments_account());
			expenseRmbtv.setTextColor(color_1);
		}else if("2".equals(expense.getPayments_type())) {
			expensetypeMethods.setText("提现");
			expenseRmbtv.setText("-"+expense.getPayments_account());
			expenseRmbtv.setTextColor(color);
		}else if("3".equals(expense.getPayments_type())) {
			expensetypeMethods.setText("在线支付");
			expenseRmbtv.setText("-"+expense.getPayments_account());
			expenseRmbtv.setTextColor(color);
		}else if("4".equals(expense.getPayments_type())) {
			expensetypeMethods.setText("收入");
			expenseRmbtv.setText("+"+expense.getPayments_account());
			expenseRmbtv.setTextColor(color_1);
		}else if("5".equals(expense.getPayments_type())) {
			expensetypeMethods.setText("商户支付");
			expenseRmbtv.setText("-"+expense.getPayments_account());
			expenseRmbtv.setTextColor(color);
		}else if("6".equals(expense.getPayments_type())) {
			expensetypeMethods.setText("商户退款");
			expenseRmbtv.setText("+"+expense.getPayments_account());
			expenseRmbtv.setTextColor(color_1);
		}else if("7".equals(expense.getPayments_type())) {
			expensetypeMethods.setText("众筹退款");
			expenseRmbtv.setText("+"+expense.getPayments_account());
			expenseRmbtv.setTextColor(color_1);
		}
		 
		return conView;
	}

	public void setList(List<MyExpenseList> list) {
		this.data = list;
		// The caller's list object becomes the adapter's data, and the notify makes the attached
		// view query getCount and getView again.
		notifyDataSetChanged();
	} 
	
	/**
	 * Uses the pattern "#0.00": at least one integer digit, exactly two decimals and no grouping.
	 * For example, 3.5 gives "3.50" and 1234.567 gives "1234.57".
	 */
	public static String formatDouble(double d) { 
		DecimalFormat format = new DecimalFormat("#0.00");
		String frmStr = format.format(d);
		return frmStr;
	}
}
