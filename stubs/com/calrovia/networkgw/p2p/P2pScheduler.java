// Stand-in for the Calrovia gateway SDK (not to be had): it keeps the P2P slot plan
// (base time in seconds, period, gap per device); it sends no downlink.
package com.calrovia.networkgw.p2p;

public class P2pScheduler {
	private int base = 0;
	private int period = 0;
	private int gap = 0;

	public P2pScheduler(int newBase, int newPeriod, int newGap) {
		reset(newBase, newPeriod, newGap);
	}

	public void reset(int newBase, int newPeriod, int newGap) {
		base = newBase;
		period = newPeriod;
		gap = newGap;
	}
}
