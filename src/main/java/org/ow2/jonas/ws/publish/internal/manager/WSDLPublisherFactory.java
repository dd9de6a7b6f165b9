package org.ow2.jonas.ws.publish.internal.manager;

import org.ow2.jonas.ws.publish.WSDLPublisher;
import org.ow2.jonas.ws.publish.WSDLPublisherException;
import org.ow2.jonas.ws.publish.internal.file.FileWSDLPublisher;

/**
 * Makes a new publisher for each name: "file" is the only one known.
 */
public class WSDLPublisherFactory {
	public static WSDLPublisherFactory newInstance() {
		return new WSDLPublisherFactory();
	}
	public WSDLPublisher newPublisher(final String name) throws WSDLPublisherException {
		if ("file".equals(name)) {
			return new FileWSDLPublisher();
		}
		throw new WSDLPublisherException("Unknown WSDLPublisher '" + name + "'");
	}
}
