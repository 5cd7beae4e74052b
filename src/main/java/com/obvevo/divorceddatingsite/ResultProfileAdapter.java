/*
 * Profile row binder for the main, list and search screens. getView inflates row_profile itself,
 * fills the username and a comma-joined details line, and loads the photo with Ion.
 */
package com.obvevo.divorceddatingsite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/** A profile row: photo, username, and "age, place". */
public class ResultProfileAdapter extends ArrayAdapter<ResultProfile>
{
	public ResultProfileAdapter(Context context, List<ResultProfile> profiles)
	{
		super(context, R.layout.row_profile, profiles);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// A recycled row is reused as is; every field is set again below, so nothing from an
		// earlier profile stays.
		if (view == null) view = LayoutInflater.from(getContext()).inflate(R.layout.row_profile, parent, false);
		ResultProfile profile = getItem(position);
		List<String> details = new ArrayList<String>();
		// Empty parts are skipped, so the line reads "41, Paris", "Paris" or nothing at all. A
		// birth date that does not parse adds "" and gives ", Paris".
		if (!TextUtils.isEmpty(profile.BirthDate)) details.add(Helper.BirthDateToAge(profile.BirthDate));
		if (!TextUtils.isEmpty(profile.Place)) details.add(profile.Place);
		((TextView) view.findViewById(R.id.username)).setText(profile.Username);
		((TextView) view.findViewById(R.id.details)).setText(TextUtils.join(", ", details));
		// Ion loads the photo asynchronously; the launcher icon shows while it loads and when
		// loading fails.
		Ion.with((ImageView) view.findViewById(R.id.photo)).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(profile.Photo);
		return view;
	}
}
