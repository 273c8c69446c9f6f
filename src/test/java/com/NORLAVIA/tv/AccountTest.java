/*
 * Robolectric tests for the subscription page, the billing prompt that stops a video preview, and
 * the settings page. TestApp signs in and reaches pages, and AppStart.settle runs pending work
 * after a click. Dialogs and toasts are read through their shadows, and started activities through
 * the application's shadow.
 */
package com.NORLAVIA.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import host.AppStart;
import webservice.WebServiceStandIn;

/** Jobs 15-17: subscribe, pay (through the video preview's billing prompt), user settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Intents started by any screen are read from this application's shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The first video of the home rows, played until the preview stops at the billing prompt. */
	private VideoPreviewFragment playUntilBillingPrompt() throws Exception {
		// Path: home page, first item of the row list, the preview screen that click opens, then
		// playback.
		HomeTabActivity home = TestApp.signIn();
		TwoWayView row = (TwoWayView) TestApp.page(home, 0).getView().findViewById(R.id.mlvItems);
		row.getAdapter().getView(0, null, row).performClick();
		// TestApp.next returns the screen started by the click above.
		VideoPreviewFragment preview = (VideoPreviewFragment) TestApp.next();
		play(preview);
		// The prompt has to appear within the 20 seconds that play advances the clock.
		assertEquals("To continue to enjoy please Click OK!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		return preview;
	}

	private static void play(VideoPreviewFragment preview) throws Exception {
		preview.findViewById(R.id.play_button).performClick();
		// Robolectric's VideoView does not prepare media, so the stored prepared listener is
		// called by hand to start playback.
		shadowOf((VideoView) preview.findViewById(R.id.videoView1)).getOnPreparedListener().onPrepared(null);
		// Advances the main looper clock by 20 seconds, running any delayed tasks due in that
		// time, such as the preview stop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
	}

	private static void clickOk() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle runs the work that the OK click starts, so the assertions see its results.
		AppStart.settle();
	}

	@Test
	public void choosingAPlanShowsPaymentInstructionsAndOkDialsThePaymentCode() throws Exception {
		SubscriptionPageActivity page = TestApp.subscriptionPage();
		ListView plans = (ListView) page.findViewById(R.id.subscriptionOptionsList);
		// The plans appear in list order; position 1 below picks the 2000 weekly plan.
		assertEquals(Arrays.asList("Tzs. 500 for Daily", "Tzs. 2000 for Weekly", "Tzs. 6000 for Monthly"),
				AppStart.texts(plans));
		// Position 1 with id 0 selects the second row as the chosen plan.
		plans.performItemClick(plans.getAdapter().getView(1, null, plans), 1, 0);
		page.findViewById(R.id.Btnsubmit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The instructions carry the cost, the reference number and the duration, which is 7 days
		// for the weekly plan.
		assertTrue(message, message.contains("Tzs  2000") && message.contains("Reference Number 9102") && message.contains("7 days"));
		clickOk();
		// OK starts a call intent whose tel data holds the payment code.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		assertEquals("*150*00#", call.getData().getSchemeSpecificPart());
	}

	@Test
	public void submitWithoutAPlanIsRefused() throws Exception {
		SubscriptionPageActivity page = TestApp.subscriptionPage();
		// Reset so that a dialog left by earlier work does not count; the null check below then
		// proves no dialog was opened.
		ShadowAlertDialog.reset();
		page.findViewById(R.id.Btnsubmit).performClick();
		assertEquals("Please select subscription plan to continue", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void paidDeviceIsSavedAsSubscribedAndPlaysWithoutTheStop() throws Exception {
		VideoPreviewFragment preview = playUntilBillingPrompt();
		// The device is marked paid before OK, so the billing request that follows succeeds.
		WebServiceStandIn.markPaid(TestApp.deviceId());
		clickOk();
		// The subscription reply saved in the preferences now has status "true".
		assertTrue(app.getSharedPreferences("TigoApp_prefs", 0).getString("subscriptiondetails", "")
				.contains("\"status\":\"true\""));
		// The prompt is kept so the test can check that a second playback opens no new dialog.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		play(preview);
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unpaidBillingFails() throws Exception {
		playUntilBillingPrompt();
		clickOk();
		// Without markPaid the request fails, and the saved status stays "new".
		assertEquals("Fail to processs your billing request.", ShadowToast.getTextOfLatestToast());
		assertTrue(app.getSharedPreferences("TigoApp_prefs", 0).getString("subscriptiondetails", "")
				.contains("\"status\":\"new\""));
	}

	@Test
	public void settingsShowPlanExpiryAndContactsThatOpenTheirIntents() throws Exception {
		// Page 9 is the pager's last page, the settings fragment.
		Fragment settings = TestApp.page(TestApp.signIn(), 9);
		List<String> texts = AppStart.texts(settings.getView());
		// containsAll ignores order and any other texts on the page.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Monthly", "2024-07-31", "support@norlavia.example")));
		settings.getView().findViewById(R.id.btnFb).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The social button opens a VIEW intent for its profile link.
		assertEquals("http://facebook.example/norlavia.tv", intent.getDataString());
		settings.getView().findViewById(R.id.btnTwitter).performClick();
		// For the second social button only the link is checked.
		assertEquals("http://twitter.example/norlaviatv", shadowOf(app).getNextStartedActivity().getDataString());
		settings.getView().findViewById(R.id.TxtVwemail).performClick();
		intent = shadowOf(app).getNextStartedActivity();
		// Tapping the email text sends ACTION_SEND with the address as the first EXTRA_EMAIL
		// entry.
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("support@norlavia.example", intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}
}
