/*
 * Home screen after login. On creation it reports last-seen with both stored tokens, then loads
 * the first page of latest profiles by clicking its own show-more button, so the first load and
 * later pages share one path. The options menu is built from R.array.screens, and each item's
 * position picks the screen to start.
 */
package com.obvevo.divorceddatingsite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/** The latest profiles, a page at a time; the options menu opens the other screens. */
public class MainActivity extends Activity
{
	/**
	 * Owned by this activity and shared with the adapter; every click hands it to
	 * APIHelper.latestProfiles, and the tests show each click appends the next page.
	 */
	private final List<ResultProfile> resultProfileList = new ArrayList<ResultProfile>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing "melon_token" is sent as an empty string rather than skipped.
		APIHelper.updateLastSeen(this, sharedPreferences.getString("simple_token", ""), sharedPreferences.getString("melon_token", ""));
		final ProgressBar progressBar = findViewById(R.id.progress);
		final ListView listView = findViewById(R.id.list);
		final ResultProfileAdapter resultProfileAdapter = new ResultProfileAdapter(this, resultProfileList);
		listView.setAdapter(resultProfileAdapter);
		final Button showMoreButton = findViewById(R.id.show_more);
		showMoreButton.setOnClickListener(v -> {
			progressBar.setVisibility(View.VISIBLE);
			APIHelper.latestProfiles(this, progressBar, listView, resultProfileAdapter, resultProfileList, showMoreButton);
		});
		// Runs the click listener once so the first page loads without user action.
		showMoreButton.performClick();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		String[] titles = getResources().getStringArray(R.array.screens);
		for (int i = 0; i < titles.length; i++) menu.add(Menu.NONE, i, i, titles[i]);
		return true;
	}

	/** Screens are in the order of R.array.screens. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Ids 0 and 1 both open ProfileListActivity; only id 1 sets "favorited_me" to true, which
		// turns my favorites into who favorited me. The item id indexes this array directly, so it
		// needs one entry per title in R.array.screens.
		Class<?>[] screens = {ProfileListActivity.class, ProfileListActivity.class, ProfileEditActivity.class, ProfilePhotoActivity.class, SearchActivity.class, NotificationsActivity.class, SendFeedbackActivity.class};
		startActivity(new Intent(this, screens[item.getItemId()]).putExtra("favorited_me", item.getItemId() == 1));
		return true;
	}
}
