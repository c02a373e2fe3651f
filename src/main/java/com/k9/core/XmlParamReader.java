/*
 * Reads key/value pairs from an XML file in the app's assets using a pull parser. Each param
 * element takes its first attribute as the key and its second as the trimmed value. Elements with
 * an empty value are skipped, and a later duplicate key overwrites an earlier one.
 */
package com.k9.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XmlParamReader {

	public static Map<String,String> loadParamsFromAssets(Context context,String fileName) {
		// Stays null if the asset cannot be opened or parsing fails before the start-document
		// event. Otherwise it keeps whatever was read before any error.
		Map<String,String> params = null;
		InputStream inputStream  =  null;
		try {
			inputStream = context.getAssets().open(fileName);

			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream,"UTF-8");
			int eventType = xmlPullParser.getEventType();
			String name = "" ,paramName = "";
			String value = "";

			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					params = new HashMap<>();
					break;
				case XmlPullParser.START_TAG:
					name = xmlPullParser.getName();
					if("param".equals(name)) {
						// Attributes are read by position rather than by name, so their order in
						// the file matters.
						paramName = xmlPullParser.getAttributeValue(0);
						value = xmlPullParser.getAttributeValue(1);
						if(!TextUtils.isEmpty(value)) {
							params.put(paramName,value.trim());
						}
					}
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			// 出错时返回已解析的参数
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


		return params;
	}
}
