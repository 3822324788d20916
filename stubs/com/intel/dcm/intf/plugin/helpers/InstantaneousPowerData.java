/*
 * Stand-in for the host's plugin API: the power a node draws now, in watts.
 */
package com.intel.dcm.intf.plugin.helpers;

public class InstantaneousPowerData {
	public int data;
}
