// Stands in for the device's SAX parser factory: Android's parser is namespace-aware, so handlers
// that read element names from localName work; this hands out the JDK's own parser the same way.
package standin;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.Schema;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class DeviceSaxParserFactory extends SAXParserFactory {
	/** The JDK's built-in factory (not newInstance(), which would come back here through the system property). */
	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	public DeviceSaxParserFactory() {
		jdk.setNamespaceAware(true);
	}

	@Override
	public synchronized SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return jdk.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jdk.getFeature(name);
	}

	@Override
	public void setNamespaceAware(boolean awareness) {
		jdk.setNamespaceAware(awareness);
	}

	@Override
	public boolean isNamespaceAware() {
		return jdk.isNamespaceAware();
	}

	@Override
	public void setValidating(boolean validating) {
		jdk.setValidating(validating);
	}

	@Override
	public boolean isValidating() {
		return jdk.isValidating();
	}

	@Override
	public void setSchema(Schema schema) {
		jdk.setSchema(schema);
	}

	@Override
	public Schema getSchema() {
		return jdk.getSchema();
	}

	@Override
	public void setXIncludeAware(boolean state) {
		jdk.setXIncludeAware(state);
	}

	@Override
	public boolean isXIncludeAware() {
		return jdk.isXIncludeAware();
	}
}
