/*
 * Hosts the home screen as a ten-page swipeable pager. HomePagerAdapter builds each page fragment
 * from its position and takes the page count and titles from PAGE_TITLES. The options menu has
 * three entries. The search field stores the submitted query in AppSingleton and then starts
 * SearchResultsActivity. Two entries added in code open the favourites and subscription screens.
 * changeFragment lets another component jump to the videos page and refresh it, finding the
 * fragment by the tag that FragmentPagerAdapter gives it.
 */
package com.NORLAVIA.tv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.NORLAVIA.tv.controller.AppSingleton;

/**
 * The home screen: one pager page per section, with the search field, favourites and
 * subscription in the options menu.
 */
public class HomeTabActivity extends AppCompatActivity implements
        SearchView.OnQueryTextListener {

    /**
     * Must equal the position at which getItem returns VideoListVerticalActivity (case 3, titled
     * "Videos"); otherwise the cast in changeFragment finds the wrong fragment.
     */
    private static final int VIDEOS_PAGE = 3;
    /**
     * Menu.FIRST is 1, so these ids are 2 and 3. onOptionsItemSelected matches them, and any other
     * id goes to the default handling.
     */
    private static final int MENU_FAVOURITES = Menu.FIRST + 1;
    private static final int MENU_SUBSCRIPTION = Menu.FIRST + 2;
    /**
     * The array index is the pager position and its length is getCount, so the order must follow
     * the getItem switch. The tenth entry, "Settings", is the page served by the switch's default
     * case.
     */
    private static final String[] PAGE_TITLES = {"Home", "Live TV", "Radio", "Videos",
            "Categories", "Latest", "News", "Politics", "Trending", "Settings"};

    /**
     * Package-visible; tests read its current item to see which page is showing.
     */
    ViewPager mViewPager;
    private SearchView mSearchView;
    /**
     * Kept so a submitted search can collapse the field again.
     */
    private MenuItem mSearchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter uses the support FragmentManager, the same one changeFragment searches by
        // tag.
        mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Shows the video list page and reloads it with the category CategoryListActivity has just
     * stored in AppSingleton.
     */
    public void changeFragment() {
        // Select the page before the lookup below.
        mViewPager.setCurrentItem(VIDEOS_PAGE);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
        VideoListVerticalActivity videos = (VideoListVerticalActivity) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + VIDEOS_PAGE);
        // The fragment may not exist yet or may have no view yet; in either case the refresh is
        // skipped.
        if (videos != null && videos.getView() != null) {
            videos.updateView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu resource must define action_search, because the next line reads its action view
        // without a null check.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setQueryHint("Search For Videos");
        // The search item shows in the action bar when there is room and stays collapsed to its
        // icon until expanded.
        searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        mSearchView.setOnQueryTextListener(this);
        // Taken by index rather than by id, so the first item of the menu is the one collapsed on
        // submit.
        mSearchItem = menu.getItem(0);

        // These items are added in code rather than in the resource, so only these constants
        // identify them.
        menu.add(Menu.NONE, MENU_FAVOURITES, Menu.NONE, "Favourites");
        menu.add(Menu.NONE, MENU_SUBSCRIPTION, Menu.NONE, "Subscription");
        return true;
    }

    /**
     * Returning false keeps the SearchView's default behaviour, and nothing is filtered while
     * typing.
     */
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Collapse the field first so it is closed when the user comes back to this screen.
        if (mSearchItem != null) mSearchItem.collapseActionView();
        // The query reaches the results screen only through AppSingleton; the intent carries no
        // extra.
        AppSingleton.setSearchquery(query);
        Intent intent = new Intent(this, SearchResultsActivity.class);
        startActivity(intent);
        // Returning false tells the SearchView to run its own default submit action as well.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_FAVOURITES:
                startActivity(new Intent(this, FavouritesFeedsFragmentActivity.class));
                return true;
            case MENU_SUBSCRIPTION:
                startActivity(new Intent(this, SubscriptionPageActivity.class));
                return true;
            default:
                // The search item and any other unmatched item fall through to the default
                // handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * FragmentPagerAdapter keeps a fragment once it has been created and calls getItem only for
     * positions that have no fragment yet.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 8 are listed explicitly; position 9 and any other value get the
            // settings fragment.
            switch (position) {
                case 0:
                    return new VideoListingActivity();
                case 1:
                    return new LiveFeedActivity();
                case 2:
                    return new Radio();
                case 3:
                    return new VideoListVerticalActivity();
                case 4:
                    return new CategoryListActivity();
                case 5:
                    return new MainActivity();
                case 6:
                    return new NewsTextFragment();
                case 7:
                    return new PoliticsTextFragment();
                case 8:
                    return new TrendingTextFragment();
                default:
                    return new UserSettingsFragment();
            }
        }

        @Override
        public int getCount() {
            return PAGE_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // There is no bounds check, so position must be below getCount.
            return PAGE_TITLES[position];
        }
    }
}
