package com.obvevo.divorceddatingsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

/** Jobs 5-8: view a profile, add and remove a favorite, my favorites, who favorited me. */
public class ProfileTest extends ScreenTest
{
	private static ShowProfileActivity profile(String username)
	{
		return open(ShowProfileActivity.class, new Intent().putExtra("username", username));
	}

	/** The list that the main screen's menu item opens, loaded. */
	private static ListView menuList(int item) throws InterruptedException
	{
		ProfileListActivity activity = open(ProfileListActivity.class, menu(item));
		await(() -> !activity.findViewById(R.id.progress).isShown());
		return activity.findViewById(R.id.list);
	}

	@Test
	public void profileRowOpensProfileWithDescription() throws Exception
	{
		signUp("bob");
		server.account("bob").putAll(java.util.Map.of("bio", "Likes boats", "gender", "m", "birth_date", LocalDate.now().minusYears(41).toString(), "place", "2"));
		signUp("ann");
		MainActivity main = open(MainActivity.class, new Intent());
		ListView list = main.findViewById(R.id.list);
		await(() -> list.getCount() == 2);
		shadowOf(list).performItemClick(1);
		Intent intent;
		while (!ShowProfileActivity.class.getName().equals((intent = nextStarted()).getComponent().getClassName())) ;
		ShowProfileActivity activity = open(ShowProfileActivity.class, intent);
		TextView description = activity.findViewById(R.id.description);
		await(() -> description.length() > 0);
		assertEquals("bob", ((TextView) activity.findViewById(R.id.username)).getText().toString());
		assertEquals("Likes boats", ((TextView) activity.findViewById(R.id.bio)).getText().toString());
		assertEquals("Male, 41, Paris", description.getText().toString());
	}

	@Test
	public void addAndRemoveFavoriteSwapsButtonsAndLists() throws Exception
	{
		signUp("bob");
		signUp("ann");
		ShowProfileActivity activity = profile("bob");
		View add = activity.findViewById(R.id.add_favorite);
		View remove = activity.findViewById(R.id.remove_favorite);
		await(add::isShown);
		add.performClick();
		await(remove::isShown);
		assertFalse(add.isShown());
		View removeAgain = profile("bob").findViewById(R.id.remove_favorite);
		await(removeAgain::isShown);
		assertEquals("bob", row(menuList(0), 0, R.id.username));

		enter("bob", R.id.login);
		assertEquals("ann", row(menuList(1), 0, R.id.username));

		enter("ann", R.id.login);
		activity = profile("bob");
		View removeLast = activity.findViewById(R.id.remove_favorite);
		await(removeLast::isShown);
		removeLast.performClick();
		View addLast = activity.findViewById(R.id.add_favorite);
		await(addLast::isShown);
		assertEquals(0, menuList(0).getCount());
	}

	@Test
	public void addingUnknownUserLeavesAddButton() throws Exception
	{
		signUp("ann");
		ShowProfileActivity activity = profile("ghost");
		View add = activity.findViewById(R.id.add_favorite);
		await(add::isShown);
		add.performClick();
		assertFalse(add.isShown());
		await(add::isShown);
		assertFalse(activity.findViewById(R.id.remove_favorite).isShown());
	}
}
