/*
 * Stand-in for the host's core bundle: keeps the bundle context it was started with, through which
 * plugins find each other's bundles and services.
 */
package com.intel.dcm.core;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class CoreActivator implements BundleActivator {
	private static volatile BundleContext context;

	public static BundleContext getBundleContext() {
		return context;
	}

	public void start(BundleContext bundleContext) {
		context = bundleContext;
	}

	public void stop(BundleContext bundleContext) {
		context = null;
	}
}
