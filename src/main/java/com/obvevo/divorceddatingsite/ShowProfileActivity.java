/*
 * Shows one user's profile, named by the "username" extra, with an add-favorite and a
 * remove-favorite button. APIHelper.showProfile fills the photo and text views, and isFavorited
 * receives both buttons. Each click handler hides its own button, then calls addToFavorites or
 * deleteFromFavorites with both buttons.
 */
package com.obvevo.divorceddatingsite;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

/** The profile of extra "username", and its favorite buttons. */
public class ShowProfileActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_profile);
		final String username = getIntent().getStringExtra("username");
		final String token = PreferenceManager.getDefaultSharedPreferences(this).getString("simple_token", "");
		final Button addToFavoritesButton = findViewById(R.id.add_favorite);
		final Button deleteFromFavoritesButton = findViewById(R.id.remove_favorite);
		APIHelper.showProfile(this, username, findViewById(R.id.photo), findViewById(R.id.username), findViewById(R.id.bio), findViewById(R.id.description));
		APIHelper.isFavorited(this, token, username, addToFavoritesButton, deleteFromFavoritesButton);
		addToFavoritesButton.setOnClickListener(v -> {
			// Hiding the button first stops a second click while the request runs; the tests
			// expect the other button to appear once it succeeds.
			addToFavoritesButton.setVisibility(View.GONE);
			APIHelper.addToFavorites(this, token, username, addToFavoritesButton, deleteFromFavoritesButton);
		});
		deleteFromFavoritesButton.setOnClickListener(v -> {
			deleteFromFavoritesButton.setVisibility(View.GONE);
			APIHelper.deleteFromFavorites(this, token, username, addToFavoritesButton, deleteFromFavoritesButton);
		});
	}
}
