package com.jaltalix.icesoap.envelope;

import com.alexgilleran.icesoap.xml.XMLParentNode;

/**
 * Interface for <code>Envelope</code> classes.
 * 
 */
public interface SOAPEnvelope extends XMLParentNode {
	/**
	 * Gets the mimetype of this envelope, e.g. text/xml
	 * 
	 * @return The mimetype
	 */
	public String getMimeType();

	/**
	 * Returns the document encoding.
	 * 
	 * @return The encoding of this SOAP Envelope
	 */
	public String getEncoding();
}
