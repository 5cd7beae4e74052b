package com.obvevo.divorceddatingsite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The places of a Spinner, shown by name. */
public class ProfilePlaceAdapter extends ArrayAdapter<ProfilePlace>
{
	public ProfilePlaceAdapter(Context context, List<ProfilePlace> places)
	{
		super(context, android.R.layout.simple_spinner_item, places);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		return named(position, super.getView(position, view, parent));
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent)
	{
		return named(position, super.getDropDownView(position, view, parent));
	}

	private View named(int position, View view)
	{
		((TextView) view).setText(getItem(position).Name);
		return view;
	}
}
