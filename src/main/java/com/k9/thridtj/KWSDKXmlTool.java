/*
 * Looks up one value in the assets XML file NAME. It scans start tags, and for each param element
 * whose first attribute equals key it returns the second attribute, trimmed. It returns null when
 * the file is missing, parsing fails, or nothing matches.
 */
package com.k9.thridtj;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class KWSDKXmlTool {
	
	public static final String NAME="kw9665_thridtj_data.xml";

	public static String parseAssetsThridKey(Context context,String key) {

		InputStream inputStream = null;
		String value = null;
		try {
			inputStream = context.getAssets().open(NAME);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("param".equals(name)) {
						// Attributes are read by position, not by name, so their order in the file
						// matters. A null key throws NullPointerException, which the catch turns
						// into a null result.
						if(key.equals(parser.getAttributeValue(0))){
							 value=parser.getAttributeValue(1);
							 // Returning here still runs the finally block, so the stream is
							 // closed on a match too.
							 return value.trim();
						 }
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}

}
