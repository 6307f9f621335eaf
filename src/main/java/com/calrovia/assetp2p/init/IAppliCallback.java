/*
 * Callback through which decoded asset position reports reach the application.
 */
package com.calrovia.assetp2p.init;

import com.calrovia.assetp2p.msgdefs.EndPosition;

public interface IAppliCallback {
	public void onPositionReport(String devEui, short vol, short rssi, byte length, byte move, EndPosition []endPos);
}
