/*
 * Drives MainActivity through Robolectric as a user would and checks what shows, sounds and
 * buzzes. Before each test, launch() records every MediaPlayer in creation order, gives each a
 * one-second sound and builds the activity. Tests then move the pager, touch views through
 * touch(), advance the main looper's clock and inspect the skin's background resource, the shadow
 * vibrator, the newest player's state and source, and log lines, with checkPress bundling
 * everything one press should do. lastPlayer() assumes the touch just sent made the newest player.
 */
package com.seldetro.car.key.simulator.free;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's jobs, each run as a person would: MainActivity started, a remote reached through the
 * pager, buttons touched, time moved on.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * All three tables are indexed by pager position in KeyPagerAdapter's order, so index 2
     * belongs to KeyFourFragment.
     */
    static final int[] SKINS = {R.id.oneskin, R.id.twoskin, R.id.fourskin, R.id.fiveskin, R.id.sixskin, R.id.sevenskin};
    /**
     * The drawable each remote's skin flashes after a press; on pages 1 and 4 it is also the
     * alarm's lit frame.
     */
    static final int[] BLINKS = {R.drawable.twored, R.drawable.twobottompressed, R.drawable.keyfivepressed,
            R.drawable.keyonepressed, R.drawable.sixalarmred, R.drawable.keysevenpressed};
    /**
     * One sound-playing button per remote, for tests where any press will do.
     */
    static final int[] FIRST_BUTTONS = {R.id.onetopbutton, R.id.twotopbutton, R.id.fourtopbutton, R.id.fivetopbutton,
            R.id.sixlefttopbutton, R.id.seventopbutton};

    /**
     * The soundtrack is entry 0, so after launch the list is never empty and lastPlayer() is the
     * newest player.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    MainActivity activity;
    ViewPager pager;
    ShadowVibrator vibrator;

    @Before
    public void launch() {
        // Every sound lasts a second here, and players act on misuse as a phone's do (EMULATE,
        // which can only be set once the player is made, as its source is set).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The provider runs when a source is set, after the create listener has added the player,
        // so lastPlayer() here is the player being set up; MediaInfo(1000, 0) means a 1000 ms
        // length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            shadowOf(lastPlayer()).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
            return new MediaInfo(1000, 0);
        });
        // setup() takes the activity through create, start and resume, so the pager, soundtrack
        // and exit dialog exist before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** Touches the view (DOWN or UP), then lets idleMs of time pass. */
    void touch(int viewId, int action, long idleMs) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at (1, 1) inside the view, with no meta state.
        activity.findViewById(viewId).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        // idleFor advances the clock and runs tasks posted for that span; with 0 only tasks
        // already due run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(idleMs));
    }

    MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    static int shown(View view) {
        // Gives the resource id the background was loaded from, so frames compare as R.drawable
        // ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static DataSource sound(int soundId) {
        // The android.resource URI for a raw id in this package, the source the assertions expect
        // a player made from that id to carry.
        return DataSource.toDataSource("android.resource://" + R.class.getPackage().getName() + "/" + soundId);
    }

    /** On the remote shown: one press of the button, and all that it does. */
    void checkPress(int buttonId, int highlightId, int soundId) {
        // Read from the pager so one helper serves every page.
        int remote = pager.getCurrentItem();
        View skin = activity.findViewById(SKINS[remote]);
        touch(buttonId, MotionEvent.ACTION_DOWN, 0);
        assertEquals(highlightId, shown(skin));
        // Cleared after the down touch so get(0) below is the line logged by the release.
        ShadowLog.clear();
        touch(buttonId, MotionEvent.ACTION_UP, 0);
        // Buzz, sound, blank skin and log all come from the release itself, with no time passed.
        assertTrue(vibrator.isVibrating());
        assertEquals(MainActivity.PRESS_BUZZ_MS, vibrator.getMilliseconds());
        assertEquals(State.STARTED, shadowOf(lastPlayer()).getState());
        assertEquals(sound(soundId), shadowOf(lastPlayer()).getDataSource());
        assertEquals(R.drawable.blank, shown(skin));
        assertEquals("pressed " + activity.getResources().getResourceEntryName(buttonId),
                ShadowLog.getLogsForTag(MainActivity.TAG).get(0).msg);
        // Four frames, then the skin stays blank.
        int[] frames = new int[5];
        for (int i = 0; i < 5; i++) {
            // Samples at 50, 125, 200, 275 and 350 ms after release, expecting lit, blank, lit,
            // blank, blank; the one-second sound is still playing at the end.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 50 : 75));
            frames[i] = shown(skin);
        }
        assertArrayEquals(new int[]{BLINKS[remote], R.drawable.blank, BLINKS[remote], R.drawable.blank, R.drawable.blank}, frames);
    }

    @Test
    public void launchOpensOnFirstRemoteAndPlaysSoundtrackOnce() {
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.oneskin).isShown());
        // Only the soundtrack player exists at launch; no remote makes one until pressed.
        assertEquals(1, players.size());
        assertEquals(State.STARTED, shadowOf(MainActivity.soundtrack).getState());
        assertEquals(sound(R.raw.soundtrack), shadowOf(MainActivity.soundtrack).getDataSource());
    }

    @Test
    public void swipingShowsTheSixRemotesInOrder() {
        Class<?>[] order = {KeyOneFragment.class, KeyTwoFragment.class, KeyFourFragment.class,
                KeyFiveFragment.class, SixButtonFragment.class, SevenButtonFragment.class};
        for (int i = 0; i < order.length; i++) {
            // No smooth scroll; idle() lets the pager attach the page's fragment before it is
            // looked up.
            pager.setCurrentItem(i, false);
            shadowOf(getMainLooper()).idle();
            // FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<item id>, and
            // the item id here is the position.
            Fragment shown = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            assertEquals(order[i], shown.getClass());
            assertTrue(shown.getView().findViewById(SKINS[i]).isShown());
        }
    }

    @Test
    public void keyOneButtons() {
        checkPress(R.id.onetopbutton, R.drawable.onetoppressed, R.raw.onebeep);
        // Only 350 ms of this one-second beep have passed, so it is still playing when the next
        // press comes.
        MediaPlayer stillPlaying = lastPlayer();
        checkPress(R.id.onemiddlebutton, R.drawable.onemiddlepressed, R.raw.bootthree);
        // A press while a sound plays first stops and releases the old player.
        assertEquals(State.END, shadowOf(stillPlaying).getState());
        checkPress(R.id.onebottombutton, R.drawable.onebottompressed, R.raw.unlockbeepshortwait);
    }

    @Test
    public void keyTwoButtons() {
        pager.setCurrentItem(1, false);
        checkPress(R.id.twotopbutton, R.drawable.twotoppressed, R.raw.twobeeper);
        checkPress(R.id.twoleftmiddlebutton, R.drawable.twoleftmiddlepressed, R.raw.onebeeper);
        // Consecutive presses of the right middle button alternate its highlight,
        // twoleftmiddlepressed then twotoppressed, while the sound stays unlocktwo.
        checkPress(R.id.tworightmiddlebutton, R.drawable.twoleftmiddlepressed, R.raw.unlocktwo);
        checkPress(R.id.tworightmiddlebutton, R.drawable.twotoppressed, R.raw.unlocktwo);
        checkPress(R.id.tworightmiddlebutton, R.drawable.twoleftmiddlepressed, R.raw.unlocktwo);
    }

    @Test
    public void keyFourButtons() {
        pager.setCurrentItem(2, false);
        checkPress(R.id.fourleftbutton, R.drawable.fourleftpressed, R.raw.lockclunk);
        checkPress(R.id.fourtopbutton, R.drawable.fourtoppressed, R.raw.unlockthree);
        // As on KeyTwo, the right button's highlight alternates between presses, here
        // fourleftpressed then fourtoppressed.
        checkPress(R.id.fourrightbutton, R.drawable.fourleftpressed, R.raw.boottwo);
        checkPress(R.id.fourrightbutton, R.drawable.fourtoppressed, R.raw.boottwo);
        checkPress(R.id.fourrightbutton, R.drawable.fourleftpressed, R.raw.boottwo);
    }

    @Test
    public void keyFiveButtons() {
        pager.setCurrentItem(3, false);
        checkPress(R.id.fivetopbutton, R.drawable.fivetoppressed, R.raw.unlockbeepshortwait);
        checkPress(R.id.fivemiddlebutton, R.drawable.fivemiddlepressed, R.raw.onebeep);
        // The bottom button is expected to flash the top button's pressed image.
        checkPress(R.id.fivebottombutton, R.drawable.fivetoppressed, R.raw.doorajarhazard);
    }

    @Test
    public void sixButtonKeys() {
        pager.setCurrentItem(4, false);
        checkPress(R.id.sixlefttopbutton, R.drawable.sixlefttoppressed, R.raw.twobeeper);
        checkPress(R.id.sixrighttopbutton, R.drawable.sixrighttoppressed, R.raw.onebeeper);
        // Repeated presses of the right bottom button alternate between the right and left top
        // highlights.
        checkPress(R.id.sixrightbottombutton, R.drawable.sixrighttoppressed, R.raw.boottwo);
        checkPress(R.id.sixrightbottombutton, R.drawable.sixlefttoppressed, R.raw.boottwo);
        checkPress(R.id.sixrightbottombutton, R.drawable.sixrighttoppressed, R.raw.boottwo);
    }

    @Test
    public void sevenButtonKeys() {
        pager.setCurrentItem(5, false);
        checkPress(R.id.sevenverytopbutton, R.drawable.sevenverytoppressed, R.raw.bootone);
        // The top button is expected to show the very-top button's highlight.
        checkPress(R.id.seventopbutton, R.drawable.sevenverytoppressed, R.raw.unlockbeepshortwait);
        // Repeated middle presses alternate sevenbottompressed and sevenverytoppressed.
        checkPress(R.id.sevenmiddlebutton, R.drawable.sevenbottompressed, R.raw.bootone);
        checkPress(R.id.sevenmiddlebutton, R.drawable.sevenverytoppressed, R.raw.bootone);
        checkPress(R.id.sevenmiddlebutton, R.drawable.sevenbottompressed, R.raw.bootone);
        checkPress(R.id.sevenbottombutton, R.drawable.sevenbottompressed, R.raw.onebeep);
    }

    @Test
    public void alarmBlinksAndBuzzesWhileItPlaysUntilTheNextTouch() {
        // Each pair is a pager position and the button there that plays annoyingalarm: KeyTwo's
        // bottom and SixButton's left bottom.
        int[][] alarms = {{1, R.id.twobottombutton}, {4, R.id.sixleftbottombutton}};
        for (int[] alarm : alarms) {
            pager.setCurrentItem(alarm[0], false);
            View skin = activity.findViewById(SKINS[alarm[0]]);
            touch(alarm[1], MotionEvent.ACTION_DOWN, 0);
            // The 50 ms after release brings the first lit frame; frames then come every 100 ms,
            // lit at 50 and 250, blank at 150 and 350.
            touch(alarm[1], MotionEvent.ACTION_UP, 50);
            MediaPlayer player = lastPlayer();
            assertEquals(sound(R.raw.annoyingalarm), shadowOf(player).getDataSource());
            for (int frame = 0; frame < 4; frame++) {
                boolean lit = frame % 2 == 0;
                assertEquals(lit ? BLINKS[alarm[0]] : R.drawable.blank, shown(skin));
                // Each lit frame starts a 100 ms buzz, over by the blank frame after it.
                assertEquals(lit, vibrator.isVibrating());
                // The shadow keeps the last requested length, so it reads 100 on blank frames too.
                assertEquals(100, vibrator.getMilliseconds());
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            touch(alarm[1], MotionEvent.ACTION_DOWN, 0);
            // The second press ends the alarm player, and the 500 ms wait shows that no frame
            // lights the skin again.
            touch(alarm[1], MotionEvent.ACTION_UP, 100);
            assertEquals(State.END, shadowOf(player).getState());
            assertEquals(R.drawable.blank, shown(skin));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(R.drawable.blank, shown(skin));
        }
    }

    @Test
    public void touchingTheSkinStopsTheSound() {
        for (int remote : new int[]{0, 1, 2, 3, 5}) {
            pager.setCurrentItem(remote, false);
            touch(FIRST_BUTTONS[remote], MotionEvent.ACTION_DOWN, 0);
            touch(FIRST_BUTTONS[remote], MotionEvent.ACTION_UP, 0);
            // No time passed after the press, so the player is still started until this skin
            // touch.
            touch(SKINS[remote], MotionEvent.ACTION_DOWN, 0);
            assertEquals(State.END, shadowOf(lastPlayer()).getState());
            // With nothing playing, a touch on the skin leaves the released player alone.
            touch(SKINS[remote], MotionEvent.ACTION_DOWN, 0);
        }
    }

    @Test
    public void aSoundThatEndsByItselfIsReleasedAndTheNextPressPlaysAfresh() {
        for (int remote = 0; remote < 6; remote++) {
            pager.setCurrentItem(remote, false);
            touch(FIRST_BUTTONS[remote], MotionEvent.ACTION_DOWN, 0);
            // Waiting the full 1000 ms length lets the sound complete by itself, which must leave
            // the player released.
            touch(FIRST_BUTTONS[remote], MotionEvent.ACTION_UP, 1000);
            assertEquals(State.END, shadowOf(lastPlayer()).getState());
            touch(FIRST_BUTTONS[remote], MotionEvent.ACTION_DOWN, 0);
            touch(FIRST_BUTTONS[remote], MotionEvent.ACTION_UP, 0);
            // STARTED on the newest player shows the press built and started a new one rather than
            // touching the released one.
            assertEquals(State.STARTED, shadowOf(lastPlayer()).getState());
        }
    }

    @Test
    public void leavingSixButtonStopsItsSoundAndKeyTwoItsAlarm() {
        pager.setCurrentItem(4, false);
        touch(R.id.sixrighttopbutton, MotionEvent.ACTION_DOWN, 0);
        touch(R.id.sixrighttopbutton, MotionEvent.ACTION_UP, 0);
        // From page 2 the pager keeps pages 1 to 3 under its default one-page offscreen limit, so
        // SixButton's page 4 view is torn down during the idle below.
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(State.END, shadowOf(lastPlayer()).getState());
        // KeyTwo's alarm stops once its view goes, two pages on.
        pager.setCurrentItem(1, false);
        touch(R.id.twobottombutton, MotionEvent.ACTION_DOWN, 0);
        // Page 3 keeps pages 2 to 4, dropping KeyTwo's view on page 1.
        pager.setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(State.END, shadowOf(lastPlayer()).getState());
    }

    @Test
    public void backOpensExitDialogWhoseButtonStopsSoundtrackAndCloses() {
        // Called directly, back only shows the dialog; finishing waits for the exit button.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exitbutton).performClick();
        assertFalse(dialog.isShowing());
        // STOPPED, not END: the exit stops the soundtrack without releasing it.
        assertEquals(State.STOPPED, shadowOf(MainActivity.soundtrack).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitAfterTheSoundtrackEndedStillCloses() {
        // A 1000 ms wait lets the one-second soundtrack complete, so exit must still finish when
        // the track has already ended.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitbutton).performClick();
        assertTrue(activity.isFinishing());
    }
}
