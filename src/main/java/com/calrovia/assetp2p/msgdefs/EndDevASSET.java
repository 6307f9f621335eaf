/*
 * Decodes uplink asset messages: a 7-byte header followed by 5-byte position records, with the
 * record count held in the header. fromBytes is called on a prototype instance and returns a new
 * populated instance, or null on a type mismatch or short input. getBytes returns null, so this
 * class is used only for decoding. Fields are public and are read directly by the handler.
 */
package com.calrovia.assetp2p.msgdefs;

import com.calrovia.msghandle.itftv.IEndDevItfTV;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndDevASSET implements IEndDevItfTV{
	Logger logger = LoggerFactory.getLogger(EndDevASSET.class);
	
	/**
	 * Compared in fromBytes with the high nibble of the first byte.
	 */
	byte type = MsgTypeDefs.UL_ASSET;

	public byte adjRcved = 0;
	public byte first = 0;
	public byte vol = 0;
	public byte power = 0;
	public short interval = 0;
	public short rssi = 0;
	public byte length = 0;
	public byte move = 0;
	
	public EndPosition []endPos = null;
	
	public EndDevASSET() {
	}
	
	public EndDevASSET(byte newAdjRcved, byte newFirst, byte newVol, byte newPower, short newInterval, byte newRawRssi,
			byte newLength, byte newMove, EndPosition []newEndPos) {
		
		adjRcved = newAdjRcved;
		first = newFirst;
		vol = newVol;
		power = newPower;
		// only positive raw rssi values are kept, shifted by 15 (11 + 4)
		if (newRawRssi > 0)
			rssi = (short) (newRawRssi + 15);
		
		interval = newInterval;
		length = newLength;
		move = newMove;
		
		// Each record is copied into a new EndPosition, and newEndPos needs at least newLength
		// entries. endPos stays null when newLength is 0.
		if (newLength > 0) {
			endPos = new EndPosition[newLength];
			for (int i=0; i<newLength; ++i) {
				endPos[i] = new EndPosition(newEndPos[i].getMajor(), newEndPos[i].getMinor(), newEndPos[i].getRssi());
			}
		}
	}

	@Override
	public IEndDevItfTV fromBytes(byte[] tvMsg, int pos) {
		// The 7-byte header must fit after pos before any field is read.
		if (tvMsg == null || pos < 0 || tvMsg.length - pos < 7)
			return null;
		byte bType = (byte) ((tvMsg[pos] >> 4) & 0x0F);
		if (type != bType)
			return null;
		
		// Byte 0 holds the type in bits 7-4, adjRcved in bit 3 and first in bit 2.
		byte bAdjRcved = (byte) ((tvMsg[pos] & 0x08) >> 3);
		byte bFirst = (byte) ((tvMsg[pos] & 0x04) >> 2);
		byte bVol = tvMsg[pos+1];
		byte bPower = tvMsg[pos+2];
		short sInterval = (short)(tvMsg[pos+3] & 0xFF);
		sInterval = (short)((sInterval << 8) | (tvMsg[pos+4] & 0xFF));
		byte bRawRssi = tvMsg[pos+5];
		// Byte 6 holds the record count (0 to 15) in its high nibble and move in its low nibble.
		// The mask removes sign extension.
		byte bLength = (byte) ((tvMsg[pos+6] >> 4) & 0x0F);
		byte bMove = (byte) (tvMsg[pos+6] & 0x0F);
		// For example, 2 records need 7 + 2*5 = 17 bytes from pos.
		if (tvMsg.length - pos < 7 + bLength * 5) {
			logger.error("asset message too short: length {} position records {}", tvMsg.length - pos, bLength);
			return null;
		}
		EndPosition []newEndPos = new EndPosition[bLength];
		if (bLength > 0) {
			for (int i=0; i < bLength; ++i) {
				// Record i starts at pos+7+5i: major and minor are each big-endian shorts,
				// followed by one rssi byte.
				short major = (short) (tvMsg[pos+7+i*5] & 0xFF); // pos 7 start
				major = (short) ((major << 8) | (tvMsg[pos+8+i*5] & 0xFF));
				short minor = (short) (tvMsg[pos+9+i*5] & 0xFF);
				minor = (short) ((minor << 8) | (tvMsg[pos+10+i*5] & 0xFF));
				byte bRssi = tvMsg[pos+11+i*5];
				
				newEndPos[i] = new EndPosition(major, minor, bRssi);
			}
		}
		
		return new EndDevASSET(bAdjRcved, bFirst, bVol, bPower, sInterval, bRawRssi, bLength, bMove, newEndPos);
	}

	@Override
	public byte[] getBytes() {
		return null;
	}

	@Override
	public int getTotalLength() {
		// Matches the decoded layout, so 3 records give 22.
		return 7 + length * 5;
	}

	@Override
	public byte getType() {
		return type;
	}

	@Override
	public void showTV() {
		logger.info("adjRcved {} first {} vol {} rssi{} length {} move {}  power {} interval {}", adjRcved, first, vol, rssi, length, move, power, interval);
	}

}
