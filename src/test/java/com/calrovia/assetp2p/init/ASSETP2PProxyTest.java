/*
 * Tests ASSETP2PProxy end to end over loopback UDP. Each test starts the proxy on a port that was
 * free just before, sends raw uplinks, and reads the callback's reports from a queue as one text
 * line each. The shared CalroviaProxy singleton's connection is closed after every test so that
 * the next test can bind again.
 */
package com.calrovia.assetp2p.init;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.calrovia.assetp2p.msgdefs.EndPosition;
import com.calrovia.openitf.CalroviaProxy;

public class ASSETP2PProxyTest {

	/**
	 * The callback fills this queue on the receiving thread, and the blocking queue lets tests
	 * wait with a timeout instead of sleeping.
	 */
	private BlockingQueue<String> reports = new LinkedBlockingQueue<>();
	private IAppliCallback callback = (devEui, vol, rssi, length, move, endPos) -> {
		String report = devEui + " vol " + vol + " rssi " + rssi + " len " + length + " move " + move;
		for (int i = 0; i < length; ++i) {
			EndPosition p = endPos[i];
			report += " [" + p.getMajor() + " " + p.getMinor() + " " + p.getRssi() + "]";
		}
		reports.add(report);
	};
	private ASSETP2PProxy proxy = null;
	private int port = 0;

	@Before
	public void findFreePort() throws Exception {
		// Binding port 0 picks an unused port, and the socket is closed at once so the proxy can
		// bind it.
		try (DatagramSocket s = new DatagramSocket(0)) {
			port = s.getLocalPort();
		}
	}

	@After
	public void closeConns() {
		CalroviaProxy.GetProxy().CloseConns();
	}

	private boolean start(int maxDev, int period) {
		proxy = new ASSETP2PProxy(port, maxDev, (short) period, callback);
		return proxy.start();
	}

	// one uplink as the README gives it: 8 bytes of EUI, then the message
	private void send(int... msg) throws Exception {
		// These EUI bytes print as 0102030405060A0B, the text that the expected reports begin
		// with.
		byte[] uplink = {1, 2, 3, 4, 5, 6, 0x0A, 0x0B};
		uplink = java.util.Arrays.copyOf(uplink, 8 + msg.length);
		for (int i = 0; i < msg.length; ++i)
			uplink[8 + i] = (byte) msg[i];
		try (DatagramSocket s = new DatagramSocket()) {
			s.send(new DatagramPacket(uplink, uplink.length, InetAddress.getLoopbackAddress(), port));
		}
	}

	@Test
	public void startRefusesShortPeriodAndBusyPort() throws Exception {
		// Every accepted and refused pair in these tests fits a period of at least twice the
		// device count, so 20 devices need at least 40 and a period of 10 is refused.
		assertFalse(start(20, 10));
		// While this socket holds the port, start must report the failed bind as false.
		try (DatagramSocket busy = new DatagramSocket(port)) {
			assertFalse(start(4, 20));
		}
		assertTrue(start(10, 20));
	}

	@Test
	public void positionReportReachesCallback() throws Exception {
		assertTrue(start(4, 20));
		// The byte 0x21 splits into length 2 and move 1. As a signed byte, 200 is -56. The bytes
		// 0x1234 give 4660, and 0xABCD read as a short gives -21555.
		send(0x0C, 33, 5, 0, 20, 10, 0x21, 0, 1, 0, 2, 200, 0x12, 0x34, 0xAB, 0xCD, 50);
		assertEquals("0102030405060A0B vol 33 rssi 25 len 2 move 1 [1 2 -56] [4660 -21555 50]",
				reports.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void periodChangesOnlyWhenRunningAndLongEnough() {
		proxy = new ASSETP2PProxy(port, 4, (short) 20, callback);
		// Both updates are refused before start.
		assertFalse(proxy.updatePeriod((short) 30));
		assertFalse(proxy.updateConfigure(4, (short) 30));
		assertTrue(proxy.start());
		assertTrue(proxy.updatePeriod((short) 40));
		assertEquals(40, proxy.getPeriod());
		// 8 devices with a period of 16 is accepted. Then 8 devices with 14 and 9 devices with 16
		// are refused, and the period stays at 16.
		assertTrue(proxy.updateConfigure(8, (short) 16));
		assertEquals(16, proxy.getPeriod());
		assertFalse(proxy.updatePeriod((short) 14));
		assertFalse(proxy.updateConfigure(9, (short) 16));
		assertEquals(16, proxy.getPeriod());
	}

	@Test
	public void stoppedServiceDeliversNothingAndRestartDeliversOnce() throws Exception {
		assertTrue(start(4, 20));
		proxy.stop();
		// This uplink is sent after stop and must produce no report within half a second.
		send(0, 33, 5, 0, 20, 10, 0);
		assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
		assertTrue(proxy.start());
		send(0, 33, 5, 0, 20, 10, 0);
		assertNotNull(reports.poll(5, TimeUnit.SECONDS));
		// A second report here would mean the restart delivered each uplink twice.
		assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
	}
}
