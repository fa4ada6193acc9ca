/*
 * Adapts a fixed array of messages to a list. Each row is inflated from the SMS history item
 * layout and shows the contact display name resolved from the message number, with the message
 * text beneath it. Item ids are simply positions.
 */
package com.melrenia.satellitemonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SmsNumbersAdapter extends BaseAdapter {
	private final Context context;
	
	private final JsonMessage [] messages;

	public SmsNumbersAdapter(Context context,
            JsonMessage [] messages) {
		
		this.context = context;
		
	    this.messages = messages;
	}
	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public Object getItem(int position) {
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		return  position;
	}

	
	 /**
	  * Every row is enabled, so each one can be selected or clicked.
	  */
	 @Override
		public boolean isEnabled(int position) {
	 		return true;
	 	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		
		LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// convertView is ignored, so a new row is inflated on every call.
		View rowView = inflater.inflate(R.layout.smshistoryitem, parent, false);
		
		TextView tid = (TextView) rowView.findViewById(R.id.number);
		// Shows a contact display name resolved from the number rather than the raw number.
		tid.setText(HotTrafficAdapter.getContactDisplayNameByNumber(context,messages[position].Number));
		
		

		TextView caption = (TextView) rowView.findViewById(R.id.text);
		caption.setText(messages[position].Text);
		
		
		
		
		return rowView;
	}

}
