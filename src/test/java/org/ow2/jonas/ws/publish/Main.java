/*
 * Launches an OSGi framework in-process and installs iPOJO and the built publisher bundle. It then
 * looks up the manager service and publishes the WSDL named by the first argument into the
 * directory named by the second, keeping its file name. The framework is stopped whether or not
 * publishing succeeds.
 */
package org.ow2.jonas.ws.publish;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import javax.wsdl.factory.WSDLFactory;

import org.apache.felix.ipojo.Factory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Starts Felix, iPOJO and the bundle, and publishes the WSDL file args[0] into args[1].
 */
public class Main {
	public static void main(final String[] args) throws Exception {
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		// Exporting these packages from the launcher's class path lets the bundle and this class
		// share one copy of the WSDL and manager types, so the tracked service matches the type
		// used here.
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "javax.wsdl,javax.wsdl.factory,javax.wsdl.xml,org.ow2.jonas.ws.publish;version=1.0.0");
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			context.installBundle(Factory.class.getProtectionDomain().getCodeSource().getLocation().toString()).start();
			context.installBundle(new File("target/wsdl-publisher-1.0.0.jar").toURI().toString()).start();
			ServiceTracker<WSDLPublisherManager, WSDLPublisherManager> tracker = new ServiceTracker<>(context, WSDLPublisherManager.class, null);
			tracker.open();
			// Waits up to five seconds for the bundle to register the manager.
			WSDLPublisherManager manager = tracker.waitForService(5000);
			File wsdl = new File(args[0]);
			manager.publish(WSDLFactory.newInstance().newWSDLReader().readWSDL(args[0]), new PublicationInfo(new File(args[1]), wsdl.getName()));
			System.out.println("Published to " + new File(args[1], wsdl.getName()));
		} finally {
			framework.stop();
			framework.waitForStop(0);
		}
	}
}
