/*
 * Stand-in for the host's plugin API: the names of node properties.
 */
package com.intel.dcm.intf.plugin.helpers;

public enum EntityProperty {
	UUID,
	ENCLOSURE_ADDRESS,
	PLATFORM_ID,
	DEVICE_TYPE,
	DEVICE_MODEL,
	ASSET_TAG,
	MGMT_PROCESSOR_TYPE,
	NODE_IDRAC_TYPE,
	BLADE_FORM_FACTOR,
	MGMT_CONSOLE_URL,
	IDRAC_TAG,
	FIRMWARE_VERSION,
	BMC_GUID
}
