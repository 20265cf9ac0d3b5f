/*
 * Keeps the board as an array of tiles indexed by cell and draws each tile's slice of one picture
 * on its cell. newGame must run before any move or touch, since it sets the size from preferences,
 * picks the blank, loads the picture and fills the array, shuffling by random legal moves. Moves
 * come from keys through move and from touch through grabTile, dragTile and dropTile in that
 * order. Both paths end in slide, which swaps the blank with a neighbour. checkSolved compares
 * each tile with its cell and caches the answer for isSolved until reset.
 */
package com.zalsara.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Chronometer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The N x N board of tiles cut from one picture. Cells are numbered row by row from the top left,
 * and the tile whose number is the blank's home cell is the blank.
 */
public class TileView extends View {
    /**
     * newGame reads this from preferences, so it changes only on a new game; a 3 gives 9 cells.
     */
    public int mSize = 3;                      // Tiles per side
    public int mBlankLocation;                 // 1: the blank belongs in the first cell, 0: in the last

    private Tile[] mTiles;                     // The tile on each cell
    /**
     * newGame sets this from mBlankLocation: 0 for the first cell, mSize * mSize - 1 for the last,
     * for example 8 on a 3 x 3 board.
     */
    private int mBlank;                        // Number of the blank tile
    private String mFilename;                  // Name of the picture
    private Bitmap mImage;                     // The whole picture
    /**
     * Cache of the last checkSolved, read by isSolved and cleared by reset.
     */
    private boolean mSolved;
    private boolean mShowNumbers = true;
    private Random mRandom = new Random();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Touch: the grabbed cell (-1 for none), where it was grabbed, the step from it toward the
    // blank, and how far along that step it has been dragged
    private int mGrabbed = -1;
    private float mGrabX, mGrabY, mOffset;
    private int mStepX, mStepY;

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setShadowLayer(3, 1, 1, Color.BLACK);
    }

    /*
     * Starts a board of the picture: shuffled when no tiles are given, else the given tiles
     */
    public void newGame(Tile[] tiles, int blankLocation, Chronometer timer, String filename, int source) {
        // A non-numeric preference value throws here. When tiles are passed in, their count must
        // equal the square of this size, because moves and drawing index cells by it.
        mSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_key_size", "3"));
        mBlankLocation = blankLocation;
        mBlank = (blankLocation == 1) ? 0 : mSize * mSize - 1;
        mFilename = filename;
        // Only asset pictures are decoded. For other sources, or when the open fails, mImage keeps
        // whatever it held before, possibly null, and tiles are then drawn without the picture.
        if (source == Constants.PHOTO_FROM_ASSET) {
            try {
                InputStream in = getContext().getAssets().open("photos/" + filename);
                mImage = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (tiles == null) {
            mTiles = new Tile[mSize * mSize];
            for (int i = 0; i < mTiles.length; i++) {
                mTiles[i] = new Tile(i);
            }
            // Only legal moves from the solved board, so the puzzle stays solvable
            do {
                // There are 20 tries per cell, 180 on a 3 x 3 board. move refuses tries off the
                // edge, which just use up a turn, and the loop repeats in the rare case the walk
                // ends solved.
                for (int i = 0; i < 20 * mTiles.length; i++) {
                    move(mRandom.nextInt(4));
                }
            } while (checkSolved());
        }
        else {
            // The array is kept as given, so later moves change the caller's array too.
            mTiles = tiles;
        }
        // Drops any grab from the previous board, whose cell may not exist on this one.
        mGrabbed = -1;
        invalidate();
    }

    public String getPuzzle() {
        return mFilename;
    }

    public Bitmap getCurrentImage() {
        return mImage;
    }

    public Tile[] getTiles() {
        return mTiles;
    }

    /*
     * Slides the tile on the far side of the blank into it: 0 up, 1 down, 2 left, 3 right
     */
    public boolean move(int direction) {
        // The direction says where the moving tile goes, so the source is the cell on the far side
        // of the blank. With the blank on cell 0 of a 3 x 3 board, 0 takes row 1, cell 3, whose
        // tile slides up, while 1 would need row -1 and is refused.
        int blank = blankCell();
        int row = blank / mSize;
        int col = blank % mSize;
        switch (direction) {
            case 0: row++; break;
            case 1: row--; break;
            case 2: col++; break;
            case 3: col--; break;
        }
        if (row < 0 || row >= mSize || col < 0 || col >= mSize) {
            return false;
        }
        slide(row * mSize + col, blank);
        return true;
    }

    /*
     * Grabs the tile under a point in window coordinates when it is next to the blank
     */
    public void grabTile(float x, float y) {
        int[] origin = new int[2];
        getLocationInWindow(origin);
        // Window coordinates minus the view's window origin are divided by the cell side. floor
        // keeps points left of or above the board at -1 instead of rounding them to cell 0.
        int col = (int) Math.floor((x - origin[0]) / cellSide());
        int row = (int) Math.floor((y - origin[1]) / cellSide());
        int blank = blankCell();
        // The step points from the grabbed cell to the blank, and the grab holds only when that
        // step is one cell long. On 100 px cells with the blank on cell 0, a touch at (150, 50)
        // gives cell 1 and step (-1, 0).
        mStepX = blank % mSize - col;
        mStepY = blank / mSize - row;
        boolean onBoard = row >= 0 && row < mSize && col >= 0 && col < mSize;
        mGrabbed = (onBoard && Math.abs(mStepX) + Math.abs(mStepY) == 1) ? row * mSize + col : -1;
        // The grab point is stored even when nothing was grabbed; dropTile returns before using
        // it.
        mGrabX = x;
        mGrabY = y;
        mOffset = 0;
    }

    /*
     * The grabbed tile follows the finger toward the blank, at most one cell
     */
    public void dragTile(float x, float y) {
        if (mGrabbed < 0) {
            return;
        }
        // Projects the finger's travel onto the step, so motion toward the blank counts as
        // positive and sideways motion counts as nothing. Grabbed at x 150 with step -1, a finger
        // at x 110 gives 40.
        float along = (x - mGrabX) * mStepX + (y - mGrabY) * mStepY;
        // The clamp keeps the tile from moving away from its cell or past the blank.
        mOffset = Math.max(0, Math.min(cellSide(), along));
        invalidate();
    }

    /*
     * A tap, or a drop at least half a cell over, moves the grabbed tile; else it goes back
     */
    public boolean dropTile(float x, float y) {
        if (mGrabbed < 0) {
            return false;
        }
        // Brings the offset up to the release point before the half-cell test.
        dragTile(x, y);
        // A release within the platform's touch slop of the grab point counts as a tap, whatever
        // the offset.
        boolean tapped = Math.hypot(x - mGrabX, y - mGrabY) < ViewConfiguration.get(getContext()).getScaledTouchSlop();
        boolean moved = tapped || mOffset >= cellSide() / 2f;
        if (moved) {
            // The move is not checked for a solve here; that is left to checkSolved.
            slide(mGrabbed, blankCell());
        }
        mGrabbed = -1;
        invalidate();
        return moved;
    }

    /**
     * Scans every cell even after a mismatch and stores the result for isSolved. newGame's shuffle
     * loop also calls it, so a freshly shuffled board leaves it false.
     */
    public boolean checkSolved() {
        mSolved = true;
        for (int i = 0; i < mTiles.length; i++) {
            if (mTiles[i].number != i) {
                mSolved = false;
            }
        }
        return mSolved;
    }

    public boolean isSolved() {
        return mSolved;
    }

    public void reset() {
        mSolved = false;
    }

    public void updateInstantPrefs() {
        mShowNumbers = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_key_show_numbers", true);
        invalidate();
    }

    /**
     * Swaps without checking adjacency; only move's edge test and grabTile's one-cell rule keep
     * the swap to neighbours of the blank.
     */
    private void slide(int cell, int blank) {
        Tile tile = mTiles[cell];
        mTiles[cell] = mTiles[blank];
        mTiles[blank] = tile;
        invalidate();
    }

    /**
     * Linear search for the cell holding tile mBlank. The tiles must contain that number, or the
     * loop runs past the end of the array and throws.
     */
    private int blankCell() {
        int cell = 0;
        while (mTiles[cell].number != mBlank) {
            cell++;
        }
        return cell;
    }

    /**
     * Uses integer division of the shorter side, so 300 px on a 3 x 3 board gives 100 px, and the
     * result is 0 before layout. The board stays square, and any extra space on the longer side is
     * left empty.
     */
    private int cellSide() {
        return Math.min(getWidth(), getHeight()) / mSize;
    }

    /*
     * Draws each tile's part of the picture on its cell, the blank cell left empty
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first newGame.
        if (mTiles == null) {
            return;
        }
        int side = cellSide();
        mPaint.setTextSize(side / 3f);
        for (int cell = 0; cell < mTiles.length; cell++) {
            int number = mTiles[cell].number;
            if (number == mBlank) {
                continue;
            }
            float left = cell % mSize * side;
            float top = cell / mSize * side;
            if (cell == mGrabbed) {
                // Only the grabbed tile shifts, by the drag offset along its step toward the
                // blank.
                left += mStepX * mOffset;
                top += mStepY * mOffset;
            }
            // One pixel is left between neighbouring tiles
            RectF dst = new RectF(left, top, left + side - 1, top + side - 1);
            if (mImage != null) {
                // The slice comes from the tile's number, not its cell, so each tile carries its
                // own part of the picture. Integer division leaves any leftover pixels at the
                // right and bottom unused.
                int w = mImage.getWidth() / mSize;
                int h = mImage.getHeight() / mSize;
                int x = number % mSize * w;
                int y = number / mSize * h;
                canvas.drawBitmap(mImage, new Rect(x, y, x + w, y + h), dst, null);
            }
            if (mShowNumbers) {
                // Tiles are numbered from 1, the blank taking no number
                String label = String.valueOf(number < mBlank ? number + 1 : number);
                // The text is a third of a cell high, and its baseline sits a ninth of a cell
                // below the centre so the digits appear centred.
                canvas.drawText(label, dst.centerX(), dst.centerY() + side / 9f, mPaint);
            }
        }
    }
}
