/*
 * Builds an ASSETP2PProxy whose callback prints each report and its positions, starts it, and
 * keeps main blocked on standard input while reports are printed.
 */
package com.calrovia.assetp2p;

import com.calrovia.assetp2p.init.ASSETP2PProxy;
import com.calrovia.assetp2p.msgdefs.EndPosition;

// The start: args port, max devices, period; prints each position report, stops when standard input ends.
public class AssetP2PExample {

	public static void main(String[] args) throws Exception {
		// The arguments are parsed as given, so too few or non-numeric ones end main with an
		// exception before anything starts.
		ASSETP2PProxy proxy = new ASSETP2PProxy(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Short.parseShort(args[2]),
				(devEui, vol, rssi, length, move, endPos) -> {
					System.out.println("report from " + devEui + ": vol " + vol + " rssi " + rssi + " move " + move);
					// Bounded by length, not endPos.length, because a report with no positions has
					// length 0 and may carry a null array.
					for (int i = 0; i < length; ++i) {
						EndPosition p = endPos[i];
						System.out.println("  position major " + p.getMajor() + " minor " + p.getMinor() + " rssi " + p.getRssi());
					}
				});
		boolean started = proxy.start();
		System.out.println("start() returned " + started + (started ? "" : ": start failed"));
		if (!started)
			return;
		// read() returns -1 only at end of stream, so typed bytes are ignored.
		while (System.in.read() >= 0)
			;
		proxy.stop();
	}
}
