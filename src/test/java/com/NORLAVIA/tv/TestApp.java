package com.NORLAVIA.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import host.AppStart;
import webservice.WebServiceStandIn;

/** Shared steps of the job tests: the app started from its launcher, and a device that verified its number. */
class TestApp {

	static final String NUMBER = "255700000001";

	/** Launches the launcher's activity (the splash) and returns the screen it opened, settled. */
	static Activity startApp() throws Exception {
		AppStart.open(AppStart.install().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		return next();
	}

	/** The activity the app started last, opened as the system would, settled. */
	static Activity next() throws Exception {
		// Each call takes one started intent off the queue. With none left, the intent is null and
		// open fails on it.
		return AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Starts the app and goes through verification with NUMBER and the SMS code; returns the home screen. */
	static HomeTabActivity signIn() throws Exception {
		verification screen = numberSent();
		((EditText) screen.findViewById(R.id.editTextOtp)).setText(WebServiceStandIn.sentCode(deviceId()));
		screen.findViewById(R.id.btnVerifyOtp).performClick();
		AppStart.settle();
		return (HomeTabActivity) next();
	}

	/** Starts the app and sends NUMBER from the verification screen; returns that screen, settled. */
	static verification numberSent() throws Exception {
		verification screen = (verification) startApp();
		((EditText) screen.findViewById(R.id.editTextMobile)).setText(NUMBER);
		screen.findViewById(R.id.btnSendNumber).performClick();
		AppStart.settle();
		return screen;
	}

	/** Signs in and opens the subscription page from the home screen's menu, settled. */
	static SubscriptionPageActivity subscriptionPage() throws Exception {
		Menu menu = shadowOf(signIn()).getOptionsMenu();
		// The subscription page is taken to be the third item of the options menu.
		menu.performIdentifierAction(menu.getItem(2).getItemId(), 0);
		return (SubscriptionPageActivity) next();
	}

	/** The home screen's pager page, shown as the user swipes to it. */
	static Fragment page(HomeTabActivity home, int page) throws Exception {
		home.mViewPager.setCurrentItem(page);
		AppStart.settle();
		// Null when no fragment holds this tag yet.
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
	}

	/** The device id the splash saved. */
	static String deviceId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("TigoApp_prefs", 0).getString("DeviceId", "");
	}
}
