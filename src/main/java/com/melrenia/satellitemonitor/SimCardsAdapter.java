/*
 * Adapts an array of JsonTerminal records to ListView rows, one row per element, using the
 * position as the id. Each getView inflates a fresh row and fills it with identifiers and a local
 * alias looked up through DbConnectorJsons. It also adds a technology icon, a balance or usage
 * line, an expiry line with warnings and a rotated status label. getDateDiff supplies the
 * whole-day distance to the expiry date, which is compared against the warning thresholds.
 */
package com.melrenia.satellitemonitor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Данный класс используется для передачи данных об абонентах в ListView
 */
public class SimCardsAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The array reference is kept as given, so rows show whatever it holds when they are drawn.
	 */
	private final JsonTerminal[] values;

	public SimCardsAdapter(Context context, JsonTerminal[] values) {

		this.context = context;
		this.values = values;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.abonent_layout, parent, false);

		TextView txtImsi = (TextView) rowView.findViewById(R.id.imsiText);
		TextView txtIccid = (TextView) rowView.findViewById(R.id.iccid);
		TextView txtNumber = (TextView) rowView.findViewById(R.id.msisdn);
		TextView balanceText = (TextView) rowView.findViewById(R.id.text_balance);
		TextView txtAltnumber = (TextView) rowView.findViewById(R.id.txtAltNumber);
		TextView txtExpireDate = (TextView) rowView.findViewById(R.id.text_expire_date);
		TextRotated statusTxt = (TextRotated) rowView.findViewById(R.id.txtStatus);
		ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
		String statusText;
		JsonTerminal tObj = values[position];

		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this.context.getApplicationContext());

		DbConnectorJsons Dbhelper = new DbConnectorJsons(this.context);
		// When the database returns an alias that differs from the ICCID, the alias replaces the
		// ICCID and the MSISDN line is hidden.
		String name = Dbhelper.GetAlias(tObj.ICCID);
		if (!name.equals(tObj.ICCID)) {
			txtIccid.setText(name);
			txtNumber.setVisibility(View.GONE);
		} else {
			txtIccid.setText(tObj.ICCID);
		}
		txtNumber.setText(tObj.MSISDN);

		txtImsi.setText(tObj.IMSI);
		txtAltnumber.setText(tObj.MSISDN_C);
		// This first chain matches "Iridium" case-sensitively, and the second chain below replaces
		// its icon in every case. Its lasting effect is that iridiumsbd rows show Number in place
		// of the ICCID or alias.
		if (tObj.Technology.equals("Iridium")) {
			icon.setImageResource(R.drawable.iridium);
		} else {
            if (tObj.Technology.toLowerCase().equals("iridiumprepaid")) {
				icon.setImageResource(R.drawable.iridium3);
			} else if (tObj.Technology.toLowerCase().equals("bgan")) {
				icon.setImageResource(R.drawable.bgan2);
			} else if (tObj.Technology.toLowerCase().equals("iridiumsbd")) {
				icon.setImageResource(R.drawable.iridium4);
                txtIccid.setText(tObj.Number);
			} else {
				icon.setImageResource(R.drawable.iridium5);
			}
		}

		// Prepaid rows show the balance, in bold dark red when it is below the balance_warning
		// resource. Other rows hide the view here, and it is reused for usage further down.
		if (tObj.IsPrepay) {
			balanceText.setText(context.getString(R.string.balance) + ": " + tObj.Balance);
			if(tObj.Balance < this.context.getResources().getInteger(R.integer.balance_warning)){
				balanceText.setTypeface(null, Typeface.BOLD);
				balanceText.setTextColor(Color.argb(255, 127, 0 , 10));
			}
		} else {
			balanceText.setVisibility(View.GONE);
		}
		// The technology is lower-cased once. Matching is exact except for the fleetphone and
		// isatphone prefixes, and anything unmatched gets the default icon. For the two Iridium
		// voice types, the icon also depends on whether ServiceProvider contains a Cyrillic
		// provider name.
		String technology = tObj.Technology.toLowerCase();
		if ( technology.equals("iridium")) {

			if (tObj.ServiceProvider.contains("Иридиум")) {
				icon.setImageResource(R.drawable.iridium);
			} else {
				icon.setImageResource(R.drawable.iridium2);
			}
		} else if ( technology.equals("iridiumprepaid") ) {
			if ( tObj.ServiceProvider.contains("Иридиум") ) {
				icon.setImageResource(R.drawable.iridium3);
			} else {
				icon.setImageResource(R.drawable.iridium0);
			}
		} else if ( technology.equals("iridiumopenport") ){
			icon.setImageResource(R.drawable.iridium1);
		} else if ( technology.toLowerCase().equals("iridiumsbd") ){
				icon.setImageResource(R.drawable.iridium4);
		} else if ( technology.equals("bgan") ){
				icon.setImageResource(R.drawable.bgan);
		} else if ( technology.equals("sps") || technology.equals("gsps")) {
			icon.setImageResource(R.drawable.isatphone);
		} else if ( technology.equals("isatphonelink")) {
			icon.setImageResource(R.drawable.iridium6);
		} else if ( technology.equals("fbb")) {
			icon.setImageResource(R.drawable.hengleo);
		} else if ( technology.startsWith("fleetphone")) {
			icon.setImageResource(R.drawable.lovefleet);
		} else if ( technology.startsWith("isatphone")) {
			icon.setImageResource(R.drawable.isatphone);
		} else {
			icon.setImageResource(R.drawable.iridium_prepay2);
		}

		if (tObj.ExpiredDate != null) {
			statusText = this.context.getString(R.string.expired) + ": " + dateFormat.format(tObj.ExpiredDate);
			// Runs only for a non-null ExpiredDate. Worked example: a date 36 hours ahead gives 1
			// whole day plus 1, so diff is 2.
			long diff = getDateDiff(new Date(), tObj.ExpiredDate, TimeUnit.DAYS);
			// The red bold style applies to any diff below expire_warning, past dates included.
			// The days-left text is appended only for a positive diff.
			if(diff < this.context.getResources().getInteger(R.integer.expire_warning)){
				txtExpireDate.setTextColor(Color.argb(255, 127, 0 , 0));
				txtExpireDate.setTypeface(null, Typeface.BOLD);
			}
            if (diff > 0 && diff < this.context.getResources().getInteger(R.integer.expire_warning)) {
                statusText +=  ", " + this.context.getString(R.string.expire_warning) + " " + diff + " " + this.context.getString(R.string.expire_days);
            }
			txtExpireDate.setText(statusText);
		}
		// Postpaid rows make the balance view visible again and fill it with usage. It shows the
		// call count when non-zero, minutes to two decimals when positive, and traffic divided by
		// 1024 as megabytes when positive. When all three are zero, the line is empty.
		if (!tObj.IsPrepay) {
			balanceText.setVisibility(View.VISIBLE);
			statusText = "";
			if (tObj.TotalCalls != 0) {
				statusText = this.context.getString(R.string.calls) + ": " + tObj.TotalCalls;
			}

			if (tObj.TotalMinutes > 0) {
				statusText += " " + this.context.getString(R.string.minutes) + ": " + String.format("%.2f", tObj.TotalMinutes);
			}

			if (tObj.TotalTraffic > 0) {
				statusText += " " + this.context.getString(R.string.traffic) + ": " + (tObj.TotalTraffic / 1024)
						+ this.context.getString(R.string.megabyte);
			}
			balanceText.setText(statusText);
		}

		// The rotated label appears only for a non-null status other than "Active".
		if (tObj.Status != null && !tObj.Status.equals("Active")) {
			statusTxt.setVisibility(View.VISIBLE);
			statusTxt.setText(tObj.Status);
		} else {
			statusTxt.setVisibility(View.GONE);
		}

		return rowView;
	}

	public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
		// The difference is truncated toward zero in the requested unit and then 1 is added. So 12
		// hours ahead or 12 hours past both give 1 day, and 3 days past gives -2.
		long diffInMillies = date2.getTime() - date1.getTime();
		return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS) + 1;
	}

}
