package com.NORLAVIA.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.NORLAVIA.tv.controller.AppSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppStart;


/** Jobs 10 and 11: the text lists of the home screen (Latest, News, Politics, Trending) and an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Pager positions of the text-list pages on the home screen.
	 */
	private static final int LATEST = 5, NEWS = 6, POLITICS = 7, TRENDING = 8;

	/**
	 * articleSharesBillsAndListsSuggestions sets a category; clearing it here keeps the Latest
	 * list independent of which test ran before.
	 */
	@Before
	public void freshProcess() {
		// a new process: no video category chosen yet (the Latest list follows that choice)
		AppSingleton.setIdslectedCatagory(null);
	}

	@Test
	public void eachListShowsItsArticlesAndATapOpensTheArticle() throws Exception {
		HomeTabActivity home = TestApp.signIn();
		// Latest holds the News, Politics and Trending articles in that order, plus one article
		// that none of those three lists.
		assertEquals(Arrays.asList("New bus lanes open in the city", "Rains expected along the coast",
				"Budget debate opens in parliament", "Local elections set for November",
				"Derby ticket queue stretches for a kilometre", "Comedian's market sketch goes viral",
				"Marathon route announced"), // its category "TigoSports" has no word after the prefix
				column(list(home, LATEST), R.id.news));
		assertEquals(Arrays.asList("New bus lanes open in the city", "Rains expected along the coast"),
				column(list(home, NEWS), R.id.news));
		assertEquals(Arrays.asList("Budget debate opens in parliament", "Local elections set for November"),
				column(list(home, POLITICS), R.id.news));
		assertEquals(Arrays.asList("Derby ticket queue stretches for a kilometre", "Comedian's market sketch goes viral"),
				column(list(home, TRENDING), R.id.news));

		ListView trending = list(home, TRENDING);
		// Row 1 of Trending is the second article; any row opens the article screen.
		trending.getAdapter().getView(1, null, trending).performClick();
		assertEquals(TextDetailActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void articleShowsTitleAuthorTextAndPictureAndCountsAView() throws Exception {
		HomeTabActivity home = TestApp.signIn();
		ListView news = list(home, NEWS);
		// The newsname view of a row holds its view count as text such as "12 views".
		String viewsBefore = column(news, R.id.newsname).get(0);
		news.getAdapter().getView(0, null, news).performClick();

		TextDetailActivity article = (TextDetailActivity) TestApp.next();
		assertEquals("New bus lanes open in the city", text(article, R.id.title));
		assertTrue(text(article, R.id.uploadAuthor).endsWith(" days ago by City Desk"));
		assertTrue(text(article, R.id.desc).startsWith("The first two rapid bus lanes opened this morning"));
		assertEquals(View.VISIBLE, article.findViewById(R.id.image).getVisibility());

		// the next time the list loads (the app started again) it shows the counted view
		String viewsAfter = column(list((HomeTabActivity) TestApp.startApp(), NEWS), R.id.newsname).get(0);
		// The suffix is stripped, the number parsed and one added: "12 views" must come back as
		// "13 views".
		assertEquals((Integer.parseInt(viewsBefore.replace(" views", "")) + 1) + " views", viewsAfter);
	}

	// jobs 14 and 16 from the article screen: its Share popup asks for the number, its billing prompt
	// charges; a chosen video category's videos load into its suggestions list
	@Test
	public void articleSharesBillsAndListsSuggestions() throws Exception {
		ListView news = list(TestApp.signIn(), NEWS);
		news.getAdapter().getView(0, null, news).performClick();
		TextDetailActivity article = (TextDetailActivity) TestApp.next();

		// The popup is built directly rather than through its button; item 0 asks for the number
		// in a dialog.
		ListView share = (ListView) article.popupWindowShare().getContentView();
		share.performItemClick(share.getAdapter().getView(0, null, share), 0, 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		article.billingAlert();
		// The positive button sends the charge; the toast expected here is the failure message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.settle();
		assertEquals("Fail to processs your billing request.", ShadowToast.getTextOfLatestToast());

		AppSingleton.setSelectedVideocategy("Football");
		AppSingleton.setIdslectedCatagory("21");
		// getVideoDetails is an inner class, so it is created on this article with article.new;
		// settle runs the task and its result.
		article.new getVideoDetails().execute();
		AppStart.settle();
		// Category "21" gives two suggested videos.
		assertEquals(2, ((ListView) article.findViewById(R.id.listSuggestedvideos)).getAdapter().getCount());
	}

	/** The article list of a home-screen page, loaded. */
	private static ListView list(HomeTabActivity home, int page) throws Exception {
		return (ListView) TestApp.page(home, page).getView().findViewById(R.id.listVideos);
	}

	/** The text of one view in every row of the list. */
	private static List<String> column(ListView list, int id) {
		// Each getView call with no old view inflates a fresh row, so no row carries text from
		// another.
		List<String> texts = new ArrayList<String>();
		for (int row = 0; row < list.getAdapter().getCount(); row++)
			texts.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	private static String text(TextDetailActivity article, int id) {
		return ((TextView) article.findViewById(id)).getText().toString();
	}
}
