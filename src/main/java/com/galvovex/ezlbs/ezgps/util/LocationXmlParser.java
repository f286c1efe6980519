/*
 * Turns a server XML reply into a list of LocationInfo, one per MobilePos start tag, in document
 * order; all other elements and all text are skipped. A reply with no MobilePos elements yields an
 * empty list.
 */
package com.galvovex.ezlbs.ezgps.util;

import android.util.Xml;

import com.galvovex.ezlbs.ezgps.entity.LocationInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
* 
* <br><b>功能：</b>解析Xml为Location类对象<br>
*/
public class LocationXmlParser {
	
	/**
	 * 
	 * @param inputStream 返回的服务器Xml
	 * @return 解析出的位置列表
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static List<LocationInfo> getlocationPoint(InputStream inputStream)
            throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8"); // 设置输入流及编码
		int eventType = parser.getEventType();
		List<LocationInfo> locationPoints =  new ArrayList<LocationInfo>();
		LocationInfo locationPoint = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:// 开始元素
				// Attributes are read by position, not by name: the first is x, the second y and
				// the third the lastUpdate string, so attribute order in the XML decides the
				// mapping; a missing or non-numeric x or y makes parseDouble throw and ends the
				// whole parse.
				if ("MobilePos".equals(parser.getName())) {
					locationPoint = new LocationInfo();
					locationPoint.setX(Double.parseDouble(parser
							.getAttributeValue(0)));
					locationPoint.setY(Double.parseDouble(parser
							.getAttributeValue(1)));
					locationPoint.setLastUpdate(parser.getAttributeValue(2));
					locationPoints.add(locationPoint);
				}
				break;

			}
			eventType = parser.next(); // 进入下一个元素并触发相应事件
		}
		return locationPoints;
	}

}
