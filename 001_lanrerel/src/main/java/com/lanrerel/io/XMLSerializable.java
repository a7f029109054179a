package com.lanrerel.io;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An object that writes itself as XML and reads itself back.
 */
public interface XMLSerializable
{
	void exportXML(Writer out) throws IOException;

	void importXML(InputSource in) throws SAXException, IOException;
}
