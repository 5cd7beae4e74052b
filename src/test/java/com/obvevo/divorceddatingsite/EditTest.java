/*
 * Robolectric tests of the profile edit and photo screens, opened through the main menu against
 * StandInServer. They check which fields a save sends and that the place is reselected on
 * reopening. They also check that an uploaded photo comes back byte for byte, and that a missing
 * file or bad token shows an error and keeps the screen open.
 */
package com.obvevo.divorceddatingsite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.koushikdutta.ion.Ion;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.StandInServer;

/** Edit my profile, upload a profile photo. */
public class EditTest extends ScreenTest
{
	@Test
	public void saveSendsWhatWasFilledAndPlaceStaysSelected() throws Exception
	{
		signUp("bob");
		ProfileEditActivity activity = open(ProfileEditActivity.class, menu(2));
		Spinner place = activity.findViewById(R.id.place);
		// The spinner holds one entry more than the server's places, so this waits until all of
		// them have loaded.
		await(() -> place.getCount() == StandInServer.PLACES.length + 1);
		type(activity, R.id.bio, "Gardener");
		activity.findViewById(R.id.female).performClick();
		activity.findViewById(R.id.looking_for_male).performClick();
		// Position 2 is expected to be sent as place code "2".
		place.setSelection(2);
		type(activity, R.id.birth_date, "1980-05-04");
		activity.findViewById(R.id.save).performClick();
		// A successful save closes the screen, so this waits for the request to finish.
		await(activity::isFinishing);
		Map<String, String> bob = server.account("bob");
		// looking_for_female is "0" because saving sends unticked boxes too.
		Map.of("bio", "Gardener", "gender", "f", "looking_for_male", "1", "looking_for_female", "0", "place", "2", "birth_date", "1980-05-04").forEach((field, value) -> assertEquals(value, bob.get(field)));
		// The age fields were left empty, so no age bound is sent.
		assertFalse(bob.containsKey("looking_for_age_start"));

		Spinner again = open(ProfileEditActivity.class, menu(2)).findViewById(R.id.place);
		await(() -> again.getCount() > 1);
		// The saved place_code brings a fresh screen's spinner back to position 2.
		assertEquals(2, again.getSelectedItemPosition());
	}

	/** Opens the photo screen from the menu and picks the image at uri. */
	private static ProfilePhotoActivity pick(Uri uri)
	{
		ProfilePhotoActivity activity = open(ProfilePhotoActivity.class, menu(3));
		activity.findViewById(R.id.choose).performClick();
		Intent picker = nextStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// Hands the picked URI straight to onActivityResult, as if the picker had returned it.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
		return activity;
	}

	@Test
	public void uploadedPhotoIsServedAtProfilePhotoUrl() throws Exception
	{
		signUp("bob");
		byte[] photo = new byte[256];
		// All 256 byte values are used, so any byte changed on the way shows up in the comparison.
		for (int i = 0; i < photo.length; i++) photo[i] = (byte) i;
		File file = File.createTempFile("photo", ".png");
		Files.write(file.toPath(), photo);
		ProfilePhotoActivity activity = pick(Uri.fromFile(file));
		await(activity::isFinishing);
		// Downloads from the URL stored in bob's "photo" field.
		assertArrayEquals(photo, Ion.with(RuntimeEnvironment.getApplication()).load(server.account("bob").get("photo")).asByteArray().get());
	}

	@Test
	public void uploadWithoutPhotoFileAndSaveWithBadTokenShowErrors() throws Exception
	{
		signUp("bob");
		ProfilePhotoActivity photo = pick(Uri.fromFile(new File("/no/such/photo.png")));
		assertEquals("Error occurred(#2)", alertMessage());
		assertFalse(photo.isFinishing());

		// A token the server does not know makes the save fail.
		prefs().edit().putString("simple_token", "bad").commit();
		ProfileEditActivity edit = open(ProfileEditActivity.class, new Intent());
		edit.findViewById(R.id.save).performClick();
		// The photo error's dialog still counts, so the save's dialog is the second one.
		await(() -> ShadowAlertDialog.getShownDialogs().size() == 2);
		assertEquals("Error occurred(#2)", alertMessage());
		assertFalse(edit.isFinishing());
	}
}
