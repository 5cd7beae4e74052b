/*
 * Uploads a profile photo. The button opens a picker for any image type, and the result is turned
 * into a file path. APIHelper.profilePhotoUpdate receives that path with the token and with the
 * uploading text and progress bar, both made visible first.
 */
package com.obvevo.divorceddatingsite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Picks an image and uploads it as my profile photo. */
public class ProfilePhotoActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_photo);
		// This is the only request started here, so onActivityResult does not check requestCode.
		findViewById(R.id.choose).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled pick, or one with no data URI, returns with nothing shown.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
		// This is the fallback when the query gives no cursor or no row; for a file URI, as in
		// EditTest, it is the file path itself.
		String path = data.getData().getPath();
		Cursor cursor = getContentResolver().query(data.getData(), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst()) path = cursor.getString(0);
			cursor.close();
		}
		TextView textView = findViewById(R.id.uploading);
		ProgressBar progressBar = findViewById(R.id.progress);
		textView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		APIHelper.profilePhotoUpdate(this, textView, progressBar, PreferenceManager.getDefaultSharedPreferences(this).getString("simple_token", ""), path);
	}
}
