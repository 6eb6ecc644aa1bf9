/*
 * Accepts map status changes and ignores all of them, since onStatusChanged has an empty body.
 */
package com.priratia.android.map.events;

import com.esri.android.map.event.OnStatusChangedListener;

public class OnStatusChangeListener implements OnStatusChangedListener {
	
	@Override
	public void onStatusChanged(Object source, STATUS status) {
	}

}
