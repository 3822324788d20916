/*
 * Stand-in for the host's plugin API: the capabilities a plugin or a node reports.
 */
package com.intel.dcm.intf.plugin.helpers;

import java.util.EnumSet;
import java.util.Set;

public class NodeCapabilities {
	private final Set<NodeCapabilityType> capabilities = EnumSet.noneOf(NodeCapabilityType.class);

	public void addCapability(NodeCapabilityType type) {
		capabilities.add(type);
	}

	public Set<NodeCapabilityType> getCapabilities() {
		return capabilities;
	}
}
