/*
 * Robolectric tests for the categories page at pager position 4. Group and child names are read
 * from views built by the adapter. Tapping a child must switch the pager to page 3 and fill its
 * video list. The second test checks that a name prefix shown in the category list is removed from
 * the video rows.
 */
package com.NORLAVIA.tv;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.NORLAVIA.tv.controller.AppSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppStart;

/** Job 6 (categories) and the "Tigo " prefix rule. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	private HomeTabActivity home;
	private ExpandableListView categories;

	@Before
	public void categoriesPage() throws Exception {
		// Clears the static selection so a category chosen in an earlier test does not carry over.
		AppSingleton.setIdslectedCatagory(null);
		home = TestApp.signIn();
		// Reads the fragment's list field directly rather than searching the view tree.
		categories = ((CategoryListActivity) TestApp.page(home, 4)).mListVwCategories;
	}

	// job 6: categories and subcategories from the saved reply; a subcategory opens its video list
	@Test
	public void subcategoryOpensItsVideoList() throws Exception {
		ExpandableListAdapter adapter = categories.getExpandableListAdapter();
		List<String> groups = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			groups.add(name(adapter.getGroupView(g, false, null, categories)));
		assertEquals(Arrays.asList("Music", "Sports", "Entertainment", "Live"), groups);
		assertEquals(Arrays.asList("Football", "Boxing"), children(1));

		openSubcategory(1, 0);
		// 3 is the videos page, which the subcategory click is expected to select.
		assertEquals(3, home.mViewPager.getCurrentItem());
		AdapterView<?> videos = VideoTest.list(TestApp.page(home, 3), R.id.listVideos);
		assertEquals(2, videos.getAdapter().getCount());
		// The first two texts of each video row are the duration and then the title.
		assertEquals(Arrays.asList("05:30", "Derby Highlights"), AppStart.texts(VideoTest.row(videos, 0)).subList(0, 2));
		assertEquals(Arrays.asList("01:35", "Goal of the Week"), AppStart.texts(VideoTest.row(videos, 1)).subList(0, 2));
	}

	// rule: the category list names the subcategory as the server does, its videos show it without "Tigo "
	@Test
	public void tigoPrefixIsStrippedFromVideoCategories() throws Exception {
		// The category list keeps the server's full name, prefix included, for child 0 of group 0.
		assertEquals(Arrays.asList("Tigo Hits", "Gospel"), children(0));
		openSubcategory(0, 0);
		AdapterView<?> videos = VideoTest.list(TestApp.page(home, 3), R.id.listVideos);
		assertEquals(2, videos.getAdapter().getCount());
		// Both video rows show the category label with the prefix removed.
		for (int i = 0; i < 2; i++)
			assertEquals("Hits", ((TextView) VideoTest.row(videos, i).findViewById(R.id.TxtVwCategoriesDetails))
					.getText().toString());
	}

	private List<String> children(int group) {
		ExpandableListAdapter adapter = categories.getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int c = 0; c < adapter.getChildrenCount(group); c++)
			names.add(name(adapter.getChildView(group, c, false, null, categories)));
		return names;
	}

	private void openSubcategory(int group, int child) throws Exception {
		// Clicking the built child view fires the listener set in getChildView; settle then runs
		// the loading that follows.
		categories.getExpandableListAdapter().getChildView(group, child, false, null, categories).performClick();
		AppStart.settle();
	}

	private static String name(android.view.View row) {
		// Group and child rows both carry TxtVwCategories, because they come from one layout.
		return ((TextView) row.findViewById(R.id.TxtVwCategories)).getText().toString();
	}
}
