/*
 * Turns an array of JsonRefill for a single terminal into rows, inflating refill_layout for each
 * position. Each row shows the refill date as day.month.year. A refill flagged Is30 shows the
 * is_30_days label in place of the voucher. Any other refill shows the voucher amount, with a unit
 * chosen by the terminal's technology, and a quantity such as "2x".
 */
package com.melrenia.satellitemonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class RefillAdapter extends BaseAdapter{
	private final Context context;
	private final JsonRefill[] refills;
	private final JsonTerminal terminal;
	
	public RefillAdapter(Context context, JsonRefill[] values,  JsonTerminal term) {
		terminal =term;
		this.context = context;
	    this.refills = values;
	    
	}
	@Override
	public int getCount() {
		return refills.length;
	}
	@Override
	public Object getItem(int position) {
		return refills[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
	    
		LayoutInflater inflater = (LayoutInflater) context
		      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		View rowView = inflater.inflate(R.layout.refill_layout, parent, false);

		TextView date = (TextView)rowView.findViewById(R.id.refill_date);
		TextView voucher = (TextView) rowView.findViewById(R.id.refill_voucher);
		TextView quantity = (TextView) rowView.findViewById(R.id.refill_quantity);
		TextView is30days = (TextView) rowView.findViewById(R.id.is_30_days);
		
		JsonRefill refillValue = refills[position];
		
		date.setText(new SimpleDateFormat("dd.MM.yyyy").format(refillValue.Date));
		if (refillValue.Is30)
		{
			is30days.setVisibility(View.VISIBLE);
			voucher.setVisibility(View.GONE);
		}
		else{
			is30days.setVisibility(View.GONE);
			voucher.setVisibility(View.VISIBLE);
			String currencyName;
			// Example: a Voucher of 500 for a terminal whose Technology starts with "Iridium"
			// reads "500 " followed by the type_mb string; any other technology uses type_rub.
			if (!terminal.Technology.startsWith("Iridium"))
				currencyName = context.getString(R.string.type_rub);
			else
				currencyName = context.getString(R.string.type_mb);
			voucher.setText(""+refillValue.Voucher +" "+currencyName);
			// Quantity is set only in this branch, so an Is30 row keeps the layout's own quantity
			// text.
			quantity.setText(refillValue.Quantity+"x");
		}


	    return rowView;
	}
}
