// Stand-in for the Calrovia gateway SDK (not to be had): a handler of decoded uplink messages.
package com.calrovia.msghandle.itftv;

import com.calrovia.networkgw.EndDevEnvInfo;

public interface IEndDevTVMsgHandler {
	public boolean isHandlerOfMsg(EndDevEnvInfo devInfo, IEndDevItfTV upMsg);

	public void processMsg(EndDevEnvInfo devInfo, IEndDevItfTV upMsg);
}
