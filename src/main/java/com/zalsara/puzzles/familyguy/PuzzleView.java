/*
 * Runs one sliding-tile puzzle game. onCreate reads preferences and launch extras, then builds the
 * board through TileView.newGame, either fresh or from a saved bundle. It also sets up a
 * chronometer whose tick listener counts down on timed levels and restarts the current picture
 * when time runs out. Key presses and touch gestures move tiles, and after each move checkSolved
 * can trigger the completed-image fade-in and onPuzzleComplete, which works out the solution time,
 * checks the best time, plays sounds and shows the popup panel. mTime carries elapsed time across
 * pause, resume and saved state, while mResetTime keeps time discarded by Reset Timer so the
 * reported time still includes it. From the popup the player can post the time through a
 * background Facebook request, set the picture as wallpaper, or tap it to start a random bundled
 * puzzle.
 */
package com.zalsara.puzzles.familyguy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsara.puzzle.Constants;
import com.zalsara.puzzle.Panel;
import com.zalsara.puzzle.Tile;
import com.zalsara.puzzle.TileView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Listens for keys only on the tile view, for D-pad moves; touches reach the activity through its
 * own onTouchEvent override instead.
 */
public class PuzzleView extends Activity implements View.OnKeyListener
{
    // Constants
    private static final int MENU_RESET = 3;
    /**
     * Menu item ids. Reset Puzzle and Reset Timer are only offered while unsolved, and Reset Timer
     * never on level 4.
     */
    private static final int MENU_TIMER = 2;
    private static final int MENU_SOUND = 4;
    private static final int MENU_HINTS = 5;
    private static final int MENU_FACTS = 6;

    // UI Components
    private TileView mTileView;
    /**
     * Made visible with mAnimationShow by onPuzzleComplete and hidden again by
     * mNextPuzzleListener.
     */
    private Panel mPopupWindow;
    private TextView mCompleteText;
    private TextView mTextScore;
    private TextView mPreviousScore;
    private ImageView mCompleteView;
    private Chronometer mTimerView;
    /**
     * Shared by both background tasks: each onPreExecute replaces it and each onPostExecute
     * cancels whichever dialog is current.
     */
    private ProgressDialog mProgressBar;

    // Popup animations
    private Animation mAnimationShow;
    private Animation mAnimationHide;

    // Dialog buttons
    private Button mButtonFacebook;
    private Button mButtonSetWallpaper;

    // Message toaster
    private Toast mToast; 

    // Game configuration
    private boolean mSoundOn;                  // Are sound effects on?
    private boolean mHintOn;                   // Are tile hints on?
    private boolean mFactOn;                   // Show facts after completion?
    private int mImageSource;                  // Image source
    /**
     * Also a multiplier in getPuzzleTime, and |level - 4| indexes the level names in the Facebook
     * description.
     */
    private int mGameLevel;                    // Game difficulty, 4: Endless
    /**
     * Read from preferences, never from the tile view; mPuzzleSize - 3 indexes the size names, so
     * posting expects sizes from 3 upward.
     */
    private int mPuzzleSize;                   // Puzzle size
    private String mFilename;                  // Name of selected image
    /**
     * Stays null until read from the "access_token" preference or returned by the login activity;
     * while null, the Facebook button opens the login screen instead of posting.
     */
    private String mFBAccessToken = null;      // Facebook access token

    // Sound configuration
    private SoundPool mSoundPool;
    /**
     * Ids returned by SoundPool.load in onCreate and handed to playSound.
     */
    private int mCompleteSound;
    private int mClickSound;
    private int mHighScoreSound;
    private int mBuzzerSound;

