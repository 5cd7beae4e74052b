package com.obvevo.divorceddatingsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4: sign up, log in, the main screen's last seen and latest profiles. */
public class LoginTest extends ScreenTest
{
	@Test
	public void signUpStoresTokensAndOpensMainScreen() throws Exception
	{
		launcher("ann", "secret", R.id.signup);
		await(() -> prefs().contains("simple_token"));
		assertEquals("Signup Complete!", ShadowToast.getTextOfLatestToast());
		assertEquals("ann", prefs().getString("username", null));
		assertEquals(server.account("ann").get("melon_token"), prefs().getString("melon_token", null));
		assertEquals(server.account("ann").get("simple_token"), prefs().getString("simple_token", null));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void takenUsernameIsRefused() throws Exception
	{
		signUp("ann");
		launcher("ann", "other", R.id.signup);
		assertEquals("Please choose another username.", alertMessage());
		assertTrue(!prefs().contains("simple_token"));
	}

	@Test
	public void logInWithRightPasswordOnly() throws Exception
	{
		signUp("ann");
		launcher("ann", "wrong", R.id.login);
		await(() -> "Error, check your username or password.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!prefs().contains("simple_token"));

		launcher("ann", "secret", R.id.login);
		await(() -> prefs().contains("simple_token"));
		assertEquals(server.account("ann").get("simple_token"), prefs().getString("simple_token", null));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void launcherSkipsToMainScreenWhenLoggedIn() throws Exception
	{
		signUp("ann");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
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
		await(() -> list.getCount() == 2 && showMore.isShown());
		assertEquals("cid", row(list, 0, R.id.username));
		assertEquals("bob", row(list, 1, R.id.username));
		showMore.performClick();
		await(() -> list.getCount() == 3);
		assertEquals("ann", row(list, 2, R.id.username));

		await(() -> server.account("cid").containsKey("gcm_reg_id:simple_divorced"));
		assertNotNull(server.account("cid").get("last_seen"));
		assertEquals(server.account("cid").get("gcm_reg_id"), server.account("cid").get("gcm_reg_id:simple_divorced"));
		assertTrue(server.account("cid").get("gcm_reg_id").startsWith("com.obvevo.divorceddatingsite:"));
	}
}
