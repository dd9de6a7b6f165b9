package org.ow2.jonas.ws.publish;

import java.io.File;

/**
 * Where a definition is published: a directory and the WSDL file's name.
 */
public class PublicationInfo {
	private final File publicationDirectory;
	private final String wsdlFileName;
	public PublicationInfo(final File publicationDirectory, final String wsdlFileName) {
		this.publicationDirectory = publicationDirectory;
		this.wsdlFileName = wsdlFileName;
	}
	public File getPublicationDirectory() {
		return publicationDirectory;
	}
	public String getWsdlFileName() {
		return wsdlFileName;
	}
}
