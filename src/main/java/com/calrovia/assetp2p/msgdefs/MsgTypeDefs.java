/*
 * Four-bit type codes held in the high nibble of the first byte.
 */
package com.calrovia.assetp2p.msgdefs;

public class MsgTypeDefs {
    public static final int UL_ASSET = 0x0;
	public static final int DL_CONFIG = 0x8;
	public static final int DL_SLOT = 0xA;
}
