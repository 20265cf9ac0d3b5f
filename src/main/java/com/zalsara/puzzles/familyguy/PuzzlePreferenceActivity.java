/*
 * Shows the settings screen built from the preferences XML resource; chosen values are stored in
 * the default shared preferences, where the game reads them.
 */
package com.zalsara.puzzles.familyguy;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: level, puzzle size, blank cell, tile numbers, facts, sound, and the About screen.
 */
public class PuzzlePreferenceActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.preferences);
    }
}
