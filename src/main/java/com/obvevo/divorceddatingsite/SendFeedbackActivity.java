/*
 * Feedback form. Each send click shows the progress bar and passes the token, the typed text and
 * the bar to APIHelper.sendFeedback.
 */
package com.obvevo.divorceddatingsite;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

/** Sends my feedback; closes once it is sent. */
public class SendFeedbackActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_feedback);
		final EditText text = findViewById(R.id.text);
		final ProgressBar progressBar = findViewById(R.id.progress);
		findViewById(R.id.send).setOnClickListener(v -> {
			progressBar.setVisibility(View.VISIBLE);
			// The token is read at click time. NotificationTest expects empty text to be refused
			// with a toast while the screen stays open.
			APIHelper.sendFeedback(this, PreferenceManager.getDefaultSharedPreferences(this).getString("simple_token", ""), text.getText().toString(), progressBar);
		});
	}
}
