/*
 * Adapter that shows subscription plan names in a ListView, each row wrapped in a
 * CheckableRelativeLayout so the list's choice mode can mark it. The name list sets both the row
 * count and the row text. getView casts its parent to ListView, so this adapter can only back a
 * ListView.
 */
package com.NORLAVIA.tv.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.NORLAVIA.tv.R;

import java.util.ArrayList;

public class CustomListAdapterSubscriptionListings extends BaseAdapter {
	private ArrayList<String> mArrSubscriptionNames;
	private ArrayList<String> mArrSubscriptionIDs;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public CustomListAdapterSubscriptionListings(Context _context,
			ArrayList<String> _idList, ArrayList<String> _nameList) {
		mLayoutInflater = LayoutInflater.from(_context);
		mContext = _context;
		mArrSubscriptionIDs = _idList;
		mArrSubscriptionNames = _nameList;

	}

	@Override
	public int getCount() {

		return mArrSubscriptionNames.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		// Rows have no stable ids; the ListView tracks checked rows by position.
		return 0;
	}

	static class ViewHolder {

		TextView mTxtVwPlanCost;
		CheckableRelativeLayout layout;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder _holder;
		if (convertView == null) {
			_holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(
					R.layout.custom_list_subscription_plans, null);

			_holder.mTxtVwPlanCost = (TextView) convertView
					.findViewById(R.id.TxtVwDetails);
			_holder.layout = (CheckableRelativeLayout) convertView
					.findViewById(R.id.layout);

			// The checked state is copied from the ListView only when a row is first inflated. A
			// recycled row keeps the state its layout already holds.
			ListView lv = (ListView) parent;
			_holder.layout.setChecked(lv.isItemChecked(position));

			convertView.setTag(_holder);

		} else {
			_holder = (ViewHolder) convertView.getTag();
		}

		// set the name of the subscription plan

		_holder.mTxtVwPlanCost.setText(mArrSubscriptionNames.get(position));

		return convertView;
	}

}
