/*
 * Starts and stops the plug-in as an OSGi bundle. On start it stores the bundle context and
 * registers the shared HpBladeSrvPluginMgmt instance under the PluginMgmt interface name. On stop
 * it clears the context and withdraws that registration, so stop depends on start having stored
 * the registration handle.
 */
package solvira;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.PluginMgmt;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * This class controls the plugin lifecycle.
 *
 */
public class Activator implements BundleActivator {

	/**
	 * Static so that getContext can hand the context to other classes in the package; it is null
	 * before start and after stop.
	 */
	private static BundleContext context;
	private ServiceRegistration reg;
	
	static BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		PluginLogger.info("HP Blade Server plug-in launched...");

		// Register HpBladeSrvPluginMgmt as the PluginMgmt service
		Activator.context = bundleContext;
		reg = context.registerService(PluginMgmt.class.getName(), HpBladeSrvPluginMgmt.getInstance(), null);
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		PluginLogger.info("HP Blade Server plug-in stopped...");
		// Unregister the PluginMgmt service
		Activator.context = null;
		reg.unregister();
	}
}
