package com.belnevia.shnu.activity.registerAndlogin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.Calendar;

/**
 * The school years to choose from: this year at position 0, then one year earlier per row, YEARS
 * rows. Each row is a radio button labelled "<year>年" that hands its taps to the listener.
 */
public class IAdapter extends BaseAdapter {

	private static final int YEARS = 15;

	private final Context context;
	private final View.OnClickListener listener;

	public IAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public int currentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	@Override
	public int getCount() {
		return YEARS;
	}

	@Override
	public Object getItem(int position) {
		return currentYear() - position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioButton row = convertView instanceof RadioButton ? (RadioButton) convertView
				: new RadioButton(context);
		row.setText((currentYear() - position) + "\u5e74");
		row.setChecked(false);
		row.setOnClickListener(listener);
		return row;
	}
}
