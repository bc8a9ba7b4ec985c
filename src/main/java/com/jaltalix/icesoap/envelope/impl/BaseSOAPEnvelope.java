/*
 * Builds the root Envelope element of a SOAP message. The constructor declares four namespace
 * prefixes and adds Header and Body children under the envelope namespace, and subclasses supply
 * the two namespaces and the mimetype. Serializing wraps the inherited element output in an XML
 * document start and end, and rethrows any IOException without declaring it. Equality and hashing
 * extend the inherited ones with the header and body nodes.
 */
package com.jaltalix.icesoap.envelope.impl;

import com.jaltalix.icesoap.envelope.SOAPEnvelope;
import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.alexgilleran.icesoap.xml.impl.XMLParentNodeImpl;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Base implementation for {@link SOAPEnvelope} implementations.
 * 
 */
public abstract class BaseSOAPEnvelope extends XMLParentNodeImpl implements SOAPEnvelope {
	private String encoding;
	private String mimeType;

	private XMLParentNode header;
	private XMLParentNode body;

	public BaseSOAPEnvelope(String envelopeNamespace, String encodingNamespace, String mimeType) {
		super(envelopeNamespace, "Envelope");

		// The encoding is fixed here and never reassigned, and serialize passes the same literal
		// rather than reading this field.
		encoding = "UTF-8";

		declarePrefix("soapenv", envelopeNamespace);
		declarePrefix("soapenc", encodingNamespace);
		declarePrefix("xsd", "http://www.w3.org/2001/XMLSchema");
		declarePrefix("xsi", "http://www.w3.org/2001/XMLSchema-instance");

		this.header = this.addNode(envelopeNamespace, "Header");
		this.body = this.addNode(envelopeNamespace, "Body");

		this.mimeType = mimeType;
	}

	@Override
	public void serialize(XmlSerializer serializer) {
		try {
			// Passing true writes a standalone declaration into the XML prolog.
			serializer.startDocument("UTF-8", true);
			super.serialize(serializer);
			serializer.endDocument();
		} catch (IOException e) {
			// sneakyThrow itself throws, so this throw statement is never reached; it only tells
			// the compiler that the method exits here.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Gets a reference to the Body node of this Envelope
	 * 
	 * @return A reference to the Body
	 */
	public XMLParentNode getBody() {
		return body;
	}

	@Override
	public String getEncoding() {
		return encoding;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((body == null) ? 0 : body.hashCode());
		result = prime * result + ((header == null) ? 0 : header.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		BaseSOAPEnvelope other = (BaseSOAPEnvelope) obj;
		if (body == null) {
			if (other.body != null)
				return false;
		} else if (!body.equals(other.body))
			return false;
		if (header == null) {
			if (other.header != null)
				return false;
		} else if (!header.equals(other.header))
			return false;
		return true;
	}

	/**
	 * Rethrows a checked exception unchanged, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
