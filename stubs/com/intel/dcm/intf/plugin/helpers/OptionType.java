/*
 * Stand-in for the host's plugin API: the kinds of option a node property has.
 */
package com.intel.dcm.intf.plugin.helpers;

public enum OptionType {
	MANDATORY,
	ACCESS_MODE,
	UNIQUE,
	DEFAULT
}
