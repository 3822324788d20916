/*
 * Stand-in for the host's plugin API: a node instance could not be made.
 */
package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

public class PluginInitializationException extends Exception {
}
