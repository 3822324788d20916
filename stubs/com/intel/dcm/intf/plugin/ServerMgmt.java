/*
 * Stand-in for the host's plugin API: the management of a server, which this plugin never gives.
 */
package com.intel.dcm.intf.plugin;

public interface ServerMgmt {
}
