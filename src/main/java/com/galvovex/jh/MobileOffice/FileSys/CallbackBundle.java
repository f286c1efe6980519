/*
 * Single-method callback contract for handing a Bundle of results back to a caller.
 */
package com.galvovex.jh.MobileOffice.FileSys;

import android.os.Bundle;

public interface CallbackBundle {
	public void callback(Bundle bundle);
}
