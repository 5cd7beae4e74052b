/*
 * Robolectric tests of viewing profiles and favorites. Opening a row shows bob's seeded profile,
 * and adding then removing a favorite swaps the two buttons and updates both users' lists. An
 * unknown username cannot be favorited.
 */
package com.obvevo.divorceddatingsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** View a profile, add and remove a favorite, my favorites, who favorited me. */
public class ProfileTest extends ScreenTest
{
	/** The list that the main screen's menu item opens, loaded. */
	private static ListView menuList(int item) throws InterruptedException
	{
		ProfileListActivity activity = open(ProfileListActivity.class, menu(item));
		// A hidden progress bar marks the list as loaded.
		await(() -> !activity.findViewById(R.id.progress).isShown());
		return activity.findViewById(R.id.list);
	}

	@Test
	public void profileRowOpensProfileWithDescription() throws Exception
	{
		signUp("bob");
		// Seeds bob's fields directly on the server. A birth date exactly 41 years ago gives age
		// 41, and place "2" shows as Paris.
		server.account("bob").putAll(Map.of("bio", "Likes boats", "gender", "m", "birth_date", LocalDate.now().minusYears(41).toString(), "place", "2"));
		signUp("ann");
		ListView list = open(MainActivity.class, new Intent()).findViewById(R.id.list);
		await(() -> list.getCount() == 2);
		// Position 1 is bob, because ann signed up later and is listed first.
		shadowOf(list).performItemClick(1);
		Intent intent = nextStarted();
		assertEquals(ShowProfileActivity.class.getName(), intent.getComponent().getClassName());
		View screen = open(ShowProfileActivity.class, intent).findViewById(android.R.id.content);
		await(() -> !text(screen, R.id.description).isEmpty());
		assertEquals(List.of("bob", "Likes boats", "Male, 41, Paris"), List.of(text(screen, R.id.username), text(screen, R.id.bio), text(screen, R.id.description)));
	}

	@Test
	public void addAndRemoveFavoriteSwapsButtonsAndListsButUnknownUserCannotBeAdded() throws Exception
	{
		annFavoritesBob();
		assertEquals(List.of("bob"), usernames(menuList(0)));
		enter("bob", R.id.login);
		assertEquals(List.of("ann"), usernames(menuList(1)));
		enter("ann", R.id.login);
		// ann removes bob; the add button then shows again, and her favorites are empty.
		View add = clickOnProfile("bob", R.id.remove_favorite).findViewById(R.id.add_favorite);
		await(add::isShown);
		assertEquals(0, menuList(0).getCount());

		// For an unknown user the add fails and the add button comes back, with no remove button.
		ShowProfileActivity ghost = clickOnProfile("ghost", R.id.add_favorite);
		await(ghost.findViewById(R.id.add_favorite)::isShown);
		assertFalse(ghost.findViewById(R.id.remove_favorite).isShown());
	}
}
