/*
 * Shows the main menu: four text entries share a font loaded from assets, and each click opens
 * another screen. The random entry lists the bundled photos through PuzzleInfo, picks one name and
 * passes it to PuzzleView as the filename extra. The other entries start PuzzleSelect or
 * PuzzlePreferenceActivity, or close the menu.
 */
package com.zalsara.puzzles.familyguy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

public class GameMenu extends Activity 
{
	private TextView menu_game_random;
	private TextView menu_game_select;
	private TextView menu_game_settings;
	private TextView menu_game_exit;

    	/** Called when the activity is first created. */
    	@Override
    	public void onCreate(Bundle icicle) 
    	{
		super.onCreate(icicle);
        	setContentView(R.layout.main);
        	
        	// UI textviews
        	menu_game_random = (TextView)findViewById(R.id.menu_game_random);
        	menu_game_select = (TextView)findViewById(R.id.menu_game_select);
        	menu_game_settings = (TextView)findViewById(R.id.menu_game_settings);
        	menu_game_exit = (TextView)findViewById(R.id.menu_game_exit);
        	
        	// The font is loaded once and shared by all four entries; the path is relative to the
        	// assets folder.
        	Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/menu.ttf");
        	menu_game_random.setTypeface(tf);
        	menu_game_select.setTypeface(tf);
        	menu_game_settings.setTypeface(tf);
        	menu_game_exit.setTypeface(tf);
        	
		// menu handlers    
        	menu_game_random.setOnClickListener(new View.OnClickListener() 
        	{
            		public void onClick(View v) 
	    		{
				// A new PuzzleInfo on each click scans the photos folder again. nextInt needs a
				// positive bound, so this throws if the folder is empty.
				PuzzleInfo puzzles = new PuzzleInfo(GameMenu.this);
				Random rand = new Random();
		
				// pick a random puzzle photo
				String filename = puzzles.puzzleName.get( rand.nextInt(puzzles.getCount()) );

		        	Intent myIntent = new Intent(GameMenu.this, PuzzleView.class);
		        	Bundle b = new Bundle();
		        	// The receiver reads the chosen asset name under the key filename; a photo
		        	// listed as a.jpg is passed as a.jpg, without the photos/ prefix.
		        	b.putString("filename", filename);
		        	myIntent.putExtras(b);
   
	        		startActivity(myIntent);
            		}

        	});
        	
        	menu_game_select.setOnClickListener(new View.OnClickListener() 
        	{
            		public void onClick(View v) 
	    		{
		        	Intent myIntent = new Intent(GameMenu.this, PuzzleSelect.class);
	           	 	startActivity(myIntent);
            		}

        	});
        	
        	menu_game_settings.setOnClickListener(new View.OnClickListener() 
        	{

		    	public void onClick(View v) 
		    	{
				Intent myIntent = new Intent(GameMenu.this, PuzzlePreferenceActivity.class);
				startActivity(myIntent);
	 	   	}

		});
		
		menu_game_exit.setOnClickListener(new View.OnClickListener() 
        	{
        		
            		public void onClick(View v) 
	    		{
				// finish() closes only this activity.
				finish();
	    		}

        	});
	
    	}
    	
}
