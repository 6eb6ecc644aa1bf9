/*
 * Stand-in for the ArcGIS Runtime SDK for Android (10.x), which no registry serves: told when a
 * map or layer changes status. The library names no status, so STATUS holds none.
 */
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnStatusChangedListener extends Serializable {

	enum STATUS {
	}

	void onStatusChanged(Object source, STATUS status);
}
