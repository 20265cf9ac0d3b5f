/*
 * Stores and shows the best, meaning lowest, completion time for each level and grid size in the
 * default shared preferences. Every load or save also rewrites the bound TextView. isHighScore
 * combines the two to decide whether a new time beats the stored one.
 */
package com.zalsara.puzzles.familyguy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.zalsara.puzzle.Constants;

public class HighScore
{
	private SharedPreferences mPrefs;
	private SimpleDateFormat mFormatter = new SimpleDateFormat("mm:ss");
	private String mKeyHighScore;
	private TextView mTextScore;
	private int mLevel = 1;
	
	public HighScore(Context context, TextView scoreView, int level) 
	{
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		mTextScore = scoreView;
		mLevel = level;
		// Scores are durations: format them in UTC so that no zone offset is added
		mFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		mKeyHighScore = Constants.HIGHSCORE_PREFIX + mLevel;
	}

	public void saveHighScore(int size, long score) {
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putLong(mKeyHighScore + size, score);
		ed.commit();
		
		displayHighScore(score);
	}
	
	public long loadHighScore(int size) {
		long score = mPrefs.getLong(mKeyHighScore + size, 0);
		displayHighScore(score);
		
		return score;
	}
	
	public boolean isHighScore(int size, long score) {
		boolean bHighscore = false;
		long old_score = loadHighScore(size);
		
		// A stored 0 means there is no score yet. The first time is saved but reported as false,
		// because old_score > score cannot hold then.
		if (old_score == 0) // just set the new score
			saveHighScore(size, score);

		if (old_score > score ) {
			saveHighScore(size, score);
			bHighscore = true;
		}
		
		return bHighscore;
	}
	
	public void displayHighScore(long score) {
		CharSequence text = "BEST TIME: " + mFormatter.format(score);
		
		SpannableString span = new SpannableString(text);
		// BEST TIME: is 11 characters, so 11 to 16 covers the five mm:ss characters; 83000 ms
		// gives BEST TIME: 01:23, with 01:23 in green.
		span.setSpan(new ForegroundColorSpan(Color.GREEN), 11, 16, 0);
		
		mTextScore.setText(span);
	}
}
