/*
 * BaseAdapter that lists category names and, when a row is tapped, records that row's category id
 * and name in AppSingleton. The id and name lists are parallel and matched by position, and the
 * name list alone sets the row count. Both lists are held by reference, so the caller's later
 * changes appear after notifyDataSetChanged.
 */
package com.NORLAVIA.tv.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.NORLAVIA.tv.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapterCategories extends BaseAdapter {
	private List<String> mArrUniqueCategoryName;
	private List<String> mArrUniqueCategoryID;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public CustomListAdapterCategories(Context _context,
			ArrayList<String> _idList, ArrayList<String> categortyList) {
		mLayoutInflater = LayoutInflater.from(_context);
		mContext = _context;
		mArrUniqueCategoryName = categortyList;
		mArrUniqueCategoryID = _idList;

	}

	@Override
	public int getCount() {

		return mArrUniqueCategoryName.size();
	}

	@Override
	public Object getItem(int position) {

		// No item objects or stable ids are exposed; rows are addressed only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	static class ViewHolder {

		TextView mTxtVwCategorName;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder _holder;
		// A row is inflated only when none is recycled, and its TextView is cached in the view tag
		// so rebinding skips findViewById.
		if (convertView == null) {
			_holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(
					R.layout.custom_list_categories, null);

			_holder.mTxtVwCategorName = (TextView) convertView
					.findViewById(R.id.TxtVwCategories);

			convertView.setTag(_holder);

		} else {
			_holder = (ViewHolder) convertView.getTag();
		}

		// set the name of the category
		
		_holder.mTxtVwCategorName.setText(mArrUniqueCategoryName.get(position));
		// A fresh listener is set on every bind so a recycled row reports its current position
		// rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the id list has no entry at this position, get throws before either value is
				// stored, and the tap is silently ignored.
				try {
					AppSingleton.setIdslectedCatagory(mArrUniqueCategoryID
							.get(position));
					AppSingleton.setSlectedCatagory(mArrUniqueCategoryName
							.get(position));
				} catch (Exception e) {

				}
			}
		});

		return convertView;
	}

}
