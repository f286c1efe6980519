/*
 * Holds four package-visible strings and renders them as a single brace-enclosed text line.
 */
package com.galvovex.gtzj.net.load;

public class FileInfo {
	String name;
	String type;
	String linkId;
	String linkType;
	
	@Override
	public String toString()
	{
		return "{NAME:" + name + ", TYPE\uff1a" + type + ", LINKID:" + linkId + ", LINKTYPE:" + linkType +"}";
	}
}
