// Stand-in for json-lib (net.sf.json): the JSONArray members GwblManager calls, over org.json, unchecked errors.
package net.sf.json;

public class JSONArray {

	private final org.json.JSONArray array;

	public JSONArray(String json) {
		try {
			array = new org.json.JSONArray(json);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public int length() {
		return array.length();
	}

	/** An object or array element comes back as its JSON text. */
	public String getString(int index) {
		try {
			return array.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}
}
