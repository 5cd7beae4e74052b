/*
 * Base class for the Robolectric screen tests. Each test gets a new StandInServer, connected to
 * the application before the test and stopped after it. The helpers drive screens as a user would:
 * launcher clears preferences and fills the login form, enter waits for the token and drops queued
 * start intents, and menu returns what a main-menu item starts. await turns asynchronous requests
 * into waits by idling the main looper until a condition holds.
 */
package com.obvevo.divorceddatingsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Runs the screens against a fresh stand-in server, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest
{
	/**
	 * Replaced before each test, so accounts and feedback never carry over between tests.
	 */
	protected StandInServer server;

	@Before
	public void startServer() throws Exception
	{
		server = new StandInServer();
		server.connect(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() throws Exception
	{
		server.stop();
	}

	/** Lets the main looper run until done holds; fails after ten seconds. */
	protected static void await(BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean())
		{
			// The deadline is checked only while the condition is false, so a condition that
			// already holds never times out.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs whatever was posted to the main looper, and the sleep gives other
			// threads time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	protected static Intent nextStarted()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs out, fills the launcher screen and clicks the button. */
	protected static void launcher(String username, String password, int button)
	{
		// Clearing all preferences removes the token, so LoginActivity shows its form instead of
		// forwarding.
		prefs().edit().clear().commit();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.username, username);
		type(activity, R.id.password, password);
		// The email is built from the username, so each account gets its own.
		type(activity, R.id.email, username + "@mail.example");
		activity.findViewById(button).performClick();
	}

	/** Signs up or logs in (the button) and waits for the token. */
	protected static void enter(String username, int button) throws InterruptedException
	{
		launcher(username, "secret", button);
		// Once the token is stored, the loop that follows drains the started-activity queue, so
		// later nextStarted calls see only new intents.
		await(() -> prefs().contains("simple_token"));
		while (nextStarted() != null) ;
	}

	protected static void signUp(String username) throws InterruptedException
	{
		enter(username, R.id.signup);
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent)
	{
		// setup() takes the activity through create, start and resume, so its onCreate requests
		// have already been sent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** What the main screen's options menu item starts. */
	protected static Intent menu(int item)
	{
		// The MainActivity opened here also sends its own last-seen and latest-profiles requests.
		shadowOf(open(MainActivity.class, new Intent())).clickMenuItem(item);
		return nextStarted();
	}

	protected static String alertMessage() throws InterruptedException
	{
		// Waits until any dialog has been shown, then reads the latest one's message.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static void assertStarted(Class<?> screen)
	{
		// Consumes the next queued start intent, so these checks must follow the order in which
		// screens were started.
		assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
	}

	protected static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String row(ListView list, int position, int id)
	{
		// Builds a new row with no view to recycle, straight from the adapter rather than from
		// what the ListView currently shows.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	protected static List<String> usernames(ListView list)
	{
		List<String> usernames = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) usernames.add(row(list, i, R.id.username));
		return usernames;
	}

	/** Opens the profile of username and, once the button shows, clicks it. */
	protected static ShowProfileActivity clickOnProfile(String username, int button) throws InterruptedException
	{
		ShowProfileActivity activity = open(ShowProfileActivity.class, new Intent().putExtra("username", username));
		View view = activity.findViewById(button);
		// Waits until the button is visible, as a user would, before clicking it.
		await(view::isShown);
		view.performClick();
		return activity;
	}

	/** Signs up bob, then ann, who adds bob to her favorites. */
	protected static void annFavoritesBob() throws InterruptedException
	{
		signUp("bob");
		signUp("ann");
		View remove = clickOnProfile("bob", R.id.add_favorite).findViewById(R.id.remove_favorite);
		// The remove button showing means ann's add request has finished.
		await(remove::isShown);
	}
}
