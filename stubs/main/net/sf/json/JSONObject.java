// Stand-in for json-lib (net.sf.json): JSONObject.fromObject as StringUtils.isJson calls it, over org.json.
package net.sf.json;

public class JSONObject {

	private final org.json.JSONObject object;

	private JSONObject(org.json.JSONObject object) {
		this.object = object;
	}

	/** A JSON object text, a JSONObject or a Map; anything else throws JSONException. */
	public static JSONObject fromObject(Object source) {
		if (source instanceof JSONObject) {
			return (JSONObject) source;
		}
		if (source instanceof java.util.Map) {
			return new JSONObject(new org.json.JSONObject((java.util.Map) source));
		}
		if (source instanceof String) {
			try {
				return new JSONObject(new org.json.JSONObject((String) source));
			} catch (org.json.JSONException e) {
				throw new JSONException(e.getMessage());
			}
		}
		throw new JSONException("not a JSON object: " + source);
	}

	@Override
	public String toString() {
		return object.toString();
	}
}
