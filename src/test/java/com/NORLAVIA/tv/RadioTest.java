/*
 * Drives the radio page, which is page 2 of the signed-in home screen, using Robolectric's
 * ShadowMediaPlayer in place of a device player. Before each tap, the tap helper registers media
 * info for the station URL so the shadow player can prepare that source. It then settles pending
 * work, so the stream is prepared and playing when the test checks it. Tests move the main looper
 * clock to check the 20-second cutoff for unsubscribed devices, the billing prompt and its failure
 * toast, and pause and resume. Other tests cover a stream that cannot be opened and the player
 * being released when the fragment is removed.
 */
package com.NORLAVIA.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import host.AppStart;

/** Job 9: the radio page of the home screen; the 20-second preview for the unsubscribed. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	/**
	 * The URL of the station in row 1. Media info and exceptions are registered against its data
	 * source.
	 */
	private static final String STATION = "http://media.example/radio/bongobeats.mp3";

	@Test
	public void listsStationsAndPlaysPausesAndResumesTheTappedOne() throws Exception {
		Radio radio = radioPage(TestApp.signIn());
		// The station names in list order, written the way List.toString joins them.
		assertEquals("[Pwani FM, Bongo Beats Radio, Injili Sauti, Michezo Radio]",
				AppStart.texts(radio.getView().findViewById(R.id.radioItems)).toString());

		tap(radio, 1);
		assertEquals("Bongo Beats Radio", ((TextView) radio.getView().findViewById(R.id.title)).getText().toString());
		assertEquals("Now Playing", ((TextView) radio.getView().findViewById(R.id.nowPlaying)).getText().toString());
		// The player's data source must equal the station URL wrapped the same way.
		assertEquals(DataSource.toDataSource(STATION), shadowOf(radio.mPlayer).getDataSource());
		assertTrue(radio.mPlayer.isPlaying());

		View playPause = radio.getView().findViewById(R.id.playPauseButton);
		// Each click toggles playback: the first pauses it and the second resumes it.
		playPause.performClick();
		assertFalse(radio.mPlayer.isPlaying());
		playPause.performClick();
		assertTrue(radio.mPlayer.isPlaying());
	}

	@Test
	public void unsubscribedPlaybackStopsAfterTwentySecondsWithTheBillingPrompt() throws Exception {
		Radio radio = radioPage(TestApp.signIn());
		tap(radio, 1);
		// 19 s of looper time leaves playback running, and one more second reaches the 20 s
		// cutoff.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertTrue(radio.mPlayer.isPlaying());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(radio.mPlayer.isPlaying());
		// The stop also hides the player info layout.
		assertEquals(View.GONE, radio.getView().findViewById(R.id.playerInfoLayout).getVisibility());
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("To continue to enjoy please Click OK!", shadowOf(prompt).getMessage().toString());

		// Confirming the prompt starts the billing request. settle lets the request finish, and
		// its failure shows the toast.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppStart.settle();
		assertEquals("Fail to processs your billing request.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidDevicePlaysWithoutTheStop() throws Exception {
		Radio radio = radioPage(VideoTest.paidHome());
		tap(radio, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(radio.mPlayer.isPlaying());
		// Either no dialog was ever created, or none is still showing after 60 s.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog == null || !dialog.isShowing());
	}

	// job 9 rules: a stream that cannot be opened is not prepared (a device's player would throw)
	@Test
	public void unreachableStationFailsToPlay() throws Exception {
		// Each new shadow player is set to answer calls made in the wrong state as a device would.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// setDataSource on the station URL now throws this IOException, so the stream cannot be
		// opened.
		ShadowMediaPlayer.addException(DataSource.toDataSource(STATION), new IOException("unreachable"));
		Radio radio = radioPage(TestApp.signIn());
		ListView list = (ListView) radio.getView().findViewById(R.id.radioItems);
		// Unlike the tap helper, this click registers no media info, so only the page's own
		// handling of the failure is seen.
		list.getAdapter().getView(1, null, list).findViewById(R.id.radioName).performClick();
		AppStart.settle();
		assertEquals("Fail to play", ((TextView) radio.getView().findViewById(R.id.nowPlaying)).getText().toString());
	}

	// job 9 rules: the player is released with the page
	@Test
	public void playerIsReleasedWithThePage() throws Exception {
		HomeTabActivity home = TestApp.signIn();
		Radio radio = radioPage(home);
		tap(radio, 1);
		MediaPlayer player = radio.mPlayer;
		// Removing the fragment runs its teardown, and executePendingTransactions runs it now. END
		// is the state of a released player.
		home.getSupportFragmentManager().beginTransaction().remove(radio).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	private static Radio radioPage(HomeTabActivity home) throws Exception {
		return (Radio) TestApp.page(home, 2);
	}

	/** Taps the station's name in the list, as the user does; the stream then prepares. */
	private static void tap(Radio radio, int row) throws Exception {
		// Media info of one hour (3600000 ms) with a preparation delay of 0, so the shadow player
		// prepares the stream at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STATION), new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ListView list = (ListView) radio.getView().findViewById(R.id.radioItems);
		list.getAdapter().getView(row, null, list).findViewById(R.id.radioName).performClick();
		// settle runs the pending work, so preparation completes and playback starts before the
		// caller checks it.
		AppStart.settle();
	}
}
