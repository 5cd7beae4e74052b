/*
 * Binds Notification items to the platform two-line list row, with the text on top and the
 * creation time below.
 */
package com.obvevo.divorceddatingsite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** A notification row: its text, and when it was made. */
public class NotificationAdapter extends ArrayAdapter<Notification>
{
	public NotificationAdapter(Context context, List<Notification> notifications)
	{
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, notifications);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// super.getView recycles or inflates the row and writes toString() into text1, which is
		// then replaced with Text.
		view = super.getView(position, view, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).Text);
		((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).CreatedAt);
		return view;
	}
}
