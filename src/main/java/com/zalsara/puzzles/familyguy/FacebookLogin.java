/*
 * Runs the OAuth user-agent login in a WebView and returns the access token to the calling
 * activity. onCreate sets up the browser and attaches a client that checks every finished page. It
 * then loads the authorize URL with the app id. When the success redirect arrives, the token is
 * cut out of its URL, returned as the activity result and saved to the default shared preferences,
 * and then the activity finishes.
 */
package com.zalsara.puzzles.familyguy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsara.puzzle.Constants;

public class FacebookLogin extends Activity
{
    private WebView browser;
    private String access_token = null;
    
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState); 
		// The progress feature must be requested before setContentView or Android throws; the page
		// callbacks below turn this spinner on and off.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
		
        setContentView(R.layout.puzzle_login_facebook);
        
        browser = (WebView) findViewById(R.id.loginWebView);
        
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setBuiltInZoomControls(true);
        browser.getSettings().setSupportZoom(true);
        browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
		browser.setWebViewClient(new WebViewClient()
		{
			
			public void onPageStarted(WebView view, String url, Bitmap icon) 
			{ 
				FacebookLogin.this.setProgressBarIndeterminateVisibility(true); 
			}
            
			public void onPageFinished(WebView view, String url) 
			{
				FacebookLogin.this.setProgressBarIndeterminateVisibility(false); 
				
				String access_token_formula = "access_token=";
				if (url.contains("http://www.facebook.com/connect/login_success.html")) 
				{
					// success, user just approved our application
					int start = url.indexOf(access_token_formula);
					int end = url.indexOf("&expires_in", start); 
					if (start > -1 && end > -1)
					{
						access_token = url.substring(start + access_token_formula.length(), end);              
                        
                        if (access_token != null) {
	                        // The result is set before finish() so the caller's onActivityResult
	                        // receives the token extra.
	                        setResult(RESULT_OK, new Intent().putExtra("access_token", access_token));
	                        
							// last access_token
							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(FacebookLogin.this);
							Editor editor = pref.edit();
							editor.putString("access_token", access_token);
							editor.commit();
						} else {
							setResult(RESULT_CANCELED);
						}
						
						finish();
					}
				}
			}
		});

		String url = "https://graph.facebook.com/oauth/authorize?client_id=" + Constants.APP_ID +
		"&redirect_uri=http://www.facebook.com/connect/login_success.html&type=user_agent&display=touch&scope=publish_stream";

		browser.loadUrl(url);
	}
}
