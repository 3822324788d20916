/*
 * Stand-in for the host's plugin API: a temperature reading of a node, in degrees Celsius.
 */
package com.intel.dcm.intf.plugin.helpers;

public class ThermalMeasurementData {
	public int minValue;
	public int maxValue;
	public int avgValue;
	public int currentValue;
}
