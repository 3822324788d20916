/*
 * Stand-in for the host's plugin API: the system information of a node.
 */
package com.intel.dcm.intf.plugin.helpers;

public class NodeSysInfo {
	public String nodeDesc;
	public String deviceType;
	public String deviceModel;
	public String nodePlatformId;
	public String assetTag;
	public String mngFirmwareType;
}
