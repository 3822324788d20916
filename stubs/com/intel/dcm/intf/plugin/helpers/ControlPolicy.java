/*
 * Stand-in for the host's plugin API: a type that the plugin names only in signatures.
 */
package com.intel.dcm.intf.plugin.helpers;

public class ControlPolicy {
}
