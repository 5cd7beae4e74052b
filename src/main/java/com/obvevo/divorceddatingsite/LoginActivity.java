/*
 * Entry screen. A user with a stored token is forwarded to MainActivity at once. Anyone else gets
 * a form whose login and sign-up buttons hand the typed values to APIHelper. Each click makes the
 * progress bar visible and passes that same bar along with the text.
 */
package com.obvevo.divorceddatingsite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

/** The launcher: log in or sign up; goes straight on to MainActivity when a token is stored. */
public class LoginActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only the key's presence is tested, so any stored "simple_token", even an empty one,
		// skips the form.
		if (PreferenceManager.getDefaultSharedPreferences(this).contains("simple_token"))
		{
			startActivity(new Intent(this, MainActivity.class));
			// finish() drops the launcher from the back stack, and the return skips inflating a
			// layout that would never be seen.
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		final EditText username = findViewById(R.id.username);
		final EditText password = findViewById(R.id.password);
		final EditText email = findViewById(R.id.email);
		final ProgressBar progressBar = findViewById(R.id.progress);
		findViewById(R.id.login).setOnClickListener(v -> {
			progressBar.setVisibility(View.VISIBLE);
			APIHelper.loginUser(this, progressBar, username.getText().toString(), password.getText().toString());
		});
		findViewById(R.id.signup).setOnClickListener(v -> {
			progressBar.setVisibility(View.VISIBLE);
			APIHelper.melonCreateUser(this, progressBar, username.getText().toString(), password.getText().toString(), email.getText().toString());
		});
	}
}
