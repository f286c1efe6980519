// Stand-in for json-lib (net.sf.json): its unchecked parse error.
package net.sf.json;

public class JSONException extends RuntimeException {

	public JSONException(String msg) {
		super(msg);
	}
}
