package org.ow2.jonas.ws.publish;

import javax.wsdl.Definition;

/**
 * Publishes a WSDL definition somewhere.
 */
public interface WSDLPublisher {
	void publish(Definition definition, PublicationInfo pubInfo) throws WSDLPublisherException;
}
