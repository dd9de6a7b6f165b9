package org.ow2.jonas.ws.publish;

import javax.wsdl.Definition;

/**
 * Hands a WSDL definition to each of its publishers in turn.
 */
public interface WSDLPublisherManager {
	void addPublisher(WSDLPublisher publisher);
	void removePublisher(WSDLPublisher publisher);
	void publish(Definition definition, PublicationInfo pubInfo) throws WSDLPublisherException;
}
