/*
 * Stand-in for the host's plugin API: the plugin does not support the call.
 */
package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

public class PluginUnsupportedOperationException extends RuntimeException {
	public PluginUnsupportedOperationException() {
	}

	public PluginUnsupportedOperationException(String message) {
		super(message);
	}
}
