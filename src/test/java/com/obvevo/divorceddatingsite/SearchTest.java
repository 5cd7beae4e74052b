/*
 * Checks the search screen against five seeded accounts plus the searcher zed: the gender, place
 * and age filters, Show more paging, finding by part of a username, and opening a listed profile.
 * Each test first calls openSearch, and every check goes through listed, which reads the list only
 * after the progress view hides.
 */
package com.obvevo.divorceddatingsite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Search profiles, find them by part of a username. */
public class SearchTest extends ScreenTest
{
	private SearchActivity activity;

	/** Signs up five people, then opens the search screen as zed. */
	private void openSearch() throws InterruptedException
	{
		String[][] people = {{"ann", "f", "1", "30"}, {"bob", "m", "1", "45"}, {"cid", "m", "2", "30"}, {"dan", "m", "1", "46"}, {"eve", "f", "2", "52"}};
		for (String[] person : people)
		{
			signUp(person[0]);
			// Birth dates are set by age counted back from today, so the 45-to-45 range below
			// keeps bob (45) and drops dan (46).
			server.account(person[0]).putAll(Map.of("gender", person[1], "place", person[2], "birth_date", LocalDate.now().minusYears(Integer.parseInt(person[3])).toString()));
		}
		signUp("zed");
		activity = open(SearchActivity.class, menu(4));
		Spinner place = activity.findViewById(R.id.place);
		// Waits for the places to load, so that setSelection(1) below has an entry to pick.
		await(() -> place.getCount() > 1);
	}

	/** Clicks the button and returns the usernames listed once it has loaded. */
	private List<String> listed(int button) throws InterruptedException
	{
		activity.findViewById(button).performClick();
		await(() -> !activity.findViewById(R.id.progress).isShown());
		return usernames(activity.findViewById(R.id.list));
	}

	@Test
	public void searchFiltersByGenderPlaceAndAgeRange() throws Exception
	{
		openSearch();
		activity.findViewById(R.id.male).performClick();
		((Spinner) activity.findViewById(R.id.place)).setSelection(1);
		// cid, the only man with place "2", drops out, and the lists come newest sign-up first.
		assertEquals(List.of("dan", "bob"), listed(R.id.search));
		((Spinner) activity.findViewById(R.id.place)).setSelection(0);
		type(activity, R.id.age_from, "45");
		type(activity, R.id.age_to, "45");
		assertEquals(List.of("bob"), listed(R.id.search));
		activity.findViewById(R.id.female).performClick();
		type(activity, R.id.age_from, "");
		type(activity, R.id.age_to, "30");
		// With the lower bound cleared, the women are ann (30) and eve (52), and only ann is 30 or
		// under.
		assertEquals(List.of("ann"), listed(R.id.search));
	}

	@Test
	public void showMorePagesOnAndFindListsUsernamesContainingPart() throws Exception
	{
		openSearch();
		assertEquals(List.of("zed", "eve"), listed(R.id.search));
		// zed and eve are the two newest sign-ups, and Show more adds the next two.
		assertEquals(List.of("zed", "eve", "dan", "cid"), listed(R.id.show_more));
		type(activity, R.id.username, "an");
		assertEquals(List.of("dan", "ann"), listed(R.id.find));
		// Item 1 is ann, the second match.
		shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(1);
		assertEquals("ann", nextStarted().getStringExtra("username"));
	}
}
