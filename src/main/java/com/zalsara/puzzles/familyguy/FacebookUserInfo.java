/*
 * Wraps a JSON reply and extracts the user id from it. getUserId parses the stored text on every
 * call and returns null when the id is absent, is JSON null, or the text is not valid JSON.
 */
package com.zalsara.puzzles.familyguy;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUserInfo
{
    private String json = null;
    public String username = null;
    
    public FacebookUserInfo(String _json)
    {
        this.json = _json;
    }
    
    public String getUserId()
    {
        String ret_value = null;
        try
        {
            JSONObject jsonObject = new JSONObject(this.json);
            if (!jsonObject.isNull("id"))
            {
                ret_value = jsonObject.getString("id");                
            }
        }
        catch (JSONException e)
        {
            ret_value = null;
            e.printStackTrace();                
         
        }
        
        return ret_value;
    }
    
}
