/*
 * Builds a read-only details screen for one terminal by appending views to the given LinearLayout,
 * in call order: captions, 1-px gray dividers, and label/value rows whose labels share a fixed
 * 150dp width so the values line up in a column. Generate walks the terminal's fields in a fixed
 * order. The prepaid, guest-date and PIN/PUK sections appear only when their flag or dates are
 * set. Some value views (the ID rows, and the geo row's status text, icon and progress bar) are
 * kept in public fields so callers can update them later. Rows with a null or empty value are
 * never added and return null, so those fields may be null.
 */
package com.melrenia.satellitemonitor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class SimDetailsGenerator {
	Context context;
	private final DateFormat dateFormat;
	private final int labelWidth;
	LinearLayout container;
	JsonTerminal terminal;
	public TextView Imsi, Iccid, Msisdn, Msisdnc,geo_on_off;
	public ImageButton geo_icon;
	public ProgressBar pb;
	
	SimDetailsGenerator(Context context,LinearLayout container,JsonTerminal terminal)
	{
		
		this.container=container;
		this.terminal=terminal;
		this.context=context;
		
		// 150dp converted to pixels for the current screen density, truncated by the cast; at
		// density 2.0 this gives 300 px.
		labelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, this.context.getResources().getDisplayMetrics());
		
		// Short date format following the device locale, used by the Date overload of AddRow.
		dateFormat = android.text.format.DateFormat.getDateFormat(this.context.getApplicationContext());
	}
	public void Generate(){
		// Without a terminal nothing is added to the container.
		if (terminal==null) return;
		AddCaption(R.string.gen_info);
		AddDelim();
		Imsi=AddRow(R.string.imsi, terminal.IMSI);
		Iccid= AddRow(R.string.iccid, terminal.ICCID);
		Msisdn=AddRow("MSISDN", terminal.MSISDN);
		Msisdnc=AddRow("MSISDN-C", terminal.MSISDN_C);
		AddRow(context.getString(R.string.access_number), terminal.AccessNumber);
		AddRow("Isdn56", terminal.Isdn56);
		AddRow("Isdn64", terminal.Isdn64);
		AddRow(R.string.provider, terminal.ServiceProvider);
		AddRow(R.string.rate_plan, terminal.RatePlan);
		AddRow(R.string.base_status, DbConnectorJsons.TranslateStatus(context,terminal.Status));
		AddRow(R.string.act_date, terminal.ActivationDate);
		AddDelim();
		if (terminal.IsPrepay){
			AddCaption(context.getString(R.string.prepayed));
			// With Quantity 3 and Denom 100 this gives "3x100=300".
			String s=terminal.Quantity + "x" + terminal.Denom + "=" + (terminal.Denom * terminal.Quantity );
			AddRow(R.string.quantity, s);
			// The balance row is added even for zero or negative balances, unlike AddRow, which
			// drops empty values.
			AddBalanceRow(terminal.Balance);
			AddRow(R.string.valid_to,terminal.ExpiredDate);
			AddRow(R.string.refresh_date, terminal.RefreshDate);
			// Concatenating with "" selects the String overload, so a zero value still shows as
			// "0".
			AddRow(R.string.unit_expire, ""+terminal.UnitExpire);
			AddRow(R.string.unit_expire_date,terminal.UnitExpireDate);
		}
		
		// The section appears if either date is set; a missing one is skipped by the Date overload
		// of AddRow.
		if (terminal.RussianGuestStartDate!=null || terminal.RussianGuestEndDate!=null){
			AddCaption(R.string.russian_guest);
			AddRow(R.string.guest_from,terminal.RussianGuestStartDate);
			AddRow(R.string.guest_to,terminal.RussianGuestEndDate);
		}
		// The geo caption and row are always added, so geo_on_off, geo_icon and pb are set
		// whenever Generate gets past the null check.
		AddCaption(R.string.geo_on_off);
		AddGeoRow();
		
		if (terminal.ShowOther)
		{
			AddCaption(R.string.other);
			AddRow("PIN1", terminal.PIN1);
			AddRow("PUK1", terminal.PUK1);
			AddRow("PIN2", terminal.PIN2);
			AddRow("PUK2", terminal.PUK2);
		}
		
	}
	
	
	
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void AddGeoRow()
	{
		LinearLayout lm_row = new LinearLayout(context);
		lm_row.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv_label = new TextView(context);
		tv_label.setTextAppearance(context, android.R.style.TextAppearance_Small);
		tv_label.setText(R.string.geo_status);
		tv_label.setGravity(Gravity.CENTER_VERTICAL);
		lm_row.addView(tv_label,new LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT));
		
		geo_on_off = new TextView(context);
		geo_on_off.setTextAppearance(context, android.R.style.TextAppearance_Small);
		geo_on_off.setText(R.string.unknown);
		
		geo_icon=new ImageButton (context);
		// setBackground exists only from API 16; older devices fall back to the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN) geo_icon.setBackground(context.getResources().getDrawable(
				  R.drawable.ic_geo));
		else 
		geo_icon.setBackgroundDrawable(context.getResources().getDrawable(
				  R.drawable.ic_geo));
		
		geo_icon.setScaleType(ScaleType.FIT_XY);
		// The icon and the progress bar both start hidden; callers reveal them through the public
		// fields.
		geo_icon.setVisibility(View.GONE);
		
		pb = new ProgressBar(context,null,android.R.attr.progressBarStyleLarge);
		// 36 and the 32x32 icon size below are raw pixels, not dp, so they look smaller on dense
		// screens.
		pb.setLayoutParams(new LayoutParams (36,LayoutParams.MATCH_PARENT));
		pb.setVisibility(View.GONE);
		
		lm_row.addView(geo_on_off,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		
		lm_row.addView(geo_icon,new LayoutParams(32,32));
		
		
		
		lm_row.addView(pb);
		lm_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		container.addView(lm_row);
	}
	
	public void AddCaption(int resId){
		AddCaption(context.getString(resId));
	}
	
	public void AddCaption(String caption){
		TextView tw=new TextView(context);
		@SuppressWarnings("deprecation")
		int mediumAppearanceId = android.R.style.TextAppearance_Medium;
		tw.setTextAppearance(context, mediumAppearanceId);
		
		tw.setText(caption);
		container.addView(tw);
	}
	
	public void AddDelim(){
		View delim=new View(context);
		delim.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		// Height 1 px across the full width draws a thin divider line.
		delim.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));
		container.addView(delim);
	}
	public TextView AddRow(int row_name, String row_value)
	{
		return AddRow(context.getString(row_name),row_value);
	}
	
	public TextView AddRow(int row_name, Date value)
	{
		// A null date adds no row and returns null.
		if (value!=null) return AddRow(context.getString(row_name),dateFormat.format(value));
			else return null;
		
	}
	/**
	 * The row text comes from the argument, but the highlight and the "no balance" test read
	 * terminal.Balance, so both must hold the same value.
	 */
	public TextView AddBalanceRow(int balance)
	{
		LinearLayout lm_row = new LinearLayout(context);
		lm_row.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv_label = new TextView(context);
		@SuppressWarnings("deprecation")
		int smallAppearanceId = android.R.style.TextAppearance_Small;
		tv_label.setTextAppearance(context, smallAppearanceId);
		tv_label.setText(context.getString(R.string.balance));
		
		
		
		TextView tv_value=new TextView(context);
		tv_value.setTextAppearance(context, smallAppearanceId);
		tv_value.setText(balance+"");
		// Values below the minbalance resource are shown in bold dark red.
		if (terminal.Balance < context.getResources().getInteger(R.integer.minbalance)) 
		{
			tv_value.setTypeface(null, Typeface.BOLD);
			tv_value.setTextColor(Color.argb(255, 127, 0, 10));
			
		}
		// This runs after the styling, so the "no balance" text keeps the red bold look whenever
		// the threshold test passed.
		if (terminal.Balance <=0) tv_value.setText(context.getString(R.string.no_balance));
		
		lm_row.addView(tv_label,new LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT));
		lm_row.addView(tv_value, new LayoutParams ( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		lm_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		container.addView(lm_row);
		return tv_value;
	}
	public TextView AddRow(String row_name, String row_value)
	{
		
		
		// A null or empty value adds nothing and returns null; callers storing the result must
		// expect null.
		if (row_value==null || row_value.isEmpty() || row_value.length()==0) return null;
		LinearLayout lm_row = new LinearLayout(context);
		lm_row.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv_label = new TextView(context);
		@SuppressWarnings("deprecation")
		int smallAppearanceId = android.R.style.TextAppearance_Small;
		tv_label.setTextAppearance(context, smallAppearanceId);
		tv_label.setText(row_name);
		
		
		
		TextView tv_value=new TextView(context);
		tv_value.setTextAppearance(context, smallAppearanceId);
		tv_value.setText(row_value);
		lm_row.addView(tv_label,new LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT));
		lm_row.addView(tv_value, new LayoutParams ( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		lm_row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		container.addView(lm_row);
		return tv_value;
	}
	

}
