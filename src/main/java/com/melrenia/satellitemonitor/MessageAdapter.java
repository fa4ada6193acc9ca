/*
 * Turns an array of JsonMessage into chat-style rows, inflating message_layout afresh for each
 * position. Incoming messages get a grey bubble and sit at the top left. Outgoing ones keep the
 * layout's own background and sit at the top right. Each row shows the message text and its Date,
 * formatted as day.month.year with 24-hour time including seconds.
 */
package com.melrenia.satellitemonitor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class MessageAdapter extends BaseAdapter {
	private final Context context;
	private final JsonMessage[] messages;
	
	public MessageAdapter(Context context, JsonMessage[] values) {
		this.context = context;
	    this.messages = values;
	    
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
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
	    
		LayoutInflater inflater = (LayoutInflater) context
		      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		View rowView = inflater.inflate(R.layout.message_layout, parent, false);

		LinearLayout linearLayout = (LinearLayout)rowView.findViewById(R.id.message_item);
		TextView date = (TextView)rowView.findViewById(R.id.message_date_item);
		TextView message = (TextView)rowView.findViewById(R.id.message_text_item);
		
		JsonMessage messageValue = messages[position];
		// The width wraps the bubble's content so that gravity can push it to one side; the height
		// fills the row.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (messageValue.IsIncoming){
			linearLayout.setBackgroundResource(R.drawable.bubble_grey);
			params.gravity = Gravity.LEFT | Gravity.TOP;
		}
		else{
			params.gravity = Gravity.RIGHT | Gravity.TOP;
		}
		
		linearLayout.setLayoutParams(params);
		
		// A new formatter is made for each row; it uses the device's default locale and time zone.
		date.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(messageValue.Date));
		message.setText(messageValue.Text);

	    return rowView;
	}
}
