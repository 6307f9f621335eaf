/*
 * Checks message coding with no network. It covers the byte layout of the downlink config, when an
 * uplink decodes to null, and the decoded flags, interval, positions and total length. It also
 * checks that the asset handler accepts only asset messages and tolerates a proxy with no
 * callback.
 */
package com.calrovia.assetp2p.msgdefs;

import static org.junit.Assert.*;

import org.junit.Test;

import com.calrovia.assetp2p.init.ASSETP2PProxy;
import com.calrovia.assetp2p.msghandler.EndDevASSETHandler;
import com.calrovia.networkgw.EndDevEnvInfo;

public class MessagesTest {

	// decodes msg placed after one leading byte, as it stands after the EUI in an uplink
	private static EndDevASSET decode(int... msg) {
		// Slot 0 stays zero, so decoding starts at offset 1, which checks that fromBytes honours
		// its start position.
		byte[] bytes = new byte[msg.length + 1];
		for (int i = 0; i < msg.length; ++i)
			bytes[i + 1] = (byte) msg[i];
		return (EndDevASSET) new EndDevASSET().fromBytes(bytes, 1);
	}

	@Test
	public void downlinkConfigEncodesTypePowerAndInterval() {
		// The bytes are 0x80 first, then power 7, then interval 300 big-endian as 0x01 0x2C.
		assertArrayEquals(new byte[] {(byte) 0x80, 7, 0x01, 0x2C}, new DLParamConfig((byte) 7, (short) 300).getBytes());
	}

	@Test
	public void wrongTypeOrShortMessageDecodesToNull() {
		// A leading byte of 0x10 is refused. The second message is one byte short of the
		// seven-byte header. The third announces two positions but supplies only one five-byte
		// entry.
		assertNull(decode(0x10, 33, 5, 0, 20, 10, 0));
		assertNull(decode(0x00, 33, 5, 0, 20, 10));
		assertNull(decode(0x00, 33, 5, 0, 20, 10, 0x20, 0, 1, 0, 2, 50));
	}

	@Test
	public void flagsRssiEmptyPositionsAndTotalLength() {
		// Flag byte 0x08 sets adjRcved and 0x04 sets first. The bytes 0x01 0x2C give interval 300,
		// and 0x03 gives no positions and move 3.
		EndDevASSET asset = decode(0x08, 33, 5, 0x01, 0x2C, 0, 0x03);
		assertEquals(1, asset.adjRcved);
		assertEquals(0, asset.first);
		assertEquals(0, asset.rssi);
		assertEquals(300, asset.interval);
		assertEquals(0, asset.length);
		assertEquals(3, asset.move);
		assertNull(asset.endPos);
		assertEquals(7, asset.getTotalLength());
		// The 7 header bytes plus 5 bytes for each of the two positions give 17.
		assertEquals(17, decode(0, 33, 5, 0, 20, 10, 0x20, 0, 1, 0, 2, 50, 0x12, 0x34, 0x0A, 0xBC, 50).getTotalLength());
		asset = decode(0x04, 33, 5, 0, 20, 10, 0);
		assertEquals(0, asset.adjRcved);
		assertEquals(1, asset.first);
	}

	@Test
	public void handlerTakesOnlyAssetAndDropsWithoutCallback() {
		EndDevASSETHandler handler = new EndDevASSETHandler(null, new ASSETP2PProxy(0, 4, (short) 20, null));
		EndDevEnvInfo dev = new EndDevEnvInfo("0102030405060A0B");
		EndDevASSET asset = decode(0, 33, 5, 0, 20, 10, 0);
		assertFalse(handler.isHandlerOfMsg(dev, new DLParamConfig()));
		assertTrue(handler.isHandlerOfMsg(dev, asset));
		// The proxy was built with a null callback, so this checks only that processing drops the
		// report without throwing.
		handler.processMsg(dev, asset);
	}
}
