/*
 * Checks push registration and messages, and the crash and event reports the app posts, using
 * Robolectric's application, looper and notification shadows. Registration is read back from the
 * shared preferences that the subscription page writes. A broadcast with the receive action must
 * then give exactly one notification, and its content intent must open the splash screen with the
 * message. Each report test counts the reports already collected, triggers one crash or event,
 * settles background work and reads the new report's JSON through newReport. The crash tests
 * replace the process-wide default uncaught-exception handler and restore it in a finally block,
 * so later tests start from the handler they had before.
 */
package com.NORLAVIA.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvovan.Torvovan;
import com.torvovan.TorvovanExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import host.AppStart;
import webservice.WebServiceStandIn;

/** Jobs 18-19: push messages, crash and event reports. */
@RunWith(RobolectricTestRunner.class)
public class PushAndCrashTest {

	/**
	 * The running test application, which supplies every preference, broadcast and system service
	 * used below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Falls back to an empty string when no id is stored, so the startsWith check fails rather
	 * than throwing on null.
	 */
	private String registrationId() {
		return app.getSharedPreferences("TigoApp_prefs", 0).getString("TigoGCM_RegID", "");
	}

	/** The log of the one report the collector got since it held `before`, checked for its mode. */
	private static JsonObject newReport(int before, String eventMode) {
		// Reports build up across the test, so the count is compared with the size taken before
		// the action. reports.get(before) is the first report added after it: with 3 before, the
		// new report is at index 3 of 4.
		List<String> reports = WebServiceStandIn.reports();
		assertEquals(before + 1, reports.size());
		JsonObject request = JsonParser.parseString(reports.get(before)).getAsJsonObject();
		// The request and its nested log both carry the same app id and token, and the log also
		// names the app's package.
		assertEquals("NRLVTV01", request.get("appid").getAsString());
		assertEquals(eventMode, request.get("eventmode").getAsString());
		JsonObject log = request.getAsJsonObject("log");
		assertEquals("NRLVTV01", log.get("apptoken").getAsString());
		assertEquals("com.NORLAVIA.tv", log.get("app_package").getAsString());
		return log;
	}

	@Test
	public void subscriptionPageRegistersAndAMessageShowsANotificationThatOpensTheApp() throws Exception {
		TestApp.subscriptionPage();
		// The id must be the sender string from resources followed by a hyphen. Passing
		// registrationId() as the message shows the actual value if this fails.
		assertTrue(registrationId(), registrationId().startsWith(app.getString(R.string.c2dm_sender) + "-"));

		// The category and package limit delivery to this app's receiver. The main looper must
		// idle so the receiver runs before the notifications are read.
		app.sendBroadcast(new Intent(MainReceiver.RECEIVE).setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("message", "New videos today"));
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("New videos today", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the pending intent starts the activity only once the main looper idles again.
		shown.get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("New videos today", opened.getStringExtra(IConstants.PUSH_MESSAGE));
	}

	@Test
	public void storedRegistrationIdIsNotRequestedAgain() throws Exception {
		TestApp.startApp();
		// An id stored before the subscription page opens must be unchanged after the page has
		// run, which shows no new registration replaced it.
		app.getSharedPreferences("TigoApp_prefs", 0).edit().putString("TigoGCM_RegID", "stored-id").commit();
		AppStart.open(new Intent(app, SubscriptionPageActivity.class));
		assertEquals("stored-id", registrationId());
	}

	/**
	 * The app started with the device's networks named as a device names them (MOBILE, WIFI), which
	 * the reports read; Robolectric's default networks have no type name.
	 */
	private void startNamedNetworks() throws Exception {
		AppStart.install();
		// The network infos exist once install has run. Each then gets the name of its type
		// constant, so type 1 becomes WIFI.
		for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(info.getType()));
	}

	@Test
	public void uncaughtExceptionIsReportedThenHandedToThePreviousHandler() throws Exception {
		startNamedNetworks();
		// The count is taken after setup, so the crash's report is the only new one.
		int reports = WebServiceStandIn.reports().size();
		crashIsHandedOn();
		// Event mode 1 marks a crash report, and its error_dmp holds the stack trace text with the
		// exception's class and message.
		String dump = newReport(reports, "1").get("error_dmp").getAsString();
		assertTrue(dump, dump.contains("java.lang.IllegalStateException: boom"));
	}

	@Test
	public void crashWhoseReportCannotBeBuiltStillReachesThePreviousHandler() throws Exception {
		AppStart.install(); // networks without a type name: gathering the device data throws
		int reports = WebServiceStandIn.reports().size();
		crashIsHandedOn();
		// No report was added, yet crashIsHandedOn has already asserted that the exception reached
		// the previous handler.
		assertEquals(reports, WebServiceStandIn.reports().size());
	}

	/** A thread's uncaught exception, with reporting activated in front of a handler, reaches that handler. */
	private void crashIsHandedOn() throws Exception {
		// The app's reporting handler is expected to be installed already. It is saved so the
		// finally block can put it back.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(before instanceof TorvovanExceptionHandler);
		final AtomicReference<Throwable> previous = new AtomicReference<Throwable>();
		// This recording handler is in place when onCreate runs, so it becomes the previous
		// handler that reporting must hand the exception to.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				previous.set(e);
			}
		});
		try {
			// as at the process start: the app class activates reporting in front of the handler there
			app.onCreate();
			// onCreate has put a new reporting handler in front of the recording one.
			assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof TorvovanExceptionHandler);
			final IllegalStateException crash = new IllegalStateException("boom");
			Thread thread = new Thread(new Runnable() {
				public void run() {
					// The exception is uncaught on the new thread, so it goes to the default
					// handler.
					throw crash;
				}
			});
			thread.start();
			// join waits for the thread to end, and settle then lets the report's background post
			// finish before the checks.
			thread.join();
			AppStart.settle();
			// assertSame requires the exact exception object, not a wrapper.
			assertSame(crash, previous.get());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void sendEventPostsAnEventReport() throws Exception {
		startNamedNetworks();
		int reports = WebServiceStandIn.reports().size();
		Torvovan.sendEvent("watched", "video");
		AppStart.settle();
		// Event mode 2 marks an event report, and its error_dmp is empty.
		assertEquals("", newReport(reports, "2").get("error_dmp").getAsString());
	}
}
