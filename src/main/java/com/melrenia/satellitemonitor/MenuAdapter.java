/*
 * Adapts an array of ExMenuItem to list rows of three kinds: plain items with text, an optional
 * icon and a count; group headers; and separators. Items whose text is "-" become separators when
 * the adapter is built. getView also numbers rows lazily into each item's TruePosition from a
 * running counter, so the numbers follow the order in which rows are first drawn. In mode 0,
 * getView also hides plain items that have no positive count. SelectedPosition marks the
 * highlighted row and can be changed by callers.
 */
package com.melrenia.satellitemonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuAdapter extends BaseAdapter {
	private final Context context;
	private final ExMenuItem[] items;
	/**
	 * Compared with the row position in getView; the matching row gets menu_background_color as
	 * its background.
	 */
	public int SelectedPosition = 0;
	/**
	 * Next TruePosition to hand out; it grows by one for each item numbered and never resets for
	 * this adapter.
	 */
	private int truePosCounter = 0;
	private int mode = 0;
	
	public MenuAdapter(Context context, ExMenuItem[] values, int mode, int selectedPosition) {
		
		SelectedPosition = selectedPosition;
		this.mode = mode;
		this.context = context;
	    this.items = values;
	    // This changes the caller's items: a "-" item becomes a separator with empty text, so a
	    // later adapter over the same array already sees it as a separator.
	    for (ExMenuItem item : items)
	    	if (item.Text.equals("-"))
	    	{
	    		item.IsSeparator = true;
	    		item.Text = "";
	    	}
	}
	public MenuAdapter(Context context, ExMenuItem[] values, int mode) {
	    this(context, values, mode, 0);
	    	
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// Group headers and separators cannot be clicked or selected.
		return !items[position].IsGroup && !items[position].IsSeparator;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    boolean selected = position == SelectedPosition;
		LayoutInflater inflater = (LayoutInflater) context
		      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		// A new row is inflated on every call and convertView is not reused, so each call sets
		// every field from the item.
		View rowView = inflater.inflate(R.layout.menu_layout, parent, false);

		TextView text = (TextView)rowView.findViewById(R.id.menu_text_item);
		ImageView image = (ImageView) rowView.findViewById(R.id.menu_text_icon);
		TextView groupText = (TextView)rowView.findViewById(R.id.menu_group_text);
		LinearLayout separator = (LinearLayout)rowView.findViewById(R.id.menu_separator);
		TextView count = (TextView) rowView.findViewById(R.id.menu_text_count);
		
		if (selected)
			rowView.setBackgroundColor(context.getResources().getColor(R.color.menu_background_color));
		
		if (items[position].IsGroup || items[position].IsSeparator)
		{
			if (items[position].IsSeparator){
				groupText.setVisibility(View.GONE);
				separator.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				separator.setPadding(0, 3, 0, 3);
				// Separators receive a TruePosition only in mode 0, and group headers never do.
				// Example: items A, "-", B drawn in order give A=0, separator=1, B=2 in mode 0,
				// but A=0, B=1 in any other mode.
				if (mode == 0)
					if (items[position].TruePosition == -1)
					{
						items[position].TruePosition = truePosCounter;
						truePosCounter++;
					}
			}else{
				groupText.setText(items[position].Text);
				groupText.setVisibility(View.VISIBLE);
				separator.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
			}
		}
		else
		{
			text.setText(items[position].Text);
			if (items[position].Image != 0)
			{
				image.setImageResource(items[position].Image);
				image.setVisibility(View.VISIBLE);
			}
			separator.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			// Only items still holding -1 are numbered, so redrawing a row keeps the number it got
			// first.
			if (items[position].TruePosition == -1)
			{
				items[position].TruePosition = truePosCounter;
				truePosCounter++;
			}
		}
		
		// A count of zero still shows "0"; any negative count blanks the field.
		if (items[position].Count >= 0)
		  count.setText(""+items[position].Count);
		else
			count.setText("");
		
		// In mode 0, plain items without a positive count are collapsed
		if (mode == 0)
		{
			if (items[position].Count<=0 && !items[position].IsGroup&& !items[position].IsSeparator)
			{
				rowView.setVisibility(View.GONE);
				groupText.setVisibility(View.GONE);
				separator.setVisibility(View.GONE);
				text.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				// GONE alone leaves a list row in place, so the row is also shrunk to 1 by 1
				// pixel.
				rowView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
			}
		}

	    return rowView;
	}
}
