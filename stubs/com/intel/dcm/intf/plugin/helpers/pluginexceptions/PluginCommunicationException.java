/*
 * Stand-in for the host's plugin API: the node or its enclosure could not be reached.
 */
package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

public class PluginCommunicationException extends Exception {
	public PluginCommunicationException(String message) {
		super(message);
	}
}
