// Stand-in for the Calrovia gateway SDK (not to be had): the gateway's P2P link, with UDP on this
// machine standing in for the radio. Each datagram is one uplink: 8 bytes of device EUI, then the message.
package com.calrovia.openitf;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.calrovia.msghandle.itftv.IEndDevItfTV;
import com.calrovia.msghandle.itftv.IEndDevTVMsgHandler;
import com.calrovia.networkgw.EndDevEnvInfo;
import com.calrovia.networkgw.GateWayLayer3Controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalroviaProxy {

	Logger logger = LoggerFactory.getLogger(CalroviaProxy.class);

	private static final CalroviaProxy proxy = new CalroviaProxy();

	private int port = -1;
	private DatagramSocket socket = null;
	private List<IEndDevItfTV> supportMsgs = new CopyOnWriteArrayList<>();
	private List<IEndDevTVMsgHandler> handlers = new CopyOnWriteArrayList<>();

	public static CalroviaProxy GetProxy() {
		return proxy;
	}

	public void AddP2PConn(int newPort) {
		port = newPort;
	}

	// each preparation begins clean: what an earlier start added is not kept
	public GateWayLayer3Controller PrepareConns() {
		supportMsgs.clear();
		handlers.clear();
		return port < 0 ? null : new GateWayLayer3Controller();
	}

	public void AddSupportMsg(IEndDevItfTV msg) {
		supportMsgs.add(msg);
	}

	public void AddMsgHandler(IEndDevTVMsgHandler handler) {
		handlers.add(handler);
	}

	public boolean OpenConns() {
		try {
			socket = new DatagramSocket(port);
		} catch (IOException e) {
			logger.error("cannot open P2P port {}: {}", port, e.getMessage());
			return false;
		}
		DatagramSocket conn = socket;
		Thread receiver = new Thread(() -> receive(conn), "p2p-" + port);
		receiver.setDaemon(true);
		receiver.start();
		return true;
	}

	public void CloseConns() {
		if (socket != null)
			socket.close();
		socket = null;
	}

	private void receive(DatagramSocket conn) {
		byte []buf = new byte[65535];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				conn.receive(packet);
			} catch (IOException e) {
				return; // closed
			}
			if (conn.isClosed())
				return; // closed while a receive was under way: what it got is not delivered
			if (packet.getLength() < 8)
				continue;
			byte []uplink = Arrays.copyOf(buf, packet.getLength());
			EndDevEnvInfo devInfo = new EndDevEnvInfo(String.format("%016X", ByteBuffer.wrap(uplink).getLong()));
			for (IEndDevItfTV proto : supportMsgs) {
				IEndDevItfTV upMsg = proto.fromBytes(uplink, 8);
				if (upMsg == null)
					continue;
				for (IEndDevTVMsgHandler handler : handlers) {
					if (handler.isHandlerOfMsg(devInfo, upMsg))
						handler.processMsg(devInfo, upMsg);
				}
			}
		}
	}
}
