/*
 * Stand-in for the host's plugin API: what an enclosure tells of one of its blades.
 */
package com.intel.dcm.intf.plugin.helpers;

public class BladeInfo {
	public String MACAddress;
	public String IPAddress;
	public String slotName;
	public String serviceTag;
}
