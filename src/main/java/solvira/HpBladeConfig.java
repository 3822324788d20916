/*
 * Holds a constant plug-in identifier string shared across the package.
 */
package solvira;

public class HpBladeConfig {
	final public static String hpBladeOAPluginName = "com.intel.dcm.plugin.hpBladeOAPlugin";
}
