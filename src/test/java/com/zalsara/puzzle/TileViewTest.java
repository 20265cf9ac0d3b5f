/*
 * Checks TileView on its own under Robolectric. The board size is set in preferences before each
 * board is made, and a 300 px layout makes the cells 100 px on 3 x 3. The shuffle test checks
 * solvability by parity. The others start from a solved 3 x 3 board and check moves at the edges
 * and grab, drag and drop.
 */
package com.zalsara.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board's rules: shuffle, moves at the edges, and touch. */
@RunWith(RobolectricTestRunner.class)
public class TileViewTest {

    /** A board of the given size laid out at 300 x 300 px. */
    private static TileView board(String size) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, so the newGame that follows reads this size.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key_size", size).commit();
        TileView board = new TileView(context, null);
        // Without a layout the view has zero size and cellSide would be 0.
        board.layout(0, 0, 300, 300);
        return board;
    }

    /** The solved 3 x 3 board, the blank (tile 0) on the first cell. */
    private static TileView solved3x3() {
        TileView board = board("3");
        Tile[] tiles = new Tile[9];
        for (int i = 0; i < tiles.length; i++) tiles[i] = new Tile(i);
        // blankLocation 1 makes tile 0 the blank, at home on cell 0, so these in-order tiles are
        // already solved.
        board.newGame(tiles, 1, null, "blue_square.png", Constants.PHOTO_FROM_ASSET);
        // Proves newGame kept the given array instead of shuffling a new one.
        assertSame(tiles, board.getTiles());
        return board;
    }

    private static int[] numbers(TileView board) {
        return Arrays.stream(board.getTiles()).mapToInt(tile -> tile.number).toArray();
    }

    @Test
    public void shuffleIsSolvableAndNotSolved() {
        TileView board = board("4");
        // blankLocation 0 makes tile 15 the blank, at home on the last cell.
        board.newGame(null, 0, null, "blue_square.png", Constants.PHOTO_FROM_ASSET);
        assertNotNull(board.getCurrentImage());
        assertFalse(board.checkSolved());

        // A slide swaps the blank with a neighbour, so on a solvable board the arrangement's parity
        // is that of the blank's distance from its home, here the last cell
        int[] numbers = numbers(board);
        int swaps = 0;
        for (int i = 0; i < numbers.length; i++)
            for (int j = i + 1; j < numbers.length; j++)
                if (numbers[i] > numbers[j]) swaps++;
        // For example, the blank on cell 5 sits at row 1, column 1, which is 2 + 2 = 4 slides from
        // home, so the inversion count must be even; the blank's number 15 is counted like any
        // other.
        int blank = Arrays.stream(numbers).boxed().toList().indexOf(15);
        assertEquals((3 - blank / 4 + 3 - blank % 4) % 2, swaps % 2);
    }

    @Test
    public void movesOffTheEdgeAreRefused() {
        TileView board = solved3x3();
        assertFalse(board.move(1));    // nothing above the blank
        assertFalse(board.move(3));    // nothing left of it
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, numbers(board));
        assertTrue(board.move(0));     // tile 3 slides up
        assertArrayEquals(new int[] {3, 1, 2, 0, 4, 5, 6, 7, 8}, numbers(board));
    }

    @Test
    public void shortDragGoesBackLongDragAndTapMove() {
        TileView board = solved3x3();    // 100 px cells
        board.grabTile(150, 50);          // tile 1, right of the blank
        // The offset is (110 - 150) × -1 = 40 px toward the blank on cell 0; the test relies on 40
        // px lying beyond the touch slop, so it is not a tap.
        board.dragTile(110, 50);
        assertFalse(board.dropTile(110, 50));    // 40 px: under half a cell
        assertEquals(1, board.getTiles()[1].number);

        board.grabTile(150, 50);
        assertTrue(board.dropTile(150, 50));     // a tap
        // Tile 1 now sits on cell 0 and the blank on cell 1.
        assertEquals(1, board.getTiles()[0].number);

        board.grabTile(50, 50);                  // back toward the blank, now on cell 1
        // The step is now +1, so 110 - 50 = 60 px, past the 50 px half cell.
        assertTrue(board.dropTile(110, 50));     // 60 px
        assertEquals(1, board.getTiles()[1].number);

        board.grabTile(250, 250);                // tile 8, far from the blank
        // Cell 8 is four steps from the blank, back on cell 0, so nothing is grabbed and the drop
        // returns false.
        assertFalse(board.dropTile(150, 250));
        assertEquals(8, board.getTiles()[8].number);
    }
}
