/*
 * Shows one of two profile lists in the main screen's layout. Each comes from an APIHelper call
 * that gets the token, progress bar, list view, adapter and the activity-owned backing list.
 */
package com.obvevo.divorceddatingsite;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/** My favorites or, with extra "favorited_me", the people who favorited me. */
public class ProfileListActivity extends Activity
{
	private final List<ResultProfile> resultProfileList = new ArrayList<ResultProfile>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		String token = PreferenceManager.getDefaultSharedPreferences(this).getString("simple_token", "");
		ProgressBar progressBar = findViewById(R.id.progress);
		ListView listView = findViewById(R.id.list);
		ResultProfileAdapter resultProfileAdapter = new ResultProfileAdapter(this, resultProfileList);
		listView.setAdapter(resultProfileAdapter);
		// The extra defaults to false, so an intent without it shows my own favorites;
		// MainActivity sets it to true only for menu item 1.
		if (getIntent().getBooleanExtra("favorited_me", false)) APIHelper.peopleFavoritedMeList(this, token, progressBar, listView, resultProfileAdapter, resultProfileList);
		else APIHelper.favoriteList(this, token, progressBar, listView, resultProfileAdapter, resultProfileList);
	}
}
