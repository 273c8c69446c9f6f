/*
 * Covers search submitted through the SearchView in the home screen's options menu, and the
 * favourites list reached from the same menu. The search helper sets the query with submit on,
 * which starts the results activity that TestApp.next then returns. titles reads every row's title
 * by building each row from the list adapter. Other tests check the per-row popup, row recycling
 * between video and live items, and adding a favourite from a video screen. The rest check the
 * empty-favourites alert and a favourites fragment removed while its load result is still waiting
 * on the main looper.
 */
package com.NORLAVIA.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppStart;

/** Jobs 12 and 13: search from the home screen's menu, and the device's favourites. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFavouritesTest {

	@Test
	public void searchListsTheMatchingVideos() throws Exception {
		SearchResultsActivity results = search(TestApp.signIn(), "derby");
		// The toolbar title is a fixed prefix followed by the query as typed.
		assertEquals("Results For derby", ((TextView) results.findViewById(R.id.toolbar_title)).getText().toString());
		assertEquals(Arrays.asList("Derby Highlights"), titles(results));
	}

	@Test
	public void searchWithoutResultsSaysNoVideos() throws Exception {
		SearchResultsActivity results = search(TestApp.signIn(), "zzz");
		// With no match, the results screen shows a toast and finishes itself instead of showing
		// an empty list.
		assertEquals("No Videos!", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isFinishing());
	}

	@Test
	public void rowArrowPopupNamesThatRowsVideo() throws Exception {
		SearchResultsActivity results = search(TestApp.signIn(), "replay");
		ListView list = (ListView) results.findViewById(R.id.listVideos);
		// The arrow clicked is row 1's, so the popup toast must name row 1's video, not row 0's.
		list.getAdapter().getView(1, null, list).findViewById(R.id.arrow).performClick();
		assertTrue(results.popupWindow.isShowing());
		ListView popup = (ListView) results.popupWindow.getContentView();
		// performItemClick on popup entry 0 calls the popup's item listener directly.
		popup.performItemClick(popup.getAdapter().getView(0, null, popup), 0, 0);
		assertEquals("Market Day Comedy Replay", ShadowToast.getTextOfLatestToast());
	}

	// a row used for a video, then a live item, then a video again shows only the item it holds
	@Test
	public void recycledRowKeepsNothingOfItsLastItem() throws Exception {
		ListView list = (ListView) search(TestApp.signIn(), "live").findViewById(R.id.listVideos);
		View row = list.getAdapter().getView(0, null, list); // Taarab Night Live
		row = list.getAdapter().getView(1, row, list); // City Channel Live
		// A live item has no duration, so the caption must be empty rather than left over from row
		// 0's video.
		assertEquals("", ((TextView) row.findViewById(R.id.captionDuration)).getText().toString());
		row = list.getAdapter().getView(0, row, list);
		// Rebinding row 0's video must show the views text again, whatever the live item did to
		// it.
		assertEquals(View.VISIBLE, row.findViewById(R.id.TxtVwViewsDetails).getVisibility());
	}

	@Test
	public void favouriteAddedFromTheVideoIsListed() throws Exception {
		HomeTabActivity home = TestApp.signIn();
		ListView found = (ListView) search(home, "goal").findViewById(R.id.listVideos);
		// Tapping the first result opens the video screen, which TestApp.next returns.
		found.getAdapter().getView(0, null, found).performClick();
		VideoPreviewFragment video = (VideoPreviewFragment) TestApp.next();
		video.findViewById(R.id.txtFavourite).performClick();
		// settle lets the add request finish before its toast is read.
		AppStart.settle();
		assertEquals("Video has been added to favourites", ShadowToast.getTextOfLatestToast());

		// The favourites list is opened from the menu after the add, so it includes the video just
		// added.
		assertEquals(Arrays.asList("Goal of the Week"), titles(favourites(home)));
	}

	// the list closed while the device's favourites are on their way: the late answer shows no dialog
	@Test
	public void favouritesClosedWhileLoading() throws Exception {
		TestApp.signIn();
		// The paused executor holds every AsyncTask's background work until runAll, so the test
		// decides when the load runs.
		PausedExecutorService network = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(network);
		FragmentManager screen = Robolectric.buildActivity(FavouritesFeedsFragmentActivity.class).setup().get()
				.getSupportFragmentManager();
		// runAll completes the background load, but its result is still queued on the main looper.
		network.runAll();
		// The fragment is removed before that result is delivered. idle then delivers it to a
		// fragment that is no longer attached.
		screen.beginTransaction().remove(screen.findFragmentById(R.id.Container_favourites)).commit();
		screen.executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog is still the load's progress dialog, so the late result opened no
		// alert.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void noFavouritesSaysSo() throws Exception {
		favourites(TestApp.signIn());
		// This freshly signed-in device has no favourites, so the screen shows the alert instead
		// of rows.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Sorry!!! You do not have Favourites Video", shadowOf(dialog).getMessage().toString());
	}

	/** Types the query into the search field of the home screen's menu and submits it. */
	private static SearchResultsActivity search(HomeTabActivity home, String query) throws Exception {
		Menu menu = shadowOf(home).getOptionsMenu();
		SearchView field = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// Passing true submits the query, which starts the results activity.
		field.setQuery(query, true);
		return (SearchResultsActivity) TestApp.next();
	}

	/** The home screen's menu item Favourites. */
	private static Activity favourites(HomeTabActivity home) throws Exception {
		Menu menu = shadowOf(home).getOptionsMenu();
		// The item is found by its title rather than its menu position.
		for (int i = 0; i < menu.size(); i++)
			if ("Favourites".equals(menu.getItem(i).getTitle().toString()))
				home.onOptionsItemSelected(menu.getItem(i));
		return TestApp.next();
	}

	private static List<String> titles(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listVideos);
		List<String> titles = new ArrayList<String>();
		// Each row is built with a null convertView, so no recycled row can carry over an old
		// title.
		for (int row = 0; row < list.getAdapter().getCount(); row++)
			titles.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.TxtVwTitleDetails))
					.getText().toString());
		return titles;
	}
}
