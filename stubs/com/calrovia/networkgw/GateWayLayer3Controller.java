// Stand-in for the Calrovia gateway SDK (not to be had): the gateway's layer-3 controller,
// which this module only receives from PrepareConns() and hands on to its handler.
package com.calrovia.networkgw;

public class GateWayLayer3Controller {
}
