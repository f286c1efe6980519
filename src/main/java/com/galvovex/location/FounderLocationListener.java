/*
 * Callback interface through which a FounderLocation reaches the registered client code.
 */
package com.galvovex.location;

import com.galvovex.location.entity.FounderLocation;

public interface FounderLocationListener {
    public void onReceiveLocation(FounderLocation location);
}
