/*
 * Runs the whole launcher against the sample WSDL and checks the copy it writes.
 */
package org.ow2.jonas.ws.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainIT {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void publishesTheSampleThroughTheService() throws Exception {
		File out = new File(folder.getRoot(), "published");
		// Needs target/wsdl-publisher-1.0.0.jar to exist, since Main installs that bundle.
		Main.main(new String[] {"src/test/resources/sample.wsdl", out.getPath()});
		// The output keeps the input's name, so sample.wsdl lands under the given directory; its
		// name and port type must survive the round trip.
		Definition published = WSDLFactory.newInstance().newWSDLReader().readWSDL(new File(out, "sample.wsdl").getPath());
		assertEquals(new QName("urn:echo", "Echo"), published.getQName());
		assertNotNull(published.getPortType(new QName("urn:echo", "EchoPortType")));
	}
}
