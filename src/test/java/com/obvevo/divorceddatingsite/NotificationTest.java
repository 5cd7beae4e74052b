/*
 * Robolectric tests of notifications and feedback. Favoriting bob gives bob one notification
 * naming ann. Empty feedback is refused with a toast, while real feedback is stored as "username:
 * text" and the screen closes.
 */
package com.obvevo.divorceddatingsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My notifications, send feedback. */
public class NotificationTest extends ScreenTest
{
	@Test
	public void favoritedUserIsNotified() throws Exception
	{
		annFavoritesBob();
		// Logs in as bob so the notification list is fetched with his token.
		enter("bob", R.id.login);
		NotificationsActivity activity = open(NotificationsActivity.class, menu(5));
		ListView list = activity.findViewById(R.id.list);
		await(() -> list.getCount() == 1);
		assertEquals("ann added you to favorites.", row(list, 0, android.R.id.text1));
	}

	@Test
	public void emptyFeedbackIsRefusedThenSentFeedbackIsStoredAndScreenCloses() throws Exception
	{
		signUp("ann");
		SendFeedbackActivity activity = open(SendFeedbackActivity.class, menu(6));
		activity.findViewById(R.id.send).performClick();
		// Empty text gets this toast, and the screen stays open.
		await(() -> "Connection or other problems(#5)".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		type(activity, R.id.text, "Nice app");
		activity.findViewById(R.id.send).performClick();
		await(activity::isFinishing);
		assertEquals("Feedback sent.", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("ann: Nice app"), server.feedback);
	}
}