    // Game times
    private long mTime;                         // Elapsed puzzle time
    /**
     * Set only in onPuzzleComplete, including mResetTime; it feeds the best-time check, the
     * previous-time label and the Facebook caption.
     */
    private long mElapsedTime;                  // Solution time
    /**
     * Running total of chronometer time thrown away by Reset Timer, cleared by
     * mNextPuzzleListener. The countdown expiry in the tick listener does not add to it.
     */
    private long mResetTime = 0;                // Reset elapsed time
    /**
     * Allowed time for the current level and size, in milliseconds.
     */
    private long mPuzzleTime;                   // Puzzle total time
    /**
     * Minutes wrap at the hour: 3,700,000 ms (61 min 40 s) formats as 01:40.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("mm:ss");

    /**
     * Set once the post completes; mNextPuzzleListener clears both flags and re-enables their
     * buttons.
     */
    private boolean mPostedOnFacebook = false;
    private boolean mSetAsWallpaper = false;

    // Fun facts
    private String[] mFacts;

    // Application
    private HighScore mHighScore;

    /*
     * Initialization of the Activity after it is first created.  Must at least
     * call {@link android.app.Activity#setContentView setContentView()} to
     * describe what is to be displayed in the screen.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflate layout resource
        setContentView(R.layout.puzzle_view);

        // Get references to views
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/menu.ttf");
        // Focus and the key listener route D-pad presses on the board to onKey.
        mTileView = (TileView) findViewById(R.id.tile_view);
        mTileView.requestFocus();
        mTileView.setOnKeyListener(this);
        mPopupWindow = (Panel) findViewById(R.id.popup_window);
        mCompleteText = (TextView) findViewById(R.id.text_label_continue);
        mCompleteView = (ImageView) findViewById(R.id.complete_view);
        // Preloaded here; it is set again from the current image at the moment the puzzle is
        // solved.
        mCompleteView.setImageBitmap(mTileView.getCurrentImage());
        mCompleteView.setOnClickListener(mNextPuzzleListener);
        mButtonSetWallpaper = (Button) findViewById(R.id.button_set_wallpaper);
        mButtonSetWallpaper.setOnClickListener(mSetWallpaperListener);
        mButtonFacebook = (Button) findViewById(R.id.button_post_facebook);
        mButtonFacebook.setOnClickListener(mPostFacebook);
        mTextScore = (TextView) findViewById(R.id.text_score);
        mPreviousScore = (TextView) findViewById(R.id.previous_score);
        mTextScore.setTypeface(tf);
        mPreviousScore.setTypeface(tf);

        // Countdown and times are durations: format them in UTC so that no zone offset is added
        mFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        mTimerView = (Chronometer) findViewById(R.id.timer_view);
        mTimerView.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The base is kept at "now minus elapsed" by onResume and every restart, so this
                // difference is the time played on the current run.
                long millisElapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
               
                // Countdown only applies to timed levels
                if (mGameLevel < 4) {
                    // Example: level 3, size 3 gives mPuzzleTime 90,000; after 75,000 ms the label
                    // reads 00:15 on the active box, and at 76,000 ms it reads 00:14 on the
                    // warning box.
                    mTimerView.setText(mFormatter.format(mPuzzleTime - millisElapsed));
                    // Out of time: buzz, rebuild the same picture with the blank at location 1,
                    // and restart the chronometer from zero. mResetTime is left as it is.
                    if ((mPuzzleTime - millisElapsed) <= 0) {
                        playSound(mBuzzerSound);
                        mTileView.newGame(null, 1, mTimerView, mTileView.getPuzzle(), mImageSource);
                        mTime = 0;
                        mTimerView.stop();
                        mTimerView.setBase(SystemClock.elapsedRealtime());
                        mTimerView.start();
                    }
                    // The last 15 seconds show the warning background; otherwise the active one.
                    if ((mPuzzleTime - millisElapsed) < 15 * 1000) {
                        mTimerView.setBackgroundResource(R.drawable.box_warning);
                    }
                    else {
                        mTimerView.setBackgroundResource(R.drawable.box_active);
                    }
                }
            }
        });

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        mTimerView.setTextColor(getResources().getColor(R.drawable.color_white));
        mTextScore.setTextColor(getResources().getColor(R.drawable.color_white));

        // Facebook access token
        mFBAccessToken = settings.getString("access_token", null);
        
        // Read configuration
        mGameLevel = Integer.parseInt(settings.getString("pref_key_skill", "3"));
        // Both values are stored as strings, so non-numeric content makes parseInt throw
        // NumberFormatException.
        mPuzzleSize = Integer.parseInt(settings.getString("pref_key_size", "3"));
        mHintOn = settings.getBoolean("pref_key_show_numbers", true);
        mFactOn = settings.getBoolean("pref_key_show_facts", false);
        
        // Retrieve launch preferences
        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras with "source" and "filename"; getExtras returns
        // null when there are none.
        mImageSource = b.getInt("source");
        mFilename = b.getString("filename");

        // Configure buzzer
        mPuzzleTime = getPuzzleTime(mPuzzleSize, mGameLevel);

        // Fun facts
        mFacts = getResources().getStringArray(R.array.facts);

        // Initial active game, or reload a saved puzzle
        if (null == icicle) {

            // Get initial blank location
            int blankLoc = Integer.parseInt(settings.getString("pref_key_blank", "1"));
            // A fresh game, with the blank location taken from the "pref_key_blank" preference
            // (default "1").
            mTileView.newGame(null, blankLoc, mTimerView, mFilename, mImageSource);
            mTime = 0;
        } 
        else {
            // Reload previous puzzle "icicle"

            // Get tiles
            Parcelable[] parcelables = icicle.getParcelableArray("tiles");
            // Each element is cast on its own because the array comes back typed as Parcelable[].
            // If no "tiles" entry was saved, null goes to newGame as for a fresh game.
            Tile[] tiles = null;

            if (parcelables != null) {
                int len = parcelables.length;
                tiles = new Tile[len];
                for (int i = 0; i < len; i++) {
                    tiles[i] = (Tile)parcelables[i];
                }
            }

            // Keys match those written in onSaveInstanceState; the image source is not saved and
            // comes from the intent again.
            mTileView.newGame(tiles, icicle.getInt("blank_first"), mTimerView, icicle.getString("filename"), mImageSource);
            mTime = icicle.getLong("time", 0);
        }

        // High score
        mHighScore = new HighScore(this, mTextScore, mGameLevel);
        // Best times are kept per board size, taken from the tile view, and per level, given to
        // the constructor.
        mHighScore.loadHighScore(mTileView.mSize);
  
        // Sounds
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        // SoundPool plays up to 4 streams at once on the music stream.
        mClickSound = mSoundPool.load(this, R.raw.slide, 1);
        mCompleteSound = mSoundPool.load(this, R.raw.complete, 1);
        mHighScoreSound = mSoundPool.load(this, R.raw.highscore, 1);
        mBuzzerSound = mSoundPool.load(this, R.raw.buzzer, 1);
        
        // Popup Animations
        mAnimationShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        mAnimationHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
    }
    
    /*
     * Reloads instant preferences and restarts the timer
     */
    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume so changes made in the settings screen take effect.
        mSoundOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_key_sound_on", true);

