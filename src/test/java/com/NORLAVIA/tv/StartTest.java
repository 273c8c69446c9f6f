/*
 * Tests app start, phone-number verification and the home screen. Results are read from the app's
 * shared preferences, started-activity intents, toasts and the web service's record of the numbers
 * and codes it was sent. TestApp helpers take the device to a chosen point: startApp for a fresh
 * launch, numberSent for a verification screen whose number has been sent, and signIn for a
 * verified device on the home screen. One test runs the HttpService intent service by hand to show
 * that the code check finishes before home opens. Another removes the active network before
 * launch.
 */
package com.NORLAVIA.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.NORLAVIA.tv.controller.HttpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppStart;
import webservice.WebServiceStandIn;

/** Jobs 1-3: start, phone verification, home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Every helper below reads this application's preferences and its queue of started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private String saved(String key) {
		// Returns null for a key never written, so a missing reply makes the contains checks throw
		// rather than pass.
		return app.getSharedPreferences("TigoApp_prefs", 0).getString(key, null);
	}

	private Intent nextStarted() {
		// Each call takes one intent off the queue, so later calls see later started activities.
		// It returns null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void newDeviceIsSentToVerificationWithIdAndReplySaved() throws Exception {
		Activity screen = TestApp.startApp();
		assertTrue(screen instanceof verification);
		assertFalse(TestApp.deviceId().isEmpty());
		// A new device lands on verification, and the saved reply has status new and carries plan
		// data.
		assertTrue(saved("subscriptiondetails").contains("\"status\":\"new\""));
		assertTrue(saved("subscriptiondetails").contains("\"planData\""));
	}

	@Test
	public void verifiedDeviceStartsAtHomeUnderTheSameId() throws Exception {
		TestApp.signIn();
		String device = TestApp.deviceId();
		assertTrue(TestApp.startApp() instanceof HomeTabActivity);
		assertEquals(device, TestApp.deviceId());
		// After restarting, the saved reply has status false and holds the verified number.
		assertTrue(saved("subscriptiondetails").contains("\"status\":\"false\""));
		assertTrue(saved("subscriptiondetails").contains("\"number\":\"" + TestApp.NUMBER + "\""));
	}

	@Test
	public void startWithoutNetworkShowsTheConnectivityDialog() throws Exception {
		AppStart.install();
		// A null active network means no connectivity to the app, so launch shows the dialog and
		// starts nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppStart.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertEquals("Please check your internet connectivity!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(nextStarted());
	}

	@Test
	public void verificationSendsTheNumberAndTheCodeOpensHome() throws Exception {
		HomeTabActivity home = TestApp.signIn();
		// The number typed during signIn is the one the web service recorded for this device.
		assertEquals(TestApp.NUMBER, WebServiceStandIn.sentNumber(TestApp.deviceId()));
		assertFalse(home.isFinishing());
	}

	// job 2: the service lasts until the server has answered, so home follows as soon as it ends
	@Test
	public void codeIsCheckedBeforeTheServiceEnds() throws Exception {
		verification screen = TestApp.numberSent();
		((EditText) screen.findViewById(R.id.editTextOtp)).setText(WebServiceStandIn.sentCode(TestApp.deviceId()));
		// The code typed above is the one the web service recorded as sent to this device.
		screen.findViewById(R.id.btnVerifyOtp).performClick();
		// The verify click only queued the service. Building it by hand runs handleIntent to
		// completion and destroys it, so home must be started as soon as the main looper idles.
		Robolectric.buildIntentService(HttpService.class, shadowOf(app).getNextStartedService()).create().handleIntent().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		verification screen = TestApp.numberSent();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutOtp).getVisibility());
		((EditText) screen.findViewById(R.id.editTextOtp)).setText("0000");
		screen.findViewById(R.id.btnVerifyOtp).performClick();
		AppStart.settle();
		assertEquals("Wrong OTP!", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void emptyNumberIsRefused() throws Exception {
		verification screen = (verification) TestApp.startApp();
		// Sending with the number field empty is refused before any request, so no code is
		// recorded for the device.
		screen.findViewById(R.id.btnSendNumber).performClick();
		AppStart.settle();
		assertEquals("Please enter number", ShadowToast.getTextOfLatestToast());
		assertNull(WebServiceStandIn.sentCode(TestApp.deviceId()));
		// The code layout is either hidden or gone.
		assertTrue(screen.findViewById(R.id.layoutOtp).getVisibility() != View.VISIBLE);
	}

	@Test
	public void homeScreenHasItsPagesAndMenu() throws Exception {
		HomeTabActivity home = TestApp.signIn();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// There are ten pages, and the last one, index 9, is Settings.
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals("Settings", pager.getAdapter().getPageTitle(9));

		Menu menu = shadowOf(home).getOptionsMenu();
		assertEquals("Search", menu.getItem(0).getTitle());
		((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("goal", true);
		assertEquals(SearchResultsActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("goal", com.NORLAVIA.tv.controller.AppSingleton.getSearchquery());
		// Items 1 and 2 open the favourites and subscription screens, in menu order.
		menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
		assertEquals(FavouritesFeedsFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
		menu.performIdentifierAction(menu.getItem(2).getItemId(), 0);
		assertEquals(SubscriptionPageActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
