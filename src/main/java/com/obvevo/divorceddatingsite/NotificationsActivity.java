/*
 * Lists my notifications. It reuses the main screen's layout for its list and progress bar, and it
 * hands the list, adapter, progress bar and stored token to APIHelper.notificationList.
 */
package com.obvevo.divorceddatingsite;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** My notifications. */
public class NotificationsActivity extends Activity
{
	private final List<Notification> notificationList = new ArrayList<Notification>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		NotificationAdapter notificationAdapter = new NotificationAdapter(this, notificationList);
		((ListView) findViewById(R.id.list)).setAdapter(notificationAdapter);
		// A missing token is sent as an empty string.
		APIHelper.notificationList(this, PreferenceManager.getDefaultSharedPreferences(this).getString("simple_token", ""), notificationList, notificationAdapter, findViewById(R.id.progress));
	}
}
