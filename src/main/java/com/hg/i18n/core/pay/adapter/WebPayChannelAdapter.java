/*
 * Feeds a list view with pay channels, one text row per PayChannelEntity showing its name. The
 * list given to the constructor is held as is, so later changes to it show after
 * notifyDataSetChanged; the row layout and text view are found by name at run time.
 */
package com.hg.i18n.core.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hg.i18n.core.pay.entity.PayChannelEntity;

import java.util.List;

/**
 * Rows of the web pay channels: each shows the channel name.
 */
public class WebPayChannelAdapter extends BaseAdapter {
	private Context					context;
	private List<PayChannelEntity>	entities;

	public WebPayChannelAdapter(Context context, List<PayChannelEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id; entities carry no id of their own here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated; a recycled convertView keeps its views and only its text is
		// reset.
		if (convertView == null) {
			// getIdentifier finds the layout by name in the app's package and returns 0 when the
			// name is absent.
			convertView = LayoutInflater.from(context).inflate(
					context.getResources().getIdentifier("hg_web_pay_item_layout", "layout", context.getPackageName()),
					parent, false);
		}
		TextView text = (TextView) convertView.findViewById(
				context.getResources().getIdentifier("hg_web_pay_item_text", "id", context.getPackageName()));
		text.setText(entities.get(position).getName());
		return convertView;
	}
}
