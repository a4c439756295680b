package fr.weldelia.ecole.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XMLConfig class allow us to access easily to values of a XML properties file
 * (specially config.xml).
 * 
 * 
 */
public final class XMLConfig {

	private Document _document;

	/**
	 * Constructor initialize the DocumentBuilderFactory and parses the given
	 * stream.
	 * 
	 * @param stream
	 *            , the configuration file of the platform from which handled
	 *            informations.
	 * @throws IOException
	 *             if the stream cannot be read or parsed (a null stream included).
	 */
	public XMLConfig(final InputStream stream) throws IOException {
		// Any failure here, including an unsupported feature below, is thrown to the caller as an
		// IOException, so no XMLConfig is built without a document.
		try {
			final DocumentBuilderFactory dBFactory = DocumentBuilderFactory.newInstance();
			dBFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dBFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dBFactory.setExpandEntityReferences(false);
			final DocumentBuilder dBuilder = dBFactory.newDocumentBuilder();
			dBuilder.setEntityResolver(new CustomEntityManager());
			_document = dBuilder.parse(stream);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Those methods return the value of the tag by its name.
	 * 
	 * @return the value of the method, a string
	 */
	public String getImg() {
		return getValue("img");
	}

	public String getName() {
		return getValue("gameName");
	}

	public String getDescription() {
		return getValue("description");
	}

	public String getMinPlayer() {
		return getValue("minPlayer");
	}

	public String getMaxPlayer() {
		return getValue("maxPlayer");
	}

	public String getURL() {
		return getValue("url");
	}

	public String[] getDescriptions() {
		return getMultipleValue("description");
	}

	public String[] getNames() {
		return getMultipleValue("nameGame");
	}

	public String[] getGamesNamesJars() {
		return getMultipleValue("name");
	}

	public String[] getVersionsGames() {
		return getMultipleValue("version");
	}

	private String[] getMultipleValue(final String nodeName) {
		final NodeList games = _document.getElementsByTagName(nodeName);
		// An absent tag gives an empty array, not null.
		final String[] multipleGames = new String[games.getLength()];
		for (int i = 0; i < games.getLength(); i++) {
			multipleGames[i] = games.item(i).getTextContent();
		}
		return multipleGames;
	}

	private String getValue(final String descriptor) {
		// Only the first element with this tag is read; if there is none, item(0) is null and this
		// throws NullPointerException.
		return _document.getElementsByTagName(descriptor).item(0).getTextContent();
	}

	/**
	 * Set methods change the value of the balise having the given descriptor
	 * by the new name.
	 * 
	 * @param newName
	 */
	public void setImg(final String newName) {
		setValue("img", newName);
	}

	public void setName(final String newName) {
		setValue("gameName", newName);
	}

	public void setDescription(final String newDescription) {
		setValue("description", newDescription);
	}

	public void setUrl(final String newURL) {
		setValue("url", newURL);
	}

	private void setValue(final String descriptor, final String newValue) {
		// This changes the parsed document in memory only; nothing in this class writes it back to
		// the stream.
		_document.getElementsByTagName(descriptor).item(0).setTextContent(newValue);
	}

	/**
	 * An inner class to reference the DTD to check the XML.
	 * 
	 */
	protected class CustomEntityManager implements EntityResolver {

		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
			// Every external entity, the DTD included, is read from /config.dtd on the classpath
			// whatever systemId the file declares; if that resource is absent, an empty source is
			// used so parsing still goes on without the DTD.
			URL url = GameManager.class.getResource("/config.dtd");
			if (url == null) {
				return new InputSource(new StringReader(""));
			} else {
				return new InputSource(url.toString());
			}

		}

	}

}
