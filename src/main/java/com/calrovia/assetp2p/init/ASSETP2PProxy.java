/*
 * Holds the slot settings for a point-to-point asset link (period, device count and a fixed gap of
 * 2), opens the link through the shared CalroviaProxy and registers the asset message type and its
 * handler. start must succeed before updates reach the handler; until then updateConfigure and
 * updatePeriod store the new values but return false.
 */
package com.calrovia.assetp2p.init;

import com.calrovia.assetp2p.msgdefs.EndDevASSET;
import com.calrovia.assetp2p.msghandler.EndDevASSETHandler;
import com.calrovia.networkgw.GateWayLayer3Controller;
import com.calrovia.openitf.CalroviaProxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ASSETP2PProxy {
	
	Logger logger = LoggerFactory.getLogger(ASSETP2PProxy.class);

	private short period = 0;
	private int maxDev = 0;
	private short gap = 2;
	
	private int port = 0;
	
	EndDevASSETHandler assetHandler = null;
	
	GateWayLayer3Controller connL3 = null;
	CalroviaProxy proxy = null;
	
	private IAppliCallback callback = null;
	
	public ASSETP2PProxy(int newPort, int newMaxDevNum, short newPeriod, IAppliCallback appCallback) {
		port = newPort;
		period = newPeriod;
		maxDev = newMaxDevNum;
		callback = appCallback; 
	}
	
	public boolean start() {
		
		// the period must leave one gap per device
		if (period / gap < maxDev) {
			logger.error("max dev {}, period {}, gap {} ERROR", maxDev, period, gap);
			return false;
		}
		
		proxy = CalroviaProxy.GetProxy();
		// The port is added before PrepareConns so that the prepared connections include it.
		proxy.AddP2PConn(port);
		connL3 = (GateWayLayer3Controller) proxy.PrepareConns();
		if (connL3 == null) {
			logger.error("prepare Connection failed");
			return false;
		}
		
		// all prepared. add handler to hook part and open the conns
		proxy.AddSupportMsg(new EndDevASSET());
		// The handler reads getPeriod and getGap here, so the period must already be stored.
		assetHandler = new EndDevASSETHandler(connL3, this);
		proxy.AddMsgHandler(assetHandler);
		return proxy.OpenConns();
	}
	
	public void stop() {
		// Requires a prior start, since proxy is only assigned there.
		proxy.CloseConns();
	}
		
	public boolean updateConfigure(int newMaxDevNum, short newPeriod) {
		// Checked against the new device count, not the stored one.
		if (newPeriod / gap < newMaxDevNum) {
			logger.error("new max dev {}, new period {}, gap {} ERROR", newMaxDevNum, newPeriod, gap);
			return false;
		}
		
		period = newPeriod;
		maxDev = newMaxDevNum;
		if (assetHandler != null) {
			assetHandler.updatePeriod(newPeriod);
			return true;
		}
		return false;
	}
	
	public boolean updatePeriod(short newPeriod) {
		if (newPeriod / gap < maxDev) {
			logger.error("max dev {}, new period {}, gap {} ERROR", maxDev, newPeriod, gap);
			return false;
		}
		period = newPeriod;
		if (assetHandler != null) {
			assetHandler.updatePeriod(newPeriod);
			return true;
		}
		return false;
	}

	public short getPeriod() {
		return period;
	}

	public short getGap() {
		return gap;
	}

	public IAppliCallback getAppliCallBack() {
		return callback;
	}
}
