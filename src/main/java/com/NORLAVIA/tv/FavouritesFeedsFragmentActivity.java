/*
 * Hosts FavaouritesFragment in a container under an action bar that has up navigation and a
 * settings icon, plus two radio buttons that close the activity. On first creation the fragment is
 * added. After recreation it is looked up instead, because the fragment manager restores it. Back
 * navigation pops the fragment back stack before finishing. startTransition lets callers stack
 * more fragments in the same container.
 */
package com.NORLAVIA.tv;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class FavouritesFeedsFragmentActivity extends FragmentActivity {
	public RadioButton rdBtnCategories;
	public RadioButton rdBtnLiveFeed;
	public ActionBar actionbar;
	public FragmentManager fm;
	private FavaouritesFragment favouitesfragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite_videos);
		initialiseLayout(savedInstanceState);
		setListeners();

	}

	private void initialiseLayout(Bundle savedInstanceState) {
		fm = getSupportFragmentManager();
		// On recreation the FragmentManager has already restored the fragment, so adding a new one
		// would place a second copy in the container.
		if (savedInstanceState != null) {
			favouitesfragment = (FavaouritesFragment) getSupportFragmentManager()
					.findFragmentById(R.id.Container_favourites);
		} else {
			favouitesfragment = new FavaouritesFragment();
			// Not put on the back stack, so with only this fragment shown the entry count is zero
			// and back finishes the activity.
			fm.beginTransaction().add(R.id.Container_favourites, favouitesfragment).commit();
		}
		actionbar = getActionBar();
		Drawable background = getResources().getDrawable(
				R.drawable.actionbar_background);
		actionbar.setBackgroundDrawable(background);
		actionbar.setTitle("My Favourites");
		// Pressing the up arrow arrives as android.R.id.home in onOptionsItemSelected.
		actionbar.setDisplayHomeAsUpEnabled(true);

		actionbar.setDisplayUseLogoEnabled(true);
		actionbar.setDisplayShowTitleEnabled(true);

		rdBtnCategories = (RadioButton) findViewById(R.id.btnAll);
		rdBtnLiveFeed = (RadioButton) findViewById(R.id.btnPicture);
		// Both buttons share one listener, which tells them apart by view id.
		rdBtnCategories
				.setOnCheckedChangeListener(btnNavBarOnCheckedChangeListener);
		rdBtnLiveFeed
				.setOnCheckedChangeListener(btnNavBarOnCheckedChangeListener);
	}

	private void setListeners() {
		// After each back-stack change, checks the fragment now in the container. Only when its
		// simple class name matches "LiveFeedFragment", ignoring case, does it call
		// onFragmentResume.
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				Fragment fr = fm.findFragmentById(R.id.Container_favourites);
				if (fr != null) {
					if (fr.getClass().getSimpleName()
							.equalsIgnoreCase("LiveFeedFragment")) {
						FavaouritesFragment currFrag = (FavaouritesFragment) getSupportFragmentManager()
								.findFragmentById(R.id.Container_favourites);
						currFrag.onFragmentResume();
					}
				}
			}
		});
	}

	private RadioButton.OnCheckedChangeListener btnNavBarOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Whichever of the two buttons becomes checked, the result is the same: this activity
			// finishes.
			if (isChecked && buttonView.getId() == R.id.btnAll) {
				finish();
			}

			if (isChecked && buttonView.getId() == R.id.btnPicture) {
				finish();
			}

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Group 0, id 0, order 0; id 0 has no case in onOptionsItemSelected, so its selection goes
		// to the superclass.
		menu.add(0, 0, 0, "settings")
				.setIcon(R.drawable.ic_userr)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {

		// Up is treated the same as the back key.
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}

	@Override
	public void onBackPressed() {
		// Zero entries means only the initially added fragment is showing, so the activity closes.
		if (fm.getBackStackEntryCount() == 0) {
			this.finish();
		} else {
			// Pops synchronously, so the container shows the previous fragment before this method
			// returns.
			fm.popBackStackImmediate();
		}
	}

	/**
	 * Uses add, not replace, so the earlier fragment stays underneath. addToBackStack lets back
	 * remove the new one. commitAllowingStateLoss permits committing after state is saved, though
	 * the transaction may then be lost on restore.
	 */
	public void startTransition(Fragment fragment) {

		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.Container_favourites, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

}
