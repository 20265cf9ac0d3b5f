/*
 * Drives the whole puzzle activity under Robolectric. start builds it from an intent and optional
 * saved state and advances half a second, and oneMoveFromSolved feeds it a board one slide from
 * solved. Time passes only through idle, which advances the main looper's clock, so countdowns,
 * best times and timer text are checked against exact elapsed seconds. Tests then send keys,
 * touches and menu clicks and read the board, the timer, the completion views and the default
 * shared preferences.
 */
package com.zalsara.puzzles.familyguy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.zalsara.puzzle.Tile;
import com.zalsara.puzzle.TileView;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Playing a puzzle: moves, solve, countdown, best time, menu, facts, next puzzle and resume. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleViewTest {
    // PuzzleView's menu item ids
    static final int MENU_TIMER = 2, MENU_RESET = 3, MENU_SOUND = 4, MENU_HINTS = 5, MENU_FACTS = 6;

    /** Starts a puzzle on the red circle and shows its window, as the window manager does on a device. */
    static ActivityController<PuzzleView> start(Bundle saved) {
        // Only the file name goes in the intent, with no source extra; saved state, when given,
        // takes precedence over it, as recreatedPuzzleResumesBoardTimeAndPicture checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleView.class).putExtra("filename", "red_circle.png");
        ActivityController<PuzzleView> controller = Robolectric.buildActivity(PuzzleView.class, intent);
        // setup runs create through resume, and with a bundle it also restores instance state, as
        // after a recreation.
        if (saved == null) controller.setup(); else controller.setup(saved);
        ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", ClassParameter.from(boolean.class, true));
        // The first frame starts the timer; half a second on, the timer ticks fall between whole seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The controller is returned so tests can drive the lifecycle further, as when saving and
        // recreating.
        return controller;
    }

    /** A 3 x 3 board restored from saved state with the blank (tile 0) on cell 1: right arrow solves it. */
    static ActivityController<PuzzleView> oneMoveFromSolved() {
        Tile[] tiles = new Tile[9];
        for (int i = 0; i < tiles.length; i++) tiles[i] = new Tile(i);
        // Swapping tiles 0 and 1 leaves tile 1 on cell 0 and the blank on cell 1, one cell right
        // of its home.
        tiles[0] = new Tile(1);
        tiles[1] = new Tile(0);
        Bundle saved = new Bundle();
        // Passed as saved state, so the activity restores this board instead of shuffling.
        saved.putParcelableArray("tiles", tiles);
        saved.putInt("blank_first", 1);
        saved.putString("filename", "red_circle.png");
        return start(saved);
    }

    static void idle(int seconds) {
        // Runs every timer tick and delayed message due in that span, and SystemClock, against
        // which the timer base is measured, moves with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void key(PuzzleView puzzle, int keyCode) {
        // Only a down event is sent; the moves are expected on key down.
        puzzle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static TileView board(PuzzleView puzzle) {
        return (TileView) puzzle.findViewById(R.id.tile_view);
    }

    private static Chronometer timer(PuzzleView puzzle) {
        return (Chronometer) puzzle.findViewById(R.id.timer_view);
    }

    private static String text(PuzzleView puzzle, int id) {
        return ((TextView) puzzle.findViewById(id)).getText().toString();
    }

    private static int[] numbers(PuzzleView puzzle) {
        return Arrays.stream(board(puzzle).getTiles()).mapToInt(tile -> tile.number).toArray();
    }

    private static void touch(PuzzleView puzzle, int action, float x, float y) {
        // These are window coordinates, as grabTile expects; both event times are 0.
        puzzle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void assertCompleted(PuzzleView puzzle) {
        assertTrue(board(puzzle).isSolved());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.complete_view).getVisibility());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.popup_window).getVisibility());
        assertEquals(View.INVISIBLE, timer(puzzle).getVisibility());
        // Reads 00:00 because only the half second from start passes before the solving move.
        assertEquals("PREVIOUS TIME: 00:00", text(puzzle, R.id.previous_score));
    }

    private static int background(Chronometer timer) {
        // The drawable resource the timer's background was created from, which tells the active
        // box from the warning box.
        return shadowOf(timer.getBackground()).getCreatedFromResId();
    }

    @Test
    public void keysMoveTilesToASolve() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);    // as after a tap on the menu
        PuzzleView puzzle = oneMoveFromSolved().get();
        key(puzzle, KeyEvent.KEYCODE_DPAD_DOWN);    // nothing above the blank
        assertEquals(1, numbers(puzzle)[0]);
        assertFalse(board(puzzle).isSolved());

        // Slides tile 1 from cell 0 into the blank on cell 1, which solves the board.
        key(puzzle, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertCompleted(puzzle);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());    // facts are off by default
    }

    @Test
    public void dragIntoTheBlankSolves() {
        PuzzleView puzzle = oneMoveFromSolved().get();
        TileView board = board(puzzle);
        int[] origin = new int[2];
        board.getLocationInWindow(origin);
        float side = Math.min(board.getWidth(), board.getHeight()) / 3f;
        // The centre of cell 0, which holds tile 1, in window coordinates.
        float x = origin[0] + side / 2, y = origin[1] + side / 2;
        touch(puzzle, MotionEvent.ACTION_DOWN, x, y);
        // Moves a third of a cell toward the blank on cell 1 to the right.
        touch(puzzle, MotionEvent.ACTION_MOVE, x + side / 3, y);
        // Released a whole cell over; the offset clamps at one cell, past the half needed.
        touch(puzzle, MotionEvent.ACTION_UP, x + side, y);
        assertCompleted(puzzle);
    }

    @Test
    public void countdownWarnsThenRestartsTheSamePicture() {
        PuzzleView puzzle = start(null).get();
        Chronometer timer = timer(puzzle);
        long base = timer.getBase();
        Tile[] tiles = board(puzzle).getTiles();
        // At 74.5 s the box is still active. At 76.5 s it shows the warning with the same base, so
        // the warning starts within those two seconds of the 90 s countdown.
        idle(74);
        assertEquals(R.drawable.box_active, background(timer));
        idle(2);
        assertEquals(R.drawable.box_warning, background(timer));
        assertEquals(base, timer.getBase());

        idle(16);    // level 3 on 3 x 3 runs out at 90 s
        // At 92.5 s, past 90 s, there is a new base, a freshly shuffled array and the same
        // picture.
        assertNotEquals(base, timer.getBase());
        assertEquals(R.drawable.box_active, background(timer));
        assertNotSame(tiles, board(puzzle).getTiles());
        assertEquals("red_circle.png", board(puzzle).getPuzzle());
    }

    @Test
    public void endlessLevelCountsUpWithoutResetTimer() {
        // Level 4 counts up, with no limit that restarts the clock.
        prefs().edit().putString("pref_key_skill", "4").commit();
        PuzzleView puzzle = start(null).get();
        long base = timer(puzzle).getBase();
        idle(100);
        assertEquals(base, timer(puzzle).getBase());
        // 100.5 s reads 01:40, with the base never moved.
        assertEquals("01:40", timer(puzzle).getText().toString());

        Menu menu = new RoboMenu(puzzle);
        // The menu is built through onPrepareOptionsMenu alone; at this level the reset-timer item
        // is left out while reset stays.
        puzzle.onPrepareOptionsMenu(menu);
        assertNotNull(menu.findItem(MENU_RESET));
        assertNull(menu.findItem(MENU_TIMER));
    }

    @Test
    public void bestTimeIsSavedShownAndBeaten() {
        PuzzleView first = oneMoveFromSolved().get();
        // Solved at 5.5 s; the best is stored in milliseconds, and 5500 / 1000 gives 5.
        idle(5);
        key(first, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNull(ShadowToast.getLatestToast());    // the first time is saved without a toast
        assertEquals(5, prefs().getLong("highscore_33", 0) / 1000);
        idle(2);    // the completion animations end, so that they take no time from the next puzzle

        PuzzleView second = oneMoveFromSolved().get();
        // The stored best is shown as soon as the next puzzle opens.
        assertEquals("BEST TIME: 00:05", text(second, R.id.text_score));
        idle(3);
        // Solved at 3.5 s, under the stored 5.5 s, so a toast announces it and 3 s is stored.
        key(second, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(second.getString(R.string.new_best_time), ShadowToast.getTextOfLatestToast());
        assertEquals(3, prefs().getLong("highscore_33", 0) / 1000);
    }

    @Test
    public void timesReadTheSameInAZoneWithAHalfHourOffset() {
        TimeZone zone = TimeZone.getDefault();
        // An offset that is not a whole number of hours would show up in the minutes of any time
        // shifted by the zone, which these strings would catch.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // A stored best of 5000 ms must read 00:05.
            prefs().edit().putLong("highscore_33", 5000).commit();
            PuzzleView puzzle = oneMoveFromSolved().get();
            assertEquals("BEST TIME: 00:05", text(puzzle, R.id.text_score));
            idle(10);
            assertEquals("01:19", timer(puzzle).getText().toString());    // 90 s countdown, just under 80 s left
            key(puzzle, KeyEvent.KEYCODE_DPAD_RIGHT);
            // 10.5 s were played.
            assertEquals("PREVIOUS TIME: 00:10", text(puzzle, R.id.previous_score));
        } finally {
            // The default zone is shared across the whole process, so it is put back for the other
            // tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void menuTogglesAreKeptAndResetShufflesAgain() {
        PuzzleView puzzle = oneMoveFromSolved().get();
        // Each click flips a stored switch: sound and numbers go from their default on to off, and
        // facts from off to on.
        shadowOf(puzzle).clickMenuItem(MENU_SOUND);
        shadowOf(puzzle).clickMenuItem(MENU_HINTS);
        shadowOf(puzzle).clickMenuItem(MENU_FACTS);
        assertFalse(prefs().getBoolean("pref_key_sound_on", true));
        assertFalse(prefs().getBoolean("pref_key_show_numbers", true));
        assertTrue(prefs().getBoolean("pref_key_show_facts", false));

        shadowOf(puzzle).clickMenuItem(MENU_RESET);
        // Reset reshuffles, so the one-move board is gone.
        assertFalse(Arrays.equals(new int[] {1, 0, 2, 3, 4, 5, 6, 7, 8}, numbers(puzzle)));
    }

    @Test
    public void resetTimerRestartsTheClockButTheTimeCountsInFull() {
        PuzzleView puzzle = oneMoveFromSolved().get();
        idle(20);
        // At 20.5 s the clock restarts, and its base comes within 100 ms of now.
        shadowOf(puzzle).clickMenuItem(MENU_TIMER);
        assertTrue(SystemClock.elapsedRealtime() - timer(puzzle).getBase() < 100);
        idle(10);
        key(puzzle, KeyEvent.KEYCODE_DPAD_RIGHT);
        // 30.5 s in all, 20.5 before the timer reset and 10 after, so the recorded time ignores
        // the restarted clock.
        assertEquals("PREVIOUS TIME: 00:30", text(puzzle, R.id.previous_score));
    }

    @Test
    public void factDialogFollowsASolveWhenFactsAreOn() {
        // Stored before start so the activity reads it when created.
        prefs().edit().putBoolean("pref_key_show_facts", true).commit();
        PuzzleView puzzle = oneMoveFromSolved().get();
        key(puzzle, KeyEvent.KEYCODE_DPAD_RIGHT);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String fact = ((TextView) dialog.findViewById(R.id.text_fact)).getText().toString();
        // The shown text must be one entry of the facts string array.
        assertTrue(Arrays.asList(puzzle.getResources().getStringArray(R.array.facts)).contains(fact));
    }

    @Test
    public void tapOnTheCompletedPictureStartsAFreshPuzzle() throws IOException {
        PuzzleView puzzle = oneMoveFromSolved().get();
        key(puzzle, KeyEvent.KEYCODE_DPAD_RIGHT);
        puzzle.findViewById(R.id.button_post_facebook).setEnabled(false);    // as after a post

        puzzle.findViewById(R.id.complete_view).performClick();
        assertFalse(board(puzzle).isSolved());
        assertEquals(View.VISIBLE, board(puzzle).getVisibility());
        assertEquals(View.GONE, puzzle.findViewById(R.id.complete_view).getVisibility());
        assertEquals(View.GONE, puzzle.findViewById(R.id.popup_window).getVisibility());
        assertEquals(View.VISIBLE, timer(puzzle).getVisibility());
        assertTrue(puzzle.findViewById(R.id.button_post_facebook).isEnabled());
        // The new picture may differ from red_circle.png, so only its presence in the photos
        // folder is checked.
        assertTrue(Arrays.asList(puzzle.getAssets().list("photos")).contains(board(puzzle).getPuzzle()));
    }

    @Test
    public void recreatedPuzzleResumesBoardTimeAndPicture() {
        // Another picture than the launching one, as after Next Puzzle and an earlier recreation
        Bundle earlier = new Bundle();
        earlier.putString("filename", "blue_square.png");
        ActivityController<PuzzleView> controller = start(earlier);
        idle(10);
        Bundle saved = new Bundle();
        // Goes through the full lifecycle down to destroy, saving state on the way as the platform
        // does before a recreation.
        controller.pause().stop().saveInstanceState(saved).destroy();
        // The bundle passes through a Parcel so the tiles are really flattened and rebuilt by
        // Tile's CREATOR, as across a process restart.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);

        // Tile's class loader lets the bundle find Tile when it unparcels the tiles array.
        PuzzleView again = start(parcel.readBundle(Tile.class.getClassLoader())).get();
        // Compared with the destroyed activity's board, which still holds its array.
        assertArrayEquals(numbers(controller.get()), numbers(again));
        assertEquals("blue_square.png", board(again).getPuzzle());
        // 10 s played before the pause, and well under a second since the restart
        long elapsed = SystemClock.elapsedRealtime() - timer(again).getBase();
        assertTrue(elapsed >= 10000 && elapsed < 12000);
    }
}
