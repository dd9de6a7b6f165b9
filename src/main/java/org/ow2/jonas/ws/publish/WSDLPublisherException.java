package org.ow2.jonas.ws.publish;

/**
 * Thrown when a publisher cannot be made or cannot publish.
 */
public class WSDLPublisherException extends Exception {
	public WSDLPublisherException(final String message) {
		super(message);
	}
	public WSDLPublisherException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
