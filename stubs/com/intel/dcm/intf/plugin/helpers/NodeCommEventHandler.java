/*
 * Stand-in for the host's plugin API: receives the outcome of a node call, a result or an error.
 */
package com.intel.dcm.intf.plugin.helpers;

public interface NodeCommEventHandler {
	void handleEvent(Object result, Exception error);
}
