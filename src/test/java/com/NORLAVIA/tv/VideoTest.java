package com.NORLAVIA.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.NORLAVIA.tv.controller.AppSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import host.AppStart;
import webservice.WebServiceStandIn;

/** Jobs 4 (video rows), 5 (video list), 7 (watch a video), 14 (dedicate) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	static final String BILLING = "To continue to enjoy please Click OK!";

	@Before
	public void freshProcess() {
		// the app keeps the chosen category in a static field; a new process starts without one
		AppSingleton.setIdslectedCatagory(null);
	}

	// job 4: three rows from categoryHome; a tap opens the preview with that video
	@Test
	public void videoRowsOpenTheTappedVideo() throws Exception {
		Fragment rows = TestApp.page(TestApp.signIn(), 0);
		AdapterView<?> byViews = list(rows, R.id.mlvItems);
		// byViews comes sorted by times_viewed, highest first, so these are the two most viewed
		// videos.
		assertEquals(Arrays.asList("City Channel Live", "Derby Highlights"), AppStart.texts(byViews).subList(0, 2));
		assertEquals("City Channel Live", AppStart.texts(list(rows, R.id.lvItems1)).get(0));
		assertEquals("Bongo Flava Top Ten", AppStart.texts(list(rows, R.id.lvItems2)).get(0));
		assertEquals(9, byViews.getAdapter().getCount());

		VideoPreviewFragment preview = (VideoPreviewFragment) tap(byViews, 1);
		assertEquals("Derby Highlights", text(preview, R.id.title));
		assertEquals("2480 views", text(preview, R.id.views));
		assertEquals("Football", text(preview, R.id.category));
	}

	// job 4: a "Live Tv" item of the rows also opens the preview, without a view count
	@Test
	public void liveTvItemOfTheRowsOpensThePreview() throws Exception {
		VideoPreviewFragment preview = (VideoPreviewFragment) tap(list(TestApp.page(TestApp.signIn(), 0), R.id.mlvItems), 0);
		assertEquals("City Channel Live", text(preview, R.id.title));
		// A Live Tv item shows an empty views text, not "0 views".
		assertEquals("", text(preview, R.id.views));
		// The preview keeps the plain stream URL; the played URI in watchAVideo also carries &u=
		// with the device id.
		assertEquals("http://203.0.113.12/app/mediapush?m=109", AppSingleton.getVideoURL());
		assertEquals(9, ((ListView) preview.findViewById(R.id.listSuggestedvideos)).getAdapter().getCount());
	}

	// job 5 and its rules: most viewed first; a row shows views, category, elapsed time and mm:ss duration
	@Test
	public void videoListShowsTheMostViewedWithAgeAndDuration() throws Exception {
		AdapterView<?> videos = list(TestApp.page(TestApp.signIn(), 3), R.id.listVideos);
		assertEquals(9, videos.getAdapter().getCount());
		// Durations are mm:ss, with hours added only when needed: 330 s gives 05:30, 245 s gives
		// 04:05, and 3725 s = 1 h 2 min 5 s gives 1:02:05, with the hour not padded.
		assertEquals("City Channel Live", AppStart.texts(row(videos, 0)).get(0));
		// Derby Highlights: 2480 views, uploaded 2024-06-15 18:45:00, 330 s long
		assertEquals(Arrays.asList("05:30", "Derby Highlights", daysAgo("2024-06-15 18:45:00") + " days ago,",
				"2480 views", "Football"), AppStart.texts(row(videos, 1)));
		// Bongo Flava Top Ten: 245 s
		assertEquals("04:05", ((TextView) row(videos, 2).findViewById(R.id.captionDuration)).getText().toString());
		// Taarab Night Live: 3725 s, over an hour
		assertEquals("1:02:05", ((TextView) row(videos, 7).findViewById(R.id.captionDuration)).getText().toString());
	}

	// job 4 rules: rows that could not load (no network) load when the page resumes; the banners stay four
	@Test
	public void videoRowsLoadOnResumeAfterAFailedLoadAndKeepFourBanners() throws Exception {
		TestApp.signIn();
		ShadowConnectivityManager network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
		NetworkInfo up = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		// With no active network the app sees itself offline; up is kept to restore it later.
		network.setActiveNetworkInfo(null);
		// Built after the network is cut, so this home screen's rows fail to load.
		ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
		AppStart.settle();
		Fragment rows = TestApp.page(home.get(), 0);
		// A null adapter means the rows never loaded.
		assertNull(list(rows, R.id.mlvItems).getAdapter());

		network.setActiveNetworkInfo(up);
		// Resuming with the network back must trigger the reload.
		home.pause().resume();
		AppStart.settle();
		assertEquals(9, list(rows, R.id.mlvItems).getAdapter().getCount());
		assertTrue(list(rows, R.id.mlvItems).isEnabled());
		// A second resume must not add the banners again.
		home.pause().resume();
		assertEquals(4, ((ViewFlipper) rows.getView().findViewById(R.id.viewFlipper)).getChildCount());
	}

	// jobs 5 and 14: the row arrow opens the share popup, Share asks for the number, the server's message shows
	@Test
	public void videoListArrowSharesAndDedicates() throws Exception {
		VideoListVerticalActivity list = (VideoListVerticalActivity) TestApp.page(TestApp.signIn(), 3);
		shareRow(list, 1);
		answer("255711111111");
		assertEquals("Video \"Derby Highlights\" has been dedicated to 255711111111", ShadowToast.getTextOfLatestToast());
		assertTrue(WebServiceStandIn.dedications().contains("msisdn=" + TestApp.deviceId()
				+ " aparty=" + TestApp.NUMBER + " bparty=255711111111 videoId=104 category=Football fileName=Derby Highlights"));
		// Sharing row 1 leaves that video's category id as the chosen category.
		assertEquals("21", AppSingleton.getIdslectedCatagory());
	}

	// job 14, error path: the list's dialog sends an empty number; the server refuses: "Video not dedicated"
	@Test
	public void videoListDedicationWithoutNumberIsNotDedicated() throws Exception {
		VideoListVerticalActivity list = (VideoListVerticalActivity) TestApp.page(TestApp.signIn(), 3);
		shareRow(list, 0);
		answer("");
		assertEquals("Video not dedicated", ShadowToast.getTextOfLatestToast());
	}

	// job 7: details, suggestions from the video's category, play
	@Test
	public void watchAVideo() throws Exception {
		VideoPreviewFragment preview = derbyHighlights(TestApp.signIn());
		assertEquals(Arrays.asList("Derby Highlights", "Goal of the Week"),
				titles((ListView) preview.findViewById(R.id.listSuggestedvideos)));
		VideoView video = play(preview);
		assertTrue(video.isPlaying());
		assertEquals("http://203.0.113.12/app/mediapush?m=104&u=" + TestApp.deviceId(),
				shadowOf(video).getVideoURIString());
	}

	// job 7 rule: the unsubscribed get 20 s, then playback stops and the billing prompt shows
	@Test
	public void unsubscribedPlaybackStopsAfter20Seconds() throws Exception {
		// The check is split at 19 s and 1 s to show playback neither stops early nor runs past 20
		// s.
		VideoView video = play(derbyHighlights(TestApp.signIn()));
		idle(Duration.ofSeconds(19));
		assertTrue(video.isPlaying());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idle(Duration.ofSeconds(1));
		assertFalse(video.isPlaying());
		// BILLING must match the app's dialog text word for word.
		assertEquals(BILLING, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// job 7 rule: a paid device plays on
	@Test
	public void paidPlaybackDoesNotStop() throws Exception {
		VideoView video = play(derbyHighlights(paidHome()));
		// 60 s is three times the unsubscribed limit.
		idle(Duration.ofSeconds(60));
		assertTrue(video.isPlaying());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// job 7: the maximize view opens the full screen player with the video
	@Test
	public void fullScreen() throws Exception {
		VideoPreviewFragment preview = derbyHighlights(TestApp.signIn());
		play(preview);
		preview.findViewById(R.id.maximize).performClick();
		Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoStreamScreenNewLandscape.class.getName(), full.getComponent().getClassName());
		assertEquals(AppSingleton.getVideoURL(), full.getStringExtra("selectedURL"));
		VideoView player = (VideoView) AppStart.open(full).findViewById(R.id.video_player);
		assertEquals(AppSingleton.getVideoURL(), shadowOf(player).getVideoURIString());
	}

	// job 7: add to favourites
	@Test
	public void addToFavourites() throws Exception {
		VideoPreviewFragment preview = derbyHighlights(TestApp.signIn());
		preview.findViewById(R.id.txtFavourite).performClick();
		AppStart.settle();
		assertEquals("Video has been added to favourites", ShadowToast.getTextOfLatestToast());
	}

	// job 14: Dedicate on the preview sends the video to the typed number
	@Test
	public void dedicateFromThePreview() throws Exception {
		VideoPreviewFragment preview = derbyHighlights(TestApp.signIn());
		preview.findViewById(R.id.TxtVwdedicate).performClick();
		answer("255722222222");
		assertEquals("Video \"Derby Highlights\" has been dedicated to 255722222222", ShadowToast.getTextOfLatestToast());
		assertTrue(WebServiceStandIn.dedications().contains("msisdn=" + TestApp.deviceId()
				+ " aparty=" + TestApp.NUMBER + " bparty=255722222222 videoId=104 category=Football fileName=Derby Highlights"));
	}

	// job 14 rule: the preview refuses an empty number and sends nothing
	@Test
	public void dedicateWithoutNumberIsRefused() throws Exception {
		VideoPreviewFragment preview = derbyHighlights(TestApp.signIn());
		int sent = WebServiceStandIn.dedications().size();
		preview.findViewById(R.id.TxtVwdedicate).performClick();
		answer("");
		assertEquals("Please enter number", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, WebServiceStandIn.dedications().size());
	}

	// shared steps of VideoTest, CategoryTest and LiveTvTest

	/** A device marked paid before the splash: the app starts on the home screen, subscribed. */
	static HomeTabActivity paidHome() throws Exception {
		String device = "paid-" + System.nanoTime();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
				.setDeviceId(device);
		WebServiceStandIn.markPaid(device);
		// A paid device skips verification, so the splash leads straight to the home screen.
		return (HomeTabActivity) TestApp.startApp();
	}

	static AdapterView<?> list(Fragment fragment, int id) {
		return (AdapterView<?>) fragment.getView().findViewById(id);
	}

	static View row(AdapterView<?> list, int position) {
		// A new row view is built each time, not the one on screen. A click on it reaches only
		// listeners set on the row itself, never the list's item listener.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row and opens the screen it starts. */
	static android.app.Activity tap(AdapterView<?> list, int position) throws Exception {
		// If the tap starts no activity, next() gets a null intent and fails.
		row(list, position).performClick();
		return TestApp.next();
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types the number into the dedication prompt and presses OK. */
	static void answer(String number) throws Exception {
		// Only the latest dialog is read, so the prompt must be the last dialog the app showed.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(number);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.settle();
	}

	static void idle(Duration time) {
		// Moves the main looper clock only; unlike AppStart.settle, it does not wait for
		// background tasks.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	private static VideoPreviewFragment derbyHighlights(HomeTabActivity home) throws Exception {
		return (VideoPreviewFragment) tap(list(TestApp.page(home, 0), R.id.mlvItems), 1);
	}

	/** Presses play; the stream gets ready. */
	private static VideoView play(VideoPreviewFragment preview) {
		preview.findViewById(R.id.play_button).performClick();
		VideoView video = (VideoView) preview.findViewById(R.id.videoView1);
		// The shadow VideoView never prepares a stream, so the listener is called by hand with a
		// null player. This fails if the play click set no listener.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		return video;
	}

	private static void shareRow(VideoListVerticalActivity list, int position) throws Exception {
		row(list(list, R.id.listVideos), position).findViewById(R.id.arrow).performClick();
		assertTrue(list.popupWindow.isShowing());
		ListView share = (ListView) list.popupWindow.getContentView();
		assertEquals("Share", AppStart.texts(share).get(0));
		// Share is the first entry, checked above, so position 0 selects it.
		share.performItemClick(share.getAdapter().getView(0, null, share), 0, 0);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((TextView) row(list, i).findViewById(R.id.TxtVwTitleDetails)).getText().toString());
		return titles;
	}

	private static long daysAgo(String upload) throws Exception {
		// Integer division rounds down to whole days of 86400000 ms; 10.9 days gives 10. Both
		// dates use the JVM's default time zone. The value is worked out at run time, so the
		// expectation holds on any day.
		return (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(upload).getTime()) / 86400000L;
	}
}
