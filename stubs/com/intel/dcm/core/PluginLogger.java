/*
 * Stand-in for the host's core: the log that plugins write to, here the standard output.
 */
package com.intel.dcm.core;

public class PluginLogger {
	public static void info(String message) {
		System.out.println("INFO " + message);
	}
}
