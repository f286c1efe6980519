// Stand-in for the OFD engine's com.dorvador.api (native, not served): keeps the settings it is given.
package com.dorvador.api;

/**
 * The engine's entry point. Reading and drawing OFD files is done by Document itself, so Init
 * only records its JSON settings (license, fonts) and answers success.
 */
public class OfdApi {
    private static String settings;

    public static Result Init(String jsonSetting) {
        settings = jsonSetting;
        return new Result(0, "{}");
    }

    public static String getSettings() {
        return settings;
    }
}
