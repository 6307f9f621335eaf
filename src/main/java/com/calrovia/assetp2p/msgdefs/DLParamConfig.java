/*
 * Builds the downlink configuration message as a fixed four-byte frame holding a power byte and an
 * interval. Decoding is not supported: fromBytes returns null.
 */
package com.calrovia.assetp2p.msgdefs;

import com.calrovia.msghandle.itftv.IEndDevItfTV;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DLParamConfig implements IEndDevItfTV{
	
	Logger logger = LoggerFactory.getLogger(DLParamConfig.class);
	byte type = MsgTypeDefs.DL_CONFIG;
	byte power = 0;
	short interval = 0;

	
	public DLParamConfig() {
	}
	
	public DLParamConfig(byte newPower, short newInterval) {
		power = newPower;
		interval = newInterval;
	}
	
	@Override
	public IEndDevItfTV fromBytes(byte[] tvMsg, int pos) {
		return null;
	}

	@Override
	public byte[] getBytes() {
		byte []toRet = new byte[getTotalLength()];
		int idx = 0;
		// The type sits in the high nibble of byte 0, whose low nibble stays zero.
		toRet[idx++] = (byte) (type << 4);
		toRet[idx++] = power;
		// Interval is big-endian, so 300 becomes 0x01, 0x2C.
		toRet[idx++] = (byte) ((interval >> 8) & 0xFF);
		toRet[idx++] = (byte) (interval & 0xFF);
		return toRet;
	}

	@Override
	public int getTotalLength() {
		return 4;
	}

	@Override
	public byte getType() {
		return type;
	}

	@Override
	public void showTV() {
		logger.info("DLParamConfig: power {} interval {}", power, interval);
	}

}
