/*
 * Profile search with two modes. The search button builds a field map from the shared form plus
 * birth-date bounds taken from the age range, then clicks show-more, which pages
 * APIHelper.profileSearch with that map. The find button looks up by username without paging.
 * Tapping a row opens that user's profile.
 */
package com.obvevo.divorceddatingsite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Searches profiles by the form's choices, a page at a time, or by part of a username. */
public class SearchActivity extends Activity
{
	private final List<ResultProfile> resultProfileList = new ArrayList<ResultProfile>();
	/**
	 * Replaced on each search and reused unchanged by every later show-more click, so all pages
	 * belong to one query.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ProfileEditActivity.loadPlaces(this, PreferenceManager.getDefaultSharedPreferences(this).getString("simple_token", ""), "");
		final ProgressBar progressBar = findViewById(R.id.progress);
		// No search runs on creation, so the bar starts hidden.
		progressBar.setVisibility(View.GONE);
		final ListView listView = findViewById(R.id.list);
		final ResultProfileAdapter resultProfileAdapter = new ResultProfileAdapter(this, resultProfileList);
		listView.setAdapter(resultProfileAdapter);
		// position indexes the backing list directly, so the list must match what the adapter
		// shows.
		listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ShowProfileActivity.class).putExtra("username", resultProfileList.get(position).Username)));
		final Button showMoreButton = findViewById(R.id.show_more);
		showMoreButton.setOnClickListener(v -> {
			progressBar.setVisibility(View.VISIBLE);
			APIHelper.profileSearch(this, progressBar, map, listView, resultProfileAdapter, resultProfileList, showMoreButton);
		});
		findViewById(R.id.search).setOnClickListener(v -> {
			map = ProfileEditActivity.choices(this, true);
			String from = text(R.id.age_from);
			String to = text(R.id.age_to);
			// Age bounds become birth-date bounds, and the age fields must hold whole numbers or
			// parseInt throws. From 30 gives a birth_date_end of today minus 30 years, the latest
			// birth date of someone already 30.
			if (!from.isEmpty()) map.put("birth_date_end", LocalDate.now().minusYears(Integer.parseInt(from)).toString());
			// To 40 gives a birth_date_start of today minus 41 years plus one day, the earliest
			// birth date of someone still 40.
			if (!to.isEmpty()) map.put("birth_date_start", LocalDate.now().minusYears(Integer.parseInt(to) + 1).plusDays(1).toString());
			// Old results are dropped so the first page of the new search starts an empty list.
			resultProfileList.clear();
			showMoreButton.performClick();
		});
		findViewById(R.id.find).setOnClickListener(v -> {
			resultProfileList.clear();
			resultProfileAdapter.notifyDataSetChanged();
			// Username lookups are not paged, so show-more is hidden.
			showMoreButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			APIHelper.searchProfileWithUsername(this, text(R.id.username), resultProfileList, resultProfileAdapter, progressBar);
		});
	}

	private String text(int id)
	{
		return ((EditText) findViewById(id)).getText().toString();
	}
}
