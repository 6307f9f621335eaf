/*
 * Holds one position entry of a report, a major and a minor number and a signed RSSI byte, all
 * fixed at construction.
 */
package com.calrovia.assetp2p.msgdefs;

public class EndPosition {
	short major = 0;
	short minor = 0;
	byte rssi = 0;

	public EndPosition(short newMajor, short newMinor, byte newRssi) {
		major = newMajor;
		minor = newMinor;
		rssi = newRssi;
	}

	public short getMajor() {
		return major;
	}

	public short getMinor() {
		return minor;
	}

	public byte getRssi() {
		return rssi;
	}
}
