package com.galnovel.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class Home2BeanTest {

	private static final String[] KEYS = { "Id", "Title", "LogoUrl", "TypeAlias", "TypeName",
			"CreateBy", "CreateTime", "Url" };

	@Test
	public void missingKeysReadAsEmpty() throws Exception {
		Home2Bean bean = Home2Bean.createFromJson(new JSONObject("{\"Id\":\"7\",\"Url\":\"u\"}"));
		assertEquals("7", bean.Id);
		assertEquals("u", bean.Url);
		assertEquals("", bean.Title);
		assertEquals("", bean.CreateTime);
	}

	@Test
	public void toJsonWritesTheKeysThatFromJsonReads() throws Exception {
		JSONObject in = new JSONObject();
		for (String key : KEYS) {
			in.put(key, key + " value");
		}
		JSONObject out = new JSONObject(Home2Bean.createFromJson(in).toJson().toString());
		assertEquals(KEYS.length, out.length());
		for (String key : KEYS) {
			assertEquals(key + " value", out.getString(key));
		}
	}
}
