/*
 * Shows DataModel rows in a list, each with its name as text and its icon as an image resource.
 * Each row's views are found once and kept in a ViewHolder stored as the row's tag. AddMydata
 * replaces the whole list and then notifies the view, so getCount and getView read the new
 * contents.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.object.DataModel;
import com.torteren.photography.gallery.photovideo.R;

import java.util.ArrayList;

public class DrawerItemCustomAdapter extends BaseAdapter {
	ArrayList<DataModel> data = new ArrayList<DataModel>();

	Context ctx;
	LayoutInflater inflater;
	int item_id = 0;

	public DrawerItemCustomAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = context;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		// Every position gets id 0, so rows can only be told apart by position or by getItem.
		return 0;
	}

	@Override
	public DataModel getItem(int position) {
		return data.get(position);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_navigation, null);

			holder.tvMenuName = (TextView) convertView
					.findViewById(R.id.item_navigation_title);
			holder.imgicon = (ImageView) convertView
					.findViewById(R.id.item_navigation_img);
			// The holder is kept as the tag so a recycled row skips findViewById; the else branch
			// relies on every convertView having been built here.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tvMenuName.setText(data.get(position).name);
		holder.imgicon.setImageResource(data.get(position).icon);

		return convertView;
	}

	class ViewHolder {
		TextView tvMenuName;
		ImageView imgicon;

	}

	public ArrayList<DataModel> returndata() {
		// Returns the adapter's own list rather than a copy, so changes made through it appear
		// only after the next notifyDataSetChanged.
		return data;

	}

	public void AddMydata(ArrayList<DataModel> dataModelsEntities) {
		try {
			// The list is cleared first, so passing the list from returndata leaves the adapter
			// empty; a failing addAll is swallowed, and the notify still runs.
			data.clear();
			data.addAll(dataModelsEntities);
		} catch (Exception e) {
		}
		notifyDataSetChanged();

	}
}
