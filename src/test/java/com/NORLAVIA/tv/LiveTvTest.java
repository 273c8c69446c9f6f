package com.NORLAVIA.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import host.AppStart;

/** Job 8 (live TV) and its rule: a chargeable channel gives the unsubscribed 20 s, a free one plays on. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

	private static final String CITY = "http://media.example/live/city/playlist.m3u8";

	// job 8: local and international rows; the first channel plays, then the tapped one
	@Test
	public void liveTvPlaysTheFirstThenTheTappedChannel() throws Exception {
		// Page 1 of the home pager is the live TV page.
		LiveFeedActivity live = live(TestApp.signIn());
		assertEquals(Arrays.asList("City Channel", "Sports Arena", "Bunge Live"),
				AppStart.texts(VideoTest.list(live, R.id.lvItems)));
		assertEquals(Arrays.asList("World News 24", "Music World"), AppStart.texts(VideoTest.list(live, R.id.mlvItems)));
		// Before any tap, the title already names the first local channel.
		assertEquals("City Channel", title(live));

		VideoView video = play(live);
		assertTrue(video.isPlaying());
		assertEquals(CITY, shadowOf(video).getVideoURIString());

		// Position 1 of the international row is Music World.
		video = tap(live, R.id.mlvItems, 1);
		assertTrue(video.isPlaying());
		assertEquals("http://media.example/intl/musicworld/playlist.m3u8", shadowOf(video).getVideoURIString());
		assertEquals("Music World", title(live));
	}

	// rule: a chargeable channel stops for the unsubscribed after 20 s and the billing prompt shows
	@Test
	public void chargeableChannelStopsAfter20SecondsForTheUnsubscribed() throws Exception {
		// Position 1 of the local row is Sports Arena, the chargeable channel here; City Channel
		// at position 0 is the free one that play() starts.
		VideoView video = tap(live(TestApp.signIn()), R.id.lvItems, 1);
		// 19 s and then 1 s more pins the stop to the 20 s mark: not earlier, and not later.
		VideoTest.idle(Duration.ofSeconds(19));
		assertTrue(video.isPlaying());
		VideoTest.idle(Duration.ofSeconds(1));
		assertFalse(video.isPlaying());
		assertEquals(VideoTest.BILLING, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// rule: a free channel plays on for the unsubscribed
	@Test
	public void freeChannelPlaysOnForTheUnsubscribed() throws Exception {
		VideoView video = play(live(TestApp.signIn()));
		// 60 s is well past the 20 s preview, so a stop would have happened by now.
		VideoTest.idle(Duration.ofSeconds(60));
		assertTrue(video.isPlaying());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// rule: a chargeable channel plays on for a paid device
	@Test
	public void chargeableChannelPlaysOnWhenPaid() throws Exception {
		VideoView video = tap(live(VideoTest.paidHome()), R.id.lvItems, 1);
		VideoTest.idle(Duration.ofSeconds(60));
		assertTrue(video.isPlaying());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// job 8: the maximize view opens the full screen player with the channel
	@Test
	public void fullScreen() throws Exception {
		LiveFeedActivity live = live(TestApp.signIn());
		play(live);
		live.getView().findViewById(R.id.maximize).performClick();
		// getNextStartedActivity removes the intent it returns, so it can be read only once.
		Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoStreamScreenNewLandscape1.class.getName(), full.getComponent().getClassName());
		assertEquals(CITY, full.getStringExtra("selectedURL"));
		VideoView player = (VideoView) AppStart.open(full).findViewById(R.id.video_player);
		assertEquals(CITY, shadowOf(player).getVideoURIString());
	}

	private static LiveFeedActivity live(HomeTabActivity home) throws Exception {
		return (LiveFeedActivity) TestApp.page(home, 1);
	}

	private static String title(LiveFeedActivity live) {
		return ((TextView) live.getView().findViewById(R.id.title)).getText().toString();
	}

	/** Presses play; the stream gets ready. */
	private static VideoView play(LiveFeedActivity live) {
		live.getView().findViewById(R.id.play_button).performClick();
		return prepared(live);
	}

	/** Taps a channel of a row; its stream gets ready. */
	private static VideoView tap(LiveFeedActivity live, int row, int position) {
		AdapterView<?> channels = VideoTest.list(live, row);
		VideoTest.row(channels, position).performClick();
		return prepared(live);
	}

	/**
	 * Robolectric's VideoView never prepares a stream by itself, so the test calls the listener
	 * the page registered; it is handed no player.
	 */
	private static VideoView prepared(LiveFeedActivity live) {
		VideoView video = (VideoView) live.getView().findViewById(R.id.videoView1);
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		return video;
	}
}
