/*
 * Lists the file names under the photos asset folder once, at construction, so callers can count
 * them and fetch a name by index.
 */
package com.zalsara.puzzles.familyguy;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;

public class PuzzleInfo {
	public ArrayList<String> puzzleName = new ArrayList<String>(); 

	public PuzzleInfo(Context ctx) {
    	AssetManager asset = ctx.getAssets();
    	String[] files = null;
        try {
        	files = asset.list("photos");
        } catch (IOException e) {
        }
        for (int i=0; i<files.length; i++) {
        	puzzleName.add(files[i]);
        }
	}
	
	public String getFilename(int i) {
		// Valid indices run from 0 to getCount()-1; any other index throws
		// IndexOutOfBoundsException.
		return puzzleName.get(i);
	}
	
	public int getCount() {
		return puzzleName.size();
	}
}
