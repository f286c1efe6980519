/*
 * Target URL plus name/value parameters that SyncHttp.doGet appends as a query string.
 */
package com.galvovex.gtzj.net;

import com.galvovex.base.net.Parameter;

import java.util.List;

public class RequestParameter {
	public String url;
	public List<Parameter> params;
}
