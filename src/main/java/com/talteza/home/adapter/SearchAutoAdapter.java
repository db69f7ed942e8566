package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.application.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history rows. performFiltering keeps the entries whose text contains the typed text; an
 * empty text shows them all. maxMatch limits the rows shown; -1 shows every match.
 */
public class SearchAutoAdapter extends BaseAdapter {
	private Context mContext;
	private int maxMatch;
	private List<SearchHistory> histories = new ArrayList<SearchHistory>();
	private List<SearchHistory> shown = new ArrayList<SearchHistory>();
	private CharSequence prefix = "";

	/**
	 * The listener is not used by the rows: the screen handles a tapped row through its list's
	 * item click.
	 */
	public SearchAutoAdapter(Context context, int maxMatch, List<SearchHistory> histories,
			View.OnClickListener onClickListener) {
		this.mContext = context;
		this.maxMatch = maxMatch;
		setHistories(histories);
	}

	/**
	 * Replaces all entries and filters them again with the last typed text.
	 */
	public void setHistories(List<SearchHistory> histories) {
		this.histories = histories == null ? new ArrayList<SearchHistory>() : histories;
		performFiltering(prefix);
	}

	public void performFiltering(CharSequence prefix) {
		this.prefix = prefix == null ? "" : prefix;
		String text = this.prefix.toString().trim();
		shown = new ArrayList<SearchHistory>();
		for (SearchHistory history : histories) {
			if (maxMatch > 0 && shown.size() >= maxMatch) {
				break;
			}
			String content = history.getContent();
			if (text.length() == 0 || (content != null && content.contains(text))) {
				shown.add(history);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_search_history_item, null);
			holder = new Holder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_history_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_content.setText(shown.get(position).getContent());
		return convertView;
	}

	class Holder {
		TextView tv_content;
	}
}
