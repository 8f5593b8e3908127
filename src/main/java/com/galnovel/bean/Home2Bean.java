/*
 * Holds one entry of the server's List array as eight string fields. createFromJson builds and
 * fills it with fromJson, and the listing screens turn it back into a string with toJson to pass
 * it to Details.
 */
package com.galnovel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Home2Bean {

	public String Id;
	public String Title;
	public String LogoUrl;
	public String TypeAlias;
	public String TypeName;
	public String CreateBy;
	public String CreateTime;
	public String Url;
	
	public void fromJson(JSONObject jo) throws JSONException {
		
		
		// optString returns an empty string for a missing key, so an entry with only some keys
		// still loads without an exception.
		Id = jo.optString("Id");
		Title = jo.optString("Title");
		LogoUrl = jo.optString("LogoUrl");
		TypeAlias = jo.optString("TypeAlias");
		
		TypeName =  jo.optString("TypeName");
		CreateBy = jo.optString("CreateBy");
		CreateTime = jo.optString("CreateTime");
		Url = jo.optString("Url");
	}
	
	
	public JSONObject toJson(){
		JSONObject jo = new JSONObject();
		try {

			jo.put("Id", Id);
			jo.put("Title", Title);
			jo.put("LogoUrl", LogoUrl);
			jo.put("TypeAlias", TypeAlias);
			jo.put("TypeName", TypeName);
			jo.put("CreateBy", CreateBy);
			jo.put("CreateTime", CreateTime);
			jo.put("Url", Url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
		
	}

	
	public static Home2Bean createFromJson(JSONObject jo) throws JSONException{
		Home2Bean bean = new Home2Bean();
		bean.fromJson(jo);
		return bean;
		
	}


}
