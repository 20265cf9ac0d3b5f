/*
 * Robolectric tests of the solved-puzzle screen's wallpaper and posting buttons and of the login
 * activity. Graph requests are answered by GraphStub, a local HTTP server started once for the
 * class on the port of Constants.GRAPH_API_URL. Async work runs inline so each click finishes its
 * request before the assertions. A test then reads back what the server stored, through
 * FacebookRequest with the same token. Each test uses its own token, so the feeds kept in the
 * shared server don't mix.
 */
package com.zalsara.puzzles.familyguy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.zalsara.puzzle.Constants;

import java.io.IOException;
import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.GraphStub;

/** Wallpaper, login and posting the time, against the Graph stand-in at graph_api_url. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * Shared by every test and never reset, so the tests rely on distinct tokens rather than on a
     * clean server.
     */
    private static GraphStub graph;

    @BeforeClass
    public static void startGraph() throws IOException {
        // A URL with no explicit port gives -1 here.
        graph = new GraphStub(URI.create(Constants.GRAPH_API_URL).getPort());
    }

    @AfterClass
    public static void stopGraph() {
        graph.stop();
    }

    @Before
    public void runTasksAtOnce() {
        // Background work of every AsyncTask runs on the calling thread as soon as it is executed.
        // Its result step still goes through the main looper, which the tests drain with
        // PuzzleViewTest.idle(0).
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A puzzle solved in 5 s on the default level (Easy) and size. */
    private static PuzzleView solvedPuzzle() {
        // Starting one move short of solved, 5 seconds pass before the right key makes the last
        // move, so the recorded time is 00:05.
        PuzzleView puzzle = PuzzleViewTest.oneMoveFromSolved().get();
        PuzzleViewTest.idle(5);
        PuzzleViewTest.key(puzzle, KeyEvent.KEYCODE_DPAD_RIGHT);
        return puzzle;
    }

    private static JSONObject onlyPost(String token) throws JSONException {
        // The assertion also checks that exactly one post was stored under this token.
        JSONArray feed = new JSONObject(new FacebookRequest(token, Constants.GRAPH_API_URL).getData("me/feed?")).getJSONArray("data");
        assertEquals(1, feed.length());
        return feed.getJSONObject(0);
    }

    private static String userId(String token) {
        // Goes through FacebookUserInfo, so the test also covers how it reads the me response,
        // including the error body.
        return new FacebookUserInfo(new FacebookRequest(token, Constants.GRAPH_API_URL).getData("me?")).getUserId();
    }

    @Test
    public void solvedPictureBecomesTheWallpaper() {
        PuzzleView puzzle = solvedPuzzle();
        Button button = (Button) puzzle.findViewById(R.id.button_set_wallpaper);
        button.performClick();
        // Lets the wallpaper task finish before the button state and the shadow's stored bitmap
        // are checked.
        PuzzleViewTest.idle(0);
        assertFalse(button.isEnabled());
        assertNotNull(shadowOf(WallpaperManager.getInstance(puzzle)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void loginKeepsTheTokenOfTheRedirect() {
        FacebookLogin login = Robolectric.buildActivity(FacebookLogin.class).setup().get();
        WebView browser = (WebView) login.findViewById(R.id.loginWebView);
        // Acts as if the WebView reached the login success page, with the token carried in the URL
        // fragment after access_token=.
        shadowOf(browser).getWebViewClient().onPageFinished(browser,
                "http://www.facebook.com/connect/login_success.html#access_token=token-1&expires_in=0");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("token-1", shadowOf(login).getResultIntent().getStringExtra("access_token"));
        // The token must also be saved to preferences, which is the state the posting tests set up
        // by hand.
        assertEquals("token-1", PuzzleViewTest.prefs().getString("access_token", null));
    }

    @Test
    public void postSendsTheTimeAndDisablesTheButton() throws JSONException {
        // With a token already stored, the click posts straight away without the login step.
        PuzzleViewTest.prefs().edit().putString("access_token", "token-2").commit();
        PuzzleView puzzle = solvedPuzzle();
        Button post = (Button) puzzle.findViewById(R.id.button_post_facebook);
        post.performClick();
        PuzzleViewTest.idle(0);
        assertFalse(post.isEnabled());

        JSONObject sent = onlyPost("token-2");
        assertEquals("Time: 00:05", sent.getString("caption"));
        // The default level and size give Easy and 3x3.
        assertEquals("Level: Easy | Puzzle Size: 3x3", sent.getString("description"));
        assertEquals("Puzzle", sent.getString("name"));
        assertTrue(sent.getString("link").startsWith("http"));
    }

    @Test
    public void postWithoutTokenLogsInFirst() throws JSONException {
        PuzzleView puzzle = solvedPuzzle();
        puzzle.findViewById(R.id.button_post_facebook).performClick();
        // With no stored token, the click starts FacebookLogin for a result instead of posting.
        Intent login = shadowOf(puzzle).getNextStartedActivityForResult().intent;
        assertEquals(FacebookLogin.class.getName(), login.getComponent().getClassName());

        // Handing the login result back is what makes the post go out with the returned token.
        shadowOf(puzzle).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "token-3"));
        PuzzleViewTest.idle(0);
        assertEquals("Time: 00:05", onlyPost("token-3").getString("caption"));
    }

    @Test
    public void postWithoutNetworkSaysSo() {
        PuzzleViewTest.prefs().edit().putString("access_token", "token-4").commit();
        PuzzleView puzzle = solvedPuzzle();
        // A null active network means offline, so the click should only show a toast and leave the
        // button enabled.
        shadowOf(puzzle.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Button post = (Button) puzzle.findViewById(R.id.button_post_facebook);
        post.performClick();
        assertEquals(puzzle.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(post.isEnabled());
    }

    @Test
    public void userIdIsReadFromTheGraph() {
        // Ids come from the stub's per-token counter: the same token gives the same id, and a new
        // token gives a new one.
        String id = userId("token-5");
        assertNotNull(id);
        assertEquals(id, userId("token-5"));
        assertNotEquals(id, userId("token-6"));
        assertNull(userId(""));    // without a token the Graph answers an error
    }
}
