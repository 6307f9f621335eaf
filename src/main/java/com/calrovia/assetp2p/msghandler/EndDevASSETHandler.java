/*
 * Handles decoded UL_ASSET uplinks by logging them and passing their fields to the application
 * callback that the proxy holds. It also owns a P2pScheduler seeded with the current time and the
 * proxy's period and gap. updatePeriod reseeds that scheduler with a new base time.
 */
package com.calrovia.assetp2p.msghandler;

import com.calrovia.assetp2p.init.ASSETP2PProxy;
import com.calrovia.assetp2p.init.IAppliCallback;
import com.calrovia.assetp2p.msgdefs.EndDevASSET;
import com.calrovia.assetp2p.msgdefs.MsgTypeDefs;
import com.calrovia.msghandle.itftv.IEndDevItfTV;
import com.calrovia.msghandle.itftv.IEndDevTVMsgHandler;
import com.calrovia.networkgw.EndDevEnvInfo;
import com.calrovia.networkgw.GateWayLayer3Controller;
import com.calrovia.networkgw.p2p.P2pScheduler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndDevASSETHandler implements IEndDevTVMsgHandler {
	
	Logger logger = LoggerFactory.getLogger(EndDevASSETHandler.class);
	
	GateWayLayer3Controller connL3 = null;
	ASSETP2PProxy proxy = null;
	P2pScheduler scheduler = null;
	
	public EndDevASSETHandler(GateWayLayer3Controller newConnL3, ASSETP2PProxy newProxy) {
		connL3 = newConnL3;
		proxy = newProxy;
		// Current Unix time in whole seconds, truncated to int.
		int base = (int) (new java.util.Date().getTime() / 1000);
		scheduler = new P2pScheduler(base, proxy.getPeriod(), proxy.getGap());
	}
	
	public void updatePeriod(int newPeriod) {
		int base = (int) (new java.util.Date().getTime() / 1000);
		// The gap is reread from the proxy, and the scheduler restarts from the current time.
		scheduler.reset(base, newPeriod, proxy.getGap());
	}

	@Override
	public boolean isHandlerOfMsg(EndDevEnvInfo devInfo, IEndDevItfTV upMsg) {
		if (upMsg.getType() == MsgTypeDefs.UL_ASSET)
			return true;
		return false;
	}

	@Override
	public void processMsg(EndDevEnvInfo devInfo, IEndDevItfTV upMsg) {
		
		// This cast holds only for messages accepted by isHandlerOfMsg.
		EndDevASSET assetMsg = (EndDevASSET)upMsg;
		
		String devEui = devInfo.getEui();
		
		logger.info("Asset P2P message from dev {}", devInfo.getEui());
		upMsg.showTV();

		// The callback is read for each message. When it is null, the report is logged and
		// dropped.
		IAppliCallback callback = proxy.getAppliCallBack();
		if (callback == null) {
			logger.info("appCallback NULL");
			return;
		}
		
		logger.info("appCallback called devEui {} vol {} rssi {} len {}", devEui, assetMsg.vol, assetMsg.rssi, assetMsg.length);
		// endPos is null when length is 0, so the callback must allow for that.
		callback.onPositionReport(devEui, assetMsg.vol, assetMsg.rssi, assetMsg.length, assetMsg.move, assetMsg.endPos);
	}

}
