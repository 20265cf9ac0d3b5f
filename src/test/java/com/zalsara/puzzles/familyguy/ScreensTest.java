/*
 * Checks the screens around the puzzle under Robolectric. Each one is built with setup and
 * clicked, and the intent it starts is read back from the shadow activity instead of being
 * launched. The settings tests write through the real preference widgets, then start a puzzle with
 * PuzzleViewTest.start to see the level and size take effect.
 */
package com.zalsara.puzzles.familyguy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalsara.puzzle.TileView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu, the random puzzle, the picker, the settings and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void menuEntriesStartTheirScreens() throws IOException {
        GameMenu menu = Robolectric.buildActivity(GameMenu.class).setup().get();
        // The photo list the random entry must pick from.
        List<String> photos = Arrays.asList(menu.getAssets().list("photos"));

        menu.findViewById(R.id.menu_game_random).performClick();
        // getNextStartedActivity removes the oldest started intent, so each click's intent is read
        // before the next click.
        Intent random = shadowOf(menu).getNextStartedActivity();
        assertEquals(PuzzleView.class.getName(), random.getComponent().getClassName());
        assertTrue(photos.contains(random.getStringExtra("filename")));

        menu.findViewById(R.id.menu_game_select).performClick();
        assertEquals(PuzzleSelect.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.menu_game_settings).performClick();
        assertEquals(PuzzlePreferenceActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.menu_game_exit).performClick();
        // Exit finishes the menu activity.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aboutShowsItsPageAndCloses() throws IOException {
        PuzzleAbout about = Robolectric.buildActivity(PuzzleAbout.class).setup().get();
        WebView browser = (WebView) about.findViewById(R.id.wv);
        // The page is loaded from the assets by URL, and the file must exist there.
        assertEquals("file:///android_asset/about.html", shadowOf(browser).getLastLoadedUrl());
        assertNotNull(about.getAssets().open("about.html"));

        about.findViewById(R.id.button_about_close).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void tappedPhotoStartsItsPuzzle() throws IOException {
        PuzzleSelect select = Robolectric.buildActivity(PuzzleSelect.class).setup().get();
        String[] photos = select.getAssets().list("photos");
        GridView grid = (GridView) select.findViewById(R.id.gridPuzzles);
        assertEquals(photos.length, grid.getAdapter().getCount());
        // A fresh cell is inflated, since no view is passed for reuse.
        ImageView thumbnail = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.gridThumbnail);
        assertNotNull(thumbnail.getDrawable());

        // Position 1 picks the second photo; the test expects PuzzleInfo to list photos in the
        // same order as the assets listing.
        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(PuzzleView.class.getName(), started.getComponent().getClassName());
        assertEquals(photos[1], started.getStringExtra("filename"));
        // The source extra is Constants.PHOTO_FROM_ASSET, read here as 0; -1 would mean it was
        // missing.
        assertEquals(0, started.getIntExtra("source", -1));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void chosenLevelAndSizeReachTheNextPuzzle() {
        PuzzlePreferenceActivity settings = Robolectric.buildActivity(PuzzlePreferenceActivity.class).setup().get();
        ((ListPreference) settings.findPreference("pref_key_skill")).setValue("1");
        ((ListPreference) settings.findPreference("pref_key_size")).setValue("4");

        // setValue stores to the default preferences, so the next puzzle reads size 4 and level 1.
        PuzzleView puzzle = PuzzleViewTest.start(null).get();
        TileView board = (TileView) puzzle.findViewById(R.id.tile_view);
        assertEquals(4, board.mSize);
        assertEquals(16, board.getTiles().length);
        Chronometer timer = (Chronometer) puzzle.findViewById(R.id.timer_view);
        long base = timer.getBase();
        PuzzleViewTest.idle(39);    // level 1 on 4 x 4: 1 x 4 x 10 s
        // At 39.5 s, under the 40 s limit, the base is unchanged; at 41.5 s it has restarted.
        assertEquals(base, timer.getBase());
        PuzzleViewTest.idle(2);
        assertNotEquals(base, timer.getBase());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aboutEntryOfSettingsOpensAbout() {
        PuzzlePreferenceActivity settings = Robolectric.buildActivity(PuzzlePreferenceActivity.class).setup().get();
        // The About entry is the last row of the settings list.
        int about = settings.getListView().getAdapter().getCount() - 1;
        settings.getListView().performItemClick(null, about, about);
        assertEquals(PuzzleAbout.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
