/*
 * Stand-in for the host's plugin API: one option of a node property, such as MANDATORY "True".
 */
package com.intel.dcm.intf.plugin.helpers;

public class Option {
	private final OptionType type;
	private final String value;

	public Option(OptionType type, String value) {
		this.type = type;
		this.value = value;
	}

	public OptionType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
