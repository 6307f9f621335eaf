// Stand-in for the Calrovia gateway SDK (not to be had): who sent an uplink.
package com.calrovia.networkgw;

public class EndDevEnvInfo {
	private String eui = null;

	public EndDevEnvInfo(String newEui) {
		eui = newEui;
	}

	// the sending end device's EUI, 16 upper-case hex digits
	public String getEui() {
		return eui;
	}
}
