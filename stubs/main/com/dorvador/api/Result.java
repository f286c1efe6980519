// Stand-in for the OFD engine's com.dorvador.api (native, not served): the result of an engine call.
package com.dorvador.api;

/**
 * code 0 means success; json carries the call's output.
 */
public class Result {
    public final int code;
    public final String json;

    public Result(int code, String json) {
        this.code = code;
        this.json = json;
    }
}
