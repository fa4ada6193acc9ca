/*
 * Feeds a list view with JsonTraffic records, where a null entry stands for a divider row that
 * labels older traffic. AddNewJson merges a further page into the backing array and moves that
 * divider to the end. getView inflates a new row on each call and resolves the record's number to
 * a contacts display name through the static lookup. It then fills in the date, direction icon,
 * destination, type icon and a rounded duration. The lookup returns the number itself when no
 * contact matches or the query fails.
 */
package com.melrenia.satellitemonitor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotTrafficAdapter extends BaseAdapter {
	/**
	 * May hold null entries; each one renders as the old-traffic label row.
	 */
	private JsonTraffic[] traffics;
	private final Context context;
	private final String ownNumber; 
	
	/**
	 * Drops existing null entries, appends jsonsNew as is, then adds one trailing null when hasMore
	 * is set. This leaves at most one divider from old data, at the end.
	 */
	public void AddNewJson(JsonTraffic[]jsonsNew,boolean hasMore)
	{
		List<JsonTraffic> totalTrafficsList = new ArrayList<JsonTraffic>();
		// Example: old [a, b, null] plus new [c] with hasMore gives [a, b, c, null]; without
		// hasMore it gives [a, b, c].
		for(JsonTraffic j : traffics) if (j!=null) totalTrafficsList.add(j);
		for(JsonTraffic j : jsonsNew) totalTrafficsList.add(j);
		if (hasMore)totalTrafficsList.add(null);
		this.traffics = totalTrafficsList.toArray(new JsonTraffic[0]);
	}
	public static String getContactDisplayNameByNumber(Context context,String number) {
		// This one number skips the contacts query and maps to a fixed string resource.
		if (number.equals("2888")) return context.getString(R.string.iridium_system);
		try {
		    // PhoneLookup matches the URI-encoded number against the numbers stored for contacts.
		    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, 
		              Uri.encode(number));
		    String name = "";

		    ContentResolver contentResolver = context.getContentResolver();
		    Cursor contactLookup = contentResolver.query(uri, new String[] {BaseColumns._ID,
		            ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

		    try {
		      // Only the first matching contact is read.
		      if (contactLookup != null && contactLookup.getCount() > 0) {
		        contactLookup.moveToNext();
		        name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
		      
		      }
		    } finally {
		      if (contactLookup != null) {
		        contactLookup.close();
		      }
		    }

		    // An empty name falls through to the number; a null name makes isEmpty throw, which
		    // the catch swallows, so the number is returned there too.
		    if (!name.isEmpty()) return name;	            

		  } catch (Exception ex) {}
		 
		return number;
	}
	
	 public String getContactDisplayNameByNumber(String number) {
		     return getContactDisplayNameByNumber(context,number);
	  }

	public HotTrafficAdapter(Context context, JsonTraffic[] traffics,String ownNumber) {
		this.context = context;
		this.traffics = traffics;
		this.ownNumber=ownNumber;
	}

	@Override
	public int getCount() {
		// Counts divider entries too, so positions line up with the array.
		return traffics.length;
	}

	@Override
	public Object getItem(int position) {
		return traffics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
			      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    // convertView is not reused; a new row is inflated for every call.
			    View rowView = inflater.inflate(R.layout.traffic_list, parent, false);
			    JsonTraffic traffic = traffics[position];
			    ImageView typeTraffic = (ImageView)rowView.findViewById(R.id.type_traffic);		    
			    ImageView direction = (ImageView)rowView.findViewById(R.id.direction);
			    
			    // Divider row: only the old-traffic label stays visible.
			    if (traffic==null)
			    {
			    	rowView.findViewById(R.id.top_row).setVisibility(View.GONE);
			    	rowView.findViewById(R.id.label_of_old_traffic).setVisibility(View.VISIBLE);
			    	typeTraffic.setVisibility(View.GONE);
			    	direction.setVisibility(View.GONE);
			    }
			    else
			    {		    
			    	TextView contactname = (TextView)rowView.findViewById(R.id.contactname);
				    TextView number = (TextView)rowView.findViewById(R.id.numberabonent);
				    TextView date = (TextView)rowView.findViewById(R.id.date);
				    TextView numberSmall = (TextView)rowView.findViewById(R.id.numberabonent_small);
				    TextView duration = (TextView)rowView.findViewById(R.id.duration);
				    TextView place=(TextView)rowView.findViewById(R.id.place);
				    try
				    {
				    	Date dt=traffic.D;
				    	// Uses the device's date format; any failure, such as a null date, shows
				    	// Unknown.
				    	String dateFormat=android.text.format.DateFormat.getDateFormat(context.getApplicationContext()).format(dt);
				    	date.setText(dateFormat);
				    }
				    catch (Exception e) {
						date.setText("Unknown");
					}			   
				    
					numberSmall.setText(traffic.No); 
					String name = getContactDisplayNameByNumber(traffic.No);
					 
					
					// The lookup hands back the number itself when no contact is found, so a name
					// equal to the number means no contact, and only the small number is shown.
					if (name==null || name.isEmpty() || traffic.No.equals(name))
					{
						numberSmall.setVisibility(View.VISIBLE);
						number.setVisibility(View.GONE);
						contactname.setVisibility(View.GONE);
					}
					else
					{
						contactname.setText(name);
						number.setText(traffic.No);
						// Writes to the shared JsonTraffic object, marking it as a known contact.
						traffic.inBook=true;
						number.setVisibility(View.VISIBLE);
						contactname.setVisibility(View.VISIBLE);				
						numberSmall.setVisibility(View.GONE);
					}		 				
					// Outbound gets the outgoing icon and any other non-null value gets the
					// incoming one; null leaves the layout default.
					if (traffic.Dr!=null) 
						if (traffic.Dr.equals("Outbound")) 
							direction.setImageResource(R.drawable.ic_out_call);
						else direction.setImageResource(R.drawable.ic_in_call);			 
					 if (traffic.Dst!=null)place.setText(traffic.Dst);
					 if (traffic.Lt!=null) 
					 {
						 // A zero or negative L shows 0 rather than mm:ss.
						 String text ="0"; 
						 if (traffic.L > 0) {
							 // round the duration up to the next 20-second step
							 int sec = traffic.L; 
							 // Example: L=61 gives 61-1+20=80, shown as 01:20; L=40 stays at
							 // 00:40.
							 if (sec%20!=0)sec=sec-sec%20+20;
							 int minutes = sec/60;
							 int seconds = sec%60;
							 
							 // The 00 pattern sets a minimum of two digits, so 100 minutes prints
							 // as 100:00.
							 DecimalFormat twoPlaces = new DecimalFormat("00");
							 text = twoPlaces.format(minutes)+":";
							 text +=twoPlaces.format(seconds);								 
						 } 
						 if (traffic.Lt.equals("Voice"))
						 {
							 typeTraffic.setImageResource(R.drawable.ic_phone_black);
							 duration.setText(text);
							 duration.setVisibility(View.VISIBLE);
						 }
						 else if (traffic.Lt.equals("Data")) 
						 {
							 
							 // Data rows show the duration but hide the direction icon.
							 typeTraffic.setImageResource(R.drawable.ic_export);
							 duration.setText(text); 
							 duration.setVisibility(View.VISIBLE);
							 direction.setVisibility(View.GONE);							 
						 }
						 else {
							 // Any other traffic type hides the duration and uses the envelope
							 // icon.
							 duration.setVisibility(View.GONE);
							 typeTraffic.setImageResource(R.drawable.ic_envelope_open);
						 }
					 } 
					 
			    }
			    
			    return rowView;
			}
	
}
