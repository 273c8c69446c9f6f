/*
 * Feeds an ExpandableListView from a list of category names and a map keyed by those names. Group
 * rows and child rows share one layout through row(), which reuses convertView together with its
 * ViewHolder tag. Tapping a child row passes the subcategory id and title to the
 * CategoryListActivity given to the constructor.
 */
package com.NORLAVIA.tv.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.NORLAVIA.tv.CategoryListActivity;
import com.NORLAVIA.tv.R;
import com.NORLAVIA.tv.modal.child;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Categories as groups, their subcategories as children. Every entry of a category's list is the
 * same child object holding all titles and ids, so child i reads position i of those lists.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
	private ArrayList<String> mArrCategoryNames;
	/**
	 * Every name in mArrCategoryNames needs a key here, because getChildrenCount and getChild call
	 * size or get on the looked-up list without a null check.
	 */
	private Map<String, List<child>> mSubCategories;
	private CategoryListActivity mFragment;
	private LayoutInflater mLayoutInflater;

	public ExpandableAdapter(Activity _context, ArrayList<String> _names,
			Map<String, List<child>> _groups, CategoryListActivity _fragment) {
		mLayoutInflater = LayoutInflater.from(_context);
		mArrCategoryNames = _names;
		mSubCategories = _groups;
		mFragment = _fragment;
	}

	@Override
	public int getGroupCount() {
		return mArrCategoryNames.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is the size of the list stored under the group's name. For example, if group 1
		// is "Sports" and its list has two entries, the group has 2 children.
		return mSubCategories.get(mArrCategoryNames.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mArrCategoryNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mSubCategories.get(mArrCategoryNames.get(groupPosition)).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {

		TextView mTxtVwCategorName;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// set the name of the category
		return row(convertView, mArrCategoryNames.get(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		child subitem = (child) getChild(groupPosition, childPosition);
		// childPosition indexes both the map's list and the title and id lists inside the entry.
		// For example, child 1 of a group reads getTitle().get(1) and getId().get(1).
		final String title = subitem.getTitle().get(childPosition);
		final String id = subitem.getId().get(childPosition);

		// set the name of the subcategory
		convertView = row(convertView, title);
		// A new listener is set on every bind, replacing the one a recycled row carried, so a
		// click reports the row's current id and title.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFragment.ListItemClicked(id, title);
			}
		});

		return convertView;
	}

	private View row(View convertView, String text) {
		ViewHolder _holder;
		if (convertView == null) {
			_holder = new ViewHolder();

			// The layout is inflated without a parent, so layout params from the XML root are not
			// applied.
			convertView = mLayoutInflater.inflate(
					R.layout.custom_list_categories, null);

			_holder.mTxtVwCategorName = (TextView) convertView
					.findViewById(R.id.TxtVwCategories);

			convertView.setTag(_holder);

		} else {
			// A recycled row must have been made by row(), so that its tag holds a ViewHolder.
			_holder = (ViewHolder) convertView.getTag();
		}
		_holder.mTxtVwCategorName.setText(text);
		return convertView;
	}

}
