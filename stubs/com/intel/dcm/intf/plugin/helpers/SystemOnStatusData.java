/*
 * Stand-in for the host's plugin API: whether a node is powered on.
 */
package com.intel.dcm.intf.plugin.helpers;

public class SystemOnStatusData {
	public boolean isSystemOn;
}
