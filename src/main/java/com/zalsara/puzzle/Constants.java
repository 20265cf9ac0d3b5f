/*
 * Holds the app-wide settings the puzzle classes share: app credentials, the base URLs for the
 * Graph and REST endpoints, preference names, and integer codes for photo sources and activity
 * requests.
 */
package com.zalsara.puzzle;

public class Constants
{
    /* APP API ("Puzzle") */
    public static final String APP_API  = "YOUR_APP_API_KEY";

    /* APP ID ("Puzzle") */
    public static final String APP_ID       = "YOUR_APP_ID";

    /* APP SECRET ("Puzzle") */
    public static final String APP_SECRET   = "YOUR_APP_SECRET";

    // The system property graph_api_url points the app at another Graph server
    public static final String GRAPH_API_URL    = System.getProperty("graph_api_url", "https://graph.facebook.com/");
    public static final String REST_API_URL     = "https://api.facebook.com/";

    
    public static final String PREFS_NAME       = "Puzzle Settings";
    
    /**
     * HighScore builds its keys from this prefix, then the level, then the grid size, so level 2
     * with size 4 is stored under highscore_24.
     */
    public static final String HIGHSCORE_PREFIX = "highscore_";
    
    public static final int PHOTO_FROM_ASSET    = 0;
    public static final int PHOTO_FROM_CAMERA	= 1;
    public static final int PHOTO_FROM_GALLERY	= 2;
    
    // intents request codes
    public static final int REQUEST_FACEBOOK_LOGIN = 3;
    
}
