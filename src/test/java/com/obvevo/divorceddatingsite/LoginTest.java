/*
 * Robolectric tests of the launcher and main screen. Sign-up stores the server's token and opens
 * MainActivity, while a taken username and a wrong password are refused. A stored token makes the
 * launcher skip ahead, and the main screen pages the latest profiles newest first while the server
 * records last-seen.
 */
package com.obvevo.divorceddatingsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Sign up, log in, the main screen's last seen and latest profiles. */
public class LoginTest extends ScreenTest
{
	@Test
	public void signUpOpensMainScreenThenTakenUsernameAndWrongPasswordAreRefused() throws Exception
	{
		launcher("ann", "secret", R.id.signup);
		await(() -> prefs().contains("simple_token"));
		// The stored token must equal the one the server holds for ann.
		assertEquals("Signup Complete!", ShadowToast.getTextOfLatestToast());
		assertEquals(server.account("ann").get("simple_token"), prefs().getString("simple_token", null));
		assertStarted(MainActivity.class);
		// launcher clears the stored token first, so each of these attempts starts logged out.
		launcher("ann", "other", R.id.signup);
		assertEquals("Please choose another username.", alertMessage());
		launcher("ann", "wrong", R.id.login);
		await(() -> "Error, check your username or password.".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login stores no token.
		assertFalse(prefs().contains("simple_token"));
	}

	@Test
	public void logInOpensMainScreenAndLauncherSkipsToItAfter() throws Exception
	{
		signUp("ann");
		launcher("ann", "secret", R.id.login);
		await(() -> prefs().contains("simple_token"));
		assertStarted(MainActivity.class);
		// With the login's token stored, a new launcher finishes at once and starts MainActivity.
		assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
		assertStarted(MainActivity.class);
	}

	@Test
	public void mainScreenRecordsLastSeenAndPagesLatestProfiles() throws Exception
	{
		signUp("ann");
		signUp("bob");
		signUp("cid");
		MainActivity activity = open(MainActivity.class, new Intent());
		ListView list = activity.findViewById(R.id.list);
		Button showMore = activity.findViewById(R.id.show_more);
		await(showMore::isShown);
		// The first page holds the two newest accounts, and the second click adds ann.
		assertEquals(List.of("cid", "bob"), usernames(list));
		showMore.performClick();
		await(showMore::isShown);
		assertEquals(List.of("cid", "bob", "ann"), usernames(list));
		Map<String, String> cid = server.account("cid");
		// Both fields arrive asynchronously, so the test waits for them.
		await(() -> cid.containsKey("last_seen") && cid.containsKey("gcm_reg_id:simple_divorced"));
		assertEquals(cid.get("gcm_reg_id"), cid.get("gcm_reg_id:simple_divorced"));
	}
}
