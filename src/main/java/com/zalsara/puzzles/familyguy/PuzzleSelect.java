/*
 * Lists the puzzle photos in a grid backed by PuzzleInfo, whose count and file names feed the
 * adapter. Each cell loads its thumbnail from the photos folder of the assets. A tap starts
 * PuzzleView with that file name and the asset source in the intent extras.
 */
package com.zalsara.puzzles.familyguy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalsara.puzzle.Constants;

import java.io.IOException;

/**
 * Grid of the puzzle photos; a tap starts the puzzle on that photo.
 */
public class PuzzleSelect extends Activity {

    /**
     * Set in onCreate before the adapter is attached; adapter positions index its file names.
     */
    private PuzzleInfo mPuzzles;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.puzzle_list);

        mPuzzles = new PuzzleInfo(this);
        GridView grid = (GridView) findViewById(R.id.gridPuzzles);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return mPuzzles.getCount();
            }

            public Object getItem(int position) {
                return mPuzzles.getFilename(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused and only new ones are inflated. The thumbnail is
                // reloaded every time either way, since a recycled cell may still show another
                // photo.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.puzzle_list_item, parent, false);
                }
                ImageView thumbnail = (ImageView) convertView.findViewById(R.id.gridThumbnail);
                try {
                    thumbnail.setImageDrawable(Drawable.createFromStream(getAssets().open("photos/" + mPuzzles.getFilename(position)), null));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return convertView;
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent myIntent = new Intent(PuzzleSelect.this, PuzzleView.class);
                // The position indexes PuzzleInfo the same way getView does, so the started puzzle
                // shows the tapped thumbnail's photo.
                Bundle b = new Bundle();
                b.putString("filename", mPuzzles.getFilename(position));
                b.putInt("source", Constants.PHOTO_FROM_ASSET);
                myIntent.putExtras(b);
                startActivity(myIntent);
            }
        });
    }
}
