/*
 * Stand-in for the host's plugin API: what a node can report.
 */
package com.intel.dcm.intf.plugin.helpers;

public enum NodeCapabilityType {
	MONITORING_SYSTEM_ON_STATUS,
	THERMAL
}
