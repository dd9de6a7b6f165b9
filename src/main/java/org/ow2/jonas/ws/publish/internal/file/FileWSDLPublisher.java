/*
 * Writes a WSDL definition to the file named by the publication info inside its directory, turning
 * any write or serialisation error into a publisher error.
 */
package org.ow2.jonas.ws.publish.internal.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;

import org.ow2.jonas.ws.publish.PublicationInfo;
import org.ow2.jonas.ws.publish.WSDLPublisher;
import org.ow2.jonas.ws.publish.WSDLPublisherException;

/**
 * Writes the definition into the publication directory, which is made if it is missing.
 */
public class FileWSDLPublisher implements WSDLPublisher {
	public void publish(final Definition definition, final PublicationInfo pubInfo) throws WSDLPublisherException {
		File directory = pubInfo.getPublicationDirectory();
		// The result is not checked: if the directory cannot be made, opening the stream below
		// fails and is reported instead.
		directory.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(directory, pubInfo.getWsdlFileName()))) {
			WSDLFactory.newInstance().newWSDLWriter().writeWSDL(definition, out);
		} catch (IOException | WSDLException e) {
			throw new WSDLPublisherException("Cannot publish the WSDL in " + directory, e);
		}
	}
}
