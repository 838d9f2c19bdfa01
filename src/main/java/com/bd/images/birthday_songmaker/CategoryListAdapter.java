/*
 * Supplies the rows of a category list. Each row is inflated from category_list_item and shows one
 * string from items, with a text colour chosen by position and, for positions 0 to 15, the camera1
 * image as background. The inflater lives in a static field that each constructor overwrites, so
 * getView uses the inflater of the adapter built last.
 */
package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.images.birthday_songmaker.widget.Activity_birthdayimage;
import com.birthday.songmaker.bdphotoframe.R;

import java.util.ArrayList;

@SuppressWarnings("HardCodedStringLiteral")
public final class CategoryListAdapter
    extends BaseAdapter 
{
	public final class ViewHolder 
	{
		TextView label;
		ImageView image;
	}

	private static LayoutInflater inflater = null;
	private ArrayList<String> items = new ArrayList<>();

	private Context context;

	/**
	 * The activity serves as the context for the inflater, and the list reference is stored as
	 * given.
	 */
	public CategoryListAdapter(Activity_birthdayimage activity, ArrayList<String> items) 
	{

		this.items = items;
		context = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {

		return items.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the string; callers read the text from their
	 * own list.
	 */
	public final Object getItem(int position) {

		return position;
	}

	public final long getItemId(int position) {

		return position;
	}

	@SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View rowView = inflater.inflate(R.layout.category_list_item, null);
		holder.label = (TextView) rowView.findViewById(R.id.tvName);
		holder.image = (ImageView) rowView.findViewById(R.id.img);

		holder.label.setText(items.get(position));

		// Colours repeat every six rows: positions 0, 6 and 12 share one, as do 1, 7 and 13, so
		// position 9 matches 3. Rows past 15 keep the layout's text colour and get no background
		// image.
		if (position==0) {
			holder.label.setTextColor(Color.parseColor("#FF299F"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==1) {
			holder.label.setTextColor(Color.parseColor("#00C71C"));
			holder.image.setBackgroundResource(R.drawable.camera1);
		} else if (position==2) {
			holder.label.setTextColor(Color.parseColor("#FB3840"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==3) {
			holder.label.setTextColor(Color.parseColor("#00B1FD"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==4) {
			holder.label.setTextColor(Color.parseColor("#FF7400"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==5) {
			holder.label.setTextColor(Color.parseColor("#802E89"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==6) {
			holder.label.setTextColor(Color.parseColor("#FF299F"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==7) {
			holder.label.setTextColor(Color.parseColor("#00C71C"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==8) {
			holder.label.setTextColor(Color.parseColor("#FB3840"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==9) {
			holder.label.setTextColor(Color.parseColor("#00B1FD"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==10) {
			holder.label.setTextColor(Color.parseColor("#FF7400"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==11) {
			holder.label.setTextColor(Color.parseColor("#802E89"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==12) {
			holder.label.setTextColor(Color.parseColor("#FF299F"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==13) {
			holder.label.setTextColor(Color.parseColor("#00C71C"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==14) {
			holder.label.setTextColor(Color.parseColor("#FB3840"));
			holder.image.setBackgroundResource(R.drawable.camera1);

		} else if (position==15) {
			holder.label.setTextColor(Color.parseColor("#00B1FD"));
			holder.image.setBackgroundResource(R.drawable.camera1);
		}
		return rowView;
	}

}
