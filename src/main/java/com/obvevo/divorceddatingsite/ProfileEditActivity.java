/*
 * Profile form. On creation it loads the place spinner and passes along the place code saved last
 * time. The save button gathers the form into a field map for APIHelper.profileUpdate. The two
 * static helpers are shared with SearchActivity, so both layouts need the gender, looking_for and
 * place ids.
 */
package com.obvevo.divorceddatingsite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Edits my profile; the place chosen last is stored as "place_code" and shown selected. */
public class ProfileEditActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit);
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String token = sharedPreferences.getString("simple_token", "");
		// An empty string is passed when no place was saved before.
		loadPlaces(this, token, sharedPreferences.getString("place_code", ""));
		final ProgressBar progressBar = findViewById(R.id.progress);
		findViewById(R.id.save).setOnClickListener(v -> {
			// searching is false, so both looking_for boxes are always sent, with unticked ones as
			// "0".
			HashMap<String, String> map = choices(this, false);
			// fields and ids are paired by index, so both arrays must keep the same length and
			// order.
			String[] fields = {"bio", "looking_for_age_start", "looking_for_age_end", "birth_date"};
			int[] ids = {R.id.bio, R.id.age_from, R.id.age_to, R.id.birth_date};
			for (int i = 0; i < ids.length; i++)
			{
				String text = ((EditText) findViewById(ids[i])).getText().toString();
				// Empty text fields are left out of the map; EditTest expects an untouched age
				// field to stay absent on the server.
				if (!text.isEmpty()) map.put(fields[i], text);
			}
			// With no real place chosen, map.get returns null, and putString with null removes
			// "place_code". commit writes synchronously, before the request starts.
			sharedPreferences.edit().putString("place_code", map.get("place")).commit();
			progressBar.setVisibility(View.VISIBLE);
			APIHelper.profileUpdate(this, progressBar, token, map, this);
		});
	}

	/** Fills the place Spinner from the server. */
	static void loadPlaces(Activity activity, String token, String selected_place_code)
	{
		// A new list and adapter are made on every call; this list backs the adapter and goes to
		// getPlaces along with it.
		List<ProfilePlace> profilePlaceList = new ArrayList<ProfilePlace>();
		ProfilePlaceAdapter profilePlaceAdapter = new ProfilePlaceAdapter(activity, profilePlaceList);
		Spinner spinner = activity.findViewById(R.id.place);
		spinner.setAdapter(profilePlaceAdapter);
		APIHelper.getPlaces(activity, token, spinner, profilePlaceAdapter, profilePlaceList, selected_place_code);
	}

	/** The choices on the screen's form_profile; when searching, an unticked box is left out. */
	static HashMap<String, String> choices(Activity activity, boolean searching)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		int gender = ((RadioGroup) activity.findViewById(R.id.gender)).getCheckedRadioButtonId();
		// Any checked button other than R.id.male is sent as "f"; with none checked, gender is
		// left out.
		if (gender != View.NO_ID) map.put("gender", gender == R.id.male ? "m" : "f");
		for (int id : new int[] {R.id.looking_for_male, R.id.looking_for_female})
		{
			boolean ticked = ((CheckBox) activity.findViewById(id)).isChecked();
			// The checkbox's resource entry name is the map key. Searching with only the male box
			// ticked gives {looking_for_male=1}, while saving gives looking_for_male=1 and
			// looking_for_female=0.
			if (ticked || !searching) map.put(activity.getResources().getResourceEntryName(id), ticked ? "1" : "0");
		}
		ProfilePlace place = (ProfilePlace) ((Spinner) activity.findViewById(R.id.place)).getSelectedItem();
		// An entry whose Code is "0" counts as no place, and so does an empty spinner.
		if (place != null && !place.Code.equals("0")) map.put("place", place.Code);
		return map;
	}
}
