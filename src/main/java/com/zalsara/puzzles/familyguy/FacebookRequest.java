/*
 * Sends authenticated GET and POST requests to a base URL and returns the response body as text.
 * The token and base URL are fixed at construction, and getData and postData just delegate to
 * FBGet and FBPost. Each of those builds a new DefaultHttpClient, adds the token to the URL and
 * reads the whole reply line by line. It returns null instead of throwing when the URL is
 * malformed or I/O fails.
 */
package com.zalsara.puzzles.familyguy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class FacebookRequest
{
    private String access_token = null;
    private String server = null;
    
    public FacebookRequest(String _access_token, String _server)
    {
        this.access_token = _access_token;
        this.server = _server; 
    }
    
    public String getData(String param)
    {
        return FBGet(param);
    }
    
    public String postData(String path, List<NameValuePair> param)
    {
        return FBPost(path, param);
    }

    public String FBGet(String param)
    {
        BufferedReader rd = null;

        try 
        {
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpGet httpget = new HttpGet();
	        // The token is added with a leading &, so param must already open the query:
	        // me?fields=id becomes me?fields=id&access_token=... A character that is illegal in a
	        // URI makes the URI constructor fail, and the method then returns null.
	        httpget.setURI(new URI(this.server + param + "&access_token=" + this.access_token));
	        HttpResponse response = httpclient.execute(httpget);
			rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			
			StringBuffer buf = new StringBuffer("");
			String line;
			String separator = System.getProperty("line.separator");
			
			while ((line = rd.readLine()) != null) 
			{
				// Every line gets the platform line separator added back, so a non-empty body
				// always ends with one separator.
				buf.append(line + separator);
			}
				
			rd.close();

			return buf.toString();
        } 
        catch (IOException e) 
        {
			e.printStackTrace();
		} 
        catch (URISyntaxException e) 
        {
			e.printStackTrace();
		} 
        finally 
        {
			// Closes the reader on the failure paths; after the explicit close on success, closing
			// again has no effect.
			if (rd != null)
			{
				try 
                {
					rd.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
        
        return null;
    }
    
    public String FBPost(String path, List<NameValuePair> param)
    {
        BufferedReader rd = null;

        try 
        {
	        HttpClient httpclient = new DefaultHttpClient();
	        // No separator is put before access_token=, so path must end with ? or &, for example
	        // me/feed? gives me/feed?access_token=...; the form fields are sent in the request
	        // body.
	        HttpPost httppost = new HttpPost(new URI(this.server + path + "access_token=" + this.access_token));
	        
	        UrlEncodedFormEntity e = new UrlEncodedFormEntity(param);
        	httppost.setEntity(e);
	        
	        HttpResponse response = httpclient.execute(httppost);
			rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			
			StringBuffer buf = new StringBuffer("");
			String line;
			String separator = System.getProperty("line.separator");
			
			while ((line = rd.readLine()) != null) 
			{
				buf.append(line + separator);
			}
				
			rd.close();

			return buf.toString();
        } 
        catch (ClientProtocolException e) 
        {
			e.printStackTrace();
		}
        catch (IOException e) 
        {
			e.printStackTrace();
		} 
        catch (URISyntaxException e) 
        {
			e.printStackTrace();
		} 
        finally 
        {
			if (rd != null)
			{
				try 
                {
					rd.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
        
        return null;
    }
    
}