        mTileView.updateInstantPrefs();

        if (!mTileView.isSolved()) {
            // Example: mTime 40,000 places the base 40 s in the past, so on a 90,000 ms level the
            // countdown resumes at 00:50.
            mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
            mTimerView.start();
        }
        else {
            // A solved board keeps the timer hidden.
            mTimerView.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * Stores the elapsed puzzle time and stops the timer when paused
     */
    @Override
    public void onPause() {
        super.onPause();
        // Skipped once solved, so the value set by onPuzzleComplete is what remains in mTime.
        if (!mTileView.isSolved()) {
            mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
        }
        mTimerView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded sounds; playSound must not run after this.
        mSoundPool.release();
    }

    /*
     * Handles keyboard events to move tiles around
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Once solved, every key returns false and is left to the system.
        if (!mTileView.isSolved()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Directions 0 to 3 mean up, down, left and right; move returns true only when a
                // tile actually slid, which plays the click.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (mTileView.move(0)) {
                            playSound(mClickSound);
                        }
                    break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mTileView.move(1)) {
                            playSound(mClickSound);
                        }
                    break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (mTileView.move(2)) {
                            playSound(mClickSound);
                        }
                    break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (mTileView.move(3)) {
                            playSound(mClickSound);
                        }
                    break;
                    // Non-D-pad keys return false so the system still handles them.
                    default:
                        return false;
                }

                // Checked after every D-pad key, even when no tile moved.
                if (mTileView.checkSolved()) {
                    mCompleteView.setImageBitmap(mTileView.getCurrentImage());
                    mCompleteView.setVisibility(View.VISIBLE);
                    mCompleteText.setVisibility(View.VISIBLE); 
                    mTimerView.setVisibility(View.INVISIBLE);
                    // The fade-in's listener removes the board when the animation ends.
                    Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                    animationFadeIn.setAnimationListener(mCompleteAnimListener);
                    mCompleteView.startAnimation(animationFadeIn);
                    onPuzzleComplete();
                }
                handled = true;
            }
        }
        return handled;
    }

    /*
     * Completely hide the TileView after it has faded away
     */
    private Animation.AnimationListener mCompleteAnimListener = new Animation.AnimationListener()  {
        // GONE both hides the faded board and frees its space; mNextPuzzleListener makes it
        // visible again.
        public void onAnimationEnd(Animation arg0) {
            mTileView.setVisibility(View.GONE);
        }
        public void onAnimationRepeat(Animation arg0) {}
        public void onAnimationStart(Animation arg0) {}
    };

    /*
     * Handles touch events to move tiles around
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        boolean handled = false;
        if (!mTileView.isSolved()) {
            // Grab on down, drag on move, and drop on up. Only the drop can complete a move, so
            // only it plays the click and checks for a solution.
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTileView.grabTile(event.getX(), event.getY());
                    handled = true;
                break;
                case MotionEvent.ACTION_MOVE:
                    mTileView.dragTile(event.getX(), event.getY());
                    handled = true;
                break;
                case MotionEvent.ACTION_UP:
                    boolean moved = mTileView.dropTile(event.getX(), event.getY());
                    if (moved) {
                        playSound(mClickSound);
                    }
                    // The same completion sequence as in onKey.
                    if (mTileView.checkSolved()) {
                        mCompleteView.setImageBitmap(mTileView.getCurrentImage());
                        mCompleteView.setVisibility(View.VISIBLE);
                        mCompleteText.setVisibility(View.VISIBLE); 
                        mTimerView.setVisibility(View.INVISIBLE);
                        Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                        animationFadeIn.setAnimationListener(mCompleteAnimListener);
                        mCompleteView.startAnimation(animationFadeIn);
                        onPuzzleComplete();
                    }
                    handled = true;
                break;
            }
        }
        return handled;
    }

    /*
     * Creates menu with requested items
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilt each time the menu opens, so the labels show the current toggle states.
        menu.clear();

        if (!mTileView.isSolved()) {
            menu.add(0, MENU_RESET, 0, "Reset Puzzle").setIcon(R.drawable.ic_menu_reset);
            if (mGameLevel != 4) menu.add(0, MENU_TIMER, 1,  "Reset Timer").setIcon(R.drawable.ic_menu_timer);
        }
        if (mSoundOn)
            menu.add(0, MENU_SOUND, 2, "Turn Sound Off").setIcon(R.drawable.ic_menu_disable);
        else
            menu.add(0, MENU_SOUND, 2, "Turn Sound On").setIcon(R.drawable.ic_menu_sound);

        if (mHintOn)
            menu.add(0, MENU_HINTS, 3, "Hide Hints").setIcon(R.drawable.ic_menu_disable);
        else
            menu.add(0, MENU_HINTS, 3, "Show Hints").setIcon(R.drawable.ic_menu_hints);

        if (mFactOn)
            menu.add(0, MENU_FACTS, 4, "Hide Facts").setIcon(R.drawable.ic_menu_disable);
        else
            menu.add(0, MENU_FACTS, 4, "Show Facts").setIcon(R.drawable.ic_menu_show_facts);

        return true;
    }

    /*
     * Handles menu item selections
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        switch (item.getItemId()) {
            // Rebuilds the current picture with the blank at location 1 but leaves the chronometer
            // running.
            case MENU_RESET:
                // Reset same tiles
                if (!mTileView.isSolved()) 
                    mTileView.newGame(null, 1, mTimerView, mTileView.getPuzzle(), mImageSource);
                break;
            case MENU_TIMER:
                // Reset current elapsed time
                if (!mTileView.isSolved()) {
                    // Example: Reset Timer 30 s into a run adds 30,000; solving 20 s later gives
                    // mElapsedTime 20,000 + 30,000 = 50,000, while the countdown restarts at the
                    // full allowance.
                    mResetTime += SystemClock.elapsedRealtime() - mTimerView.getBase();
                    mTime = 0;
                    mTimerView.stop();
                    mTimerView.setBase(SystemClock.elapsedRealtime());
                    mTimerView.start();
                }
                break;
            case MENU_SOUND:
                // Toggle sounds
                if (mSoundOn) mSoundOn = false;
                else mSoundOn = true;
                // Persisted so onResume and later launches read the same value.
                editor.putBoolean("pref_key_sound_on", mSoundOn);
                editor.commit();
                break; 
            case MENU_HINTS:
                // Toggle hints
                if (mHintOn) mHintOn = false;
                else mHintOn = true;
                editor.putBoolean("pref_key_show_numbers", mHintOn);
                editor.commit();
                // The board is redrawn and its instant preferences reread, so the hint change
                // appears immediately.
                mTileView.invalidate();
                mTileView.updateInstantPrefs();
                break;
            case MENU_FACTS:
                // Toggle facts
                if (mFactOn) mFactOn = false;
                else mFactOn = true;
                // Falls through into default, which only breaks.
                editor.putBoolean("pref_key_show_facts", mFactOn);
                editor.commit();
            default:
            break;
        }

        if (mTileView.isSolved()) {
            mTimerView.setVisibility(View.INVISIBLE);
        }

        return true;
    }
 
    /*
     * Saves tile state
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys written here are exactly the ones onCreate reads back when icicle is non-null.
        outState.putParcelableArray("tiles", mTileView.getTiles());
        outState.putInt("blank_first", mTileView.mBlankLocation);
        outState.putLong("time", mTime);
        outState.putString("filename", mTileView.getPuzzle());
    }

    /*
     * Determines puzzle time
     */
    private long getPuzzleTime(int puzzleSize, int difficultyLevel) {
        // Level × size × 10 s, computed in int: level 3 and size 3 give 90,000 ms. Level 4 gives 0
        // and has no countdown.
        long milliseconds = (difficultyLevel == 4)? 0 : difficultyLevel * puzzleSize * 10 * 1000;
        return milliseconds;
    }

    /*
     * Identifies actions to take when puzzle is complete
     */
    private void onPuzzleComplete() {
        // The chronometer's current run plus the time discarded by Reset Timer.
        mElapsedTime = SystemClock.elapsedRealtime() - mTimerView.getBase() + mResetTime;
        // For timed levels this leaves mTime negative: solved after 60,000 ms with mPuzzleTime at
        // 90,000 gives -30,000, and the stopped chronometer's base is then placed at now plus that
        // value.
        mTime = SystemClock.elapsedRealtime() - mTimerView.getBase() - mPuzzleTime;
        mTimerView.stop();
        // With the base at now + mTime, now minus base equals mPuzzleTime minus the solve time,
        // 30,000 in the example above; onPause leaves this mTime as it is.
        mTimerView.setBase(SystemClock.elapsedRealtime() + mTime);
        mTimerView.invalidate();
        
        // Update dialog with previous solution time
        mPreviousScore.setText("PREVIOUS TIME: " + mFormatter.format(mElapsedTime));

        // Check to see if best score, and act accordingly
        boolean isHighScore = mHighScore.isHighScore(mTileView.mSize, mElapsedTime);
        // Tile view size and the level given at construction select which best time is compared.
        if (isHighScore) {
            playSound(mHighScoreSound);
            mToast = Toast.makeText(this, R.string.new_best_time, Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }

        // The completion sound plays every time, after the best-time sound when there is one.
        playSound(mCompleteSound);
        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // A 100 ms buzz; the Vibrator service needs the VIBRATE permission.
        vibrator.vibrate(100);

        // Set Popup panel visible
        mPopupWindow.setVisibility(View.VISIBLE);
        mPopupWindow.startAnimation(mAnimationShow);

        // And check if we are throwing in a fact
        showFactDialog();
    }

    /**
     * Picks a uniformly random entry from mFacts; Random.nextInt throws IllegalArgumentException
     * if the facts array is empty.
     */
    private void showFactDialog() {
        if (mFactOn) {
            // Facts Dialog
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.puzzle_fact, (ViewGroup) findViewById(R.id.puzzle_fact_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text_fact);
            Random random = new Random();
            text.setText(mFacts[random.nextInt(mFacts.length)]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so only Continue closes it; the empty listener relies on the dialog
            // dismissing itself when the button is pressed.
            builder.setCancelable(false);
            builder.setView(layout);
            builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {}
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /*
     * Starts a new random puzzle and resets the views and completion state.
     */
    private View.OnClickListener mNextPuzzleListener = new View.OnClickListener() {
        // Runs when the player taps the completed image.
        public void onClick(View v) {

            // Reset views
            mTileView.setVisibility(View.VISIBLE);
            mCompleteView.setVisibility(View.GONE); 
            mCompleteText.setVisibility(View.GONE); 
            mTimerView.setVisibility(View.VISIBLE);
            mPopupWindow.setVisibility(View.GONE);

            mPopupWindow.startAnimation(mAnimationHide);

            // Generate a new puzzle
            PuzzleInfo puzzles = new PuzzleInfo(PuzzleView.this);
            Random rand = new Random();
            // Index in [0, getCount()); a count of zero would make nextInt throw.
            mFilename = puzzles.getFilename(rand.nextInt(puzzles.getCount()));

            mTileView.reset();
            // The next puzzle always comes from the bundled photos.
            mTileView.newGame(null, 1, mTimerView, mFilename, Constants.PHOTO_FROM_ASSET);
            // The chronometer restarts from zero and mResetTime is cleared, so the next solve time
            // starts fresh.
            mTime = 0;
            mTimerView.stop();
            mTimerView.setBase(SystemClock.elapsedRealtime());
            mTimerView.start();
            mResetTime = 0;
            // Sharing and wallpaper are offered again for the new puzzle.
            mPostedOnFacebook = false;
            mButtonFacebook.setEnabled(true);
            mSetAsWallpaper = false;
            mButtonSetWallpaper.setEnabled(true);
        }
    };

    /**
     * False when there is no active network, since getActiveNetworkInfo returns null then, or when
     * it reports itself unavailable.
     */
    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isAvailable());
    }

    private View.OnClickListener mPostFacebook = new View.OnClickListener() {
        public void onClick(View v) {
            // Without a token, the login activity opens and onActivityResult posts on success.
            // With a token, posting only starts when connected; otherwise a toast explains why.
            if (null == mFBAccessToken) {
                Intent intent = new Intent(PuzzleView.this, FacebookLogin.class);
                startActivityForResult(intent, Constants.REQUEST_FACEBOOK_LOGIN);
            }
            else if (isConnected()) new postFacebook().execute();
            else {
                mToast = Toast.makeText(PuzzleView.this, R.string.no_internet, Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        }
    };

    private View.OnClickListener mSetWallpaperListener = new View.OnClickListener() {
        public void onClick(View v) {
            new setWallpaper().execute();
        }
    };

    /*
     * Receives the Facebook login result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the token is kept only in the field; this method writes nothing to
        // preferences, and it posts without the connectivity check used by the button.
        switch(requestCode) {
            case Constants.REQUEST_FACEBOOK_LOGIN:
                if (resultCode == RESULT_OK) {
                    mFBAccessToken = data.getExtras().getString("access_token");
                    new postFacebook().execute();
                }
            break;
        }
    }

    /*
     * Parses and posts data with Facebook Graph API
     */
    private class postFacebook extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            mProgressBar = new ProgressDialog(PuzzleView.this);
            mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressBar.setMessage("Posting score on Facebook ...");
            // Unlike the wallpaper dialog, this one can be cancelled by the user.
            mProgressBar.setCancelable(true);
            mProgressBar.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String[] puzzle_sizes = getResources().getStringArray(R.array.pref_entries_size);
            String[] puzzle_levels = getResources().getStringArray(R.array.pref_entries_level);
            // Example: level 4 gives index 0, level 3 index 1 and level 1 index 3; size 3 gives
            // size index 0, with spaces stripped from its label.
            String str_description = "Level: " + puzzle_levels[Math.abs(mGameLevel - 4)] + " | Puzzle Size: " + puzzle_sizes[mPuzzleSize - 3].replace(" ", "");

            List<NameValuePair> parameters = new ArrayList<NameValuePair>();

            parameters.add(new BasicNameValuePair("link", "http://www.facebook.com/apps/application.php?id=YOUR_FACEBOOK_APP_ID"));
            parameters.add(new BasicNameValuePair("name", getResources().getString(R.string.app_name)));
            // The caption uses the same mm:ss formatting as the on-screen previous time.
            parameters.add(new BasicNameValuePair("caption", "Time: " + mFormatter.format(mElapsedTime)));
            parameters.add(new BasicNameValuePair("description", str_description));

            FacebookRequest fbRequest = new FacebookRequest(mFBAccessToken, Constants.GRAPH_API_URL);
            // Posts to the feed path relative to GRAPH_API_URL with the stored token; the response
            // string goes to onPostExecute.
            return fbRequest.postData("me/feed?", parameters);
        }

        @Override
        // Action to be performed after background has finished
        protected void onPostExecute(String data) {
            // The post counts as done and the button stays disabled whatever the response says.
            mPostedOnFacebook = true;
            mButtonFacebook.setEnabled(false);
            mProgressBar.cancel();
        }
    }

    /*
     * Sets the solved image as the static wallpaper.
     */
    private class setWallpaper extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            mProgressBar = new ProgressDialog(PuzzleView.this);
            mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressBar.setMessage("Changing Wallpaper ...");
            // Not cancelable, so the player waits until the wallpaper call returns.
            mProgressBar.setCancelable(false);
            mProgressBar.show();
        }

        @Override
        // code to execute inside another thread
        protected Boolean doInBackground(Void... arg0) {
            try {
                // Runs on the worker thread; an IOException makes the task report false.
                getApplicationContext().setWallpaper(mTileView.getCurrentImage());
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        // Action to be performed after background has finished
        protected void onPostExecute(Boolean status) {
            // Only a successful change disables the button; on failure it stays enabled so the
            // player can try again.
            if (status) {
                mSetAsWallpaper = true;
                mButtonSetWallpaper.setEnabled(false);
            }
            mProgressBar.cancel();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only forwards to the superclass; no layout or state is rebuilt here.
        super.onConfigurationChanged(newConfig);
    }

    /*
     * Plays an interface sound
     */
    private void playSound(int sound) {
        // Silent when sound is off. Otherwise the sound plays on the music stream at priority 1,
        // without looping, at normal rate 1.0.
        if (mSoundOn) {
            AudioManager manager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            int streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mSoundPool.play(sound, streamVolume, streamVolume, 1, 0, 1.0f);
        }
    }
}
