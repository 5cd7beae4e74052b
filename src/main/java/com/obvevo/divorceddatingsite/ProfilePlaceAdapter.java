/*
 * Spinner adapter that shows ProfilePlace items through their toString, which is the Name.
 */
package com.obvevo.divorceddatingsite;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The places of a Spinner, shown by name. */
public class ProfilePlaceAdapter extends ArrayAdapter<ProfilePlace>
{
	public ProfilePlaceAdapter(Context context, List<ProfilePlace> places)
	{
		super(context, android.R.layout.simple_spinner_item, places);
		// Open drop-down rows use the platform drop-down layout, while the closed spinner keeps
		// simple_spinner_item.
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
