/*
 * Checks XMLConfig on UTF-8 XML read from memory. The first part covers a single game description,
 * read and then changed through its setters. The second covers a catalogue of games, whose array
 * getters return one value per game element in document order.
 */
package fr.weldelia.ecole.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XMLConfigTest {

	private static XMLConfig xml(String texte) throws IOException {
		// The text is encoded as UTF-8 bytes, so accented descriptions read back unchanged.
		return new XMLConfig(new ByteArrayInputStream(texte.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void lectureEtModificationDuConfig() throws IOException {
		XMLConfig config = xml("<game><gameName>Jeu</gameName><description>Un jeu.</description><minPlayer>2</minPlayer>"
				+ "<maxPlayer>4</maxPlayer><url>http://regles/</url><img>jeu.png</img></game>");
		// Player counts come back as text, not numbers.
		assertEquals("2", config.getMinPlayer());
		assertEquals("4", config.getMaxPlayer());
		config.setName("Autre");
		config.setDescription("Une autre description.");
		config.setUrl("http://ailleurs/");
		config.setImg("autre.png");
		// Each getter returns the value just set, not the one parsed from the text.
		assertEquals("Autre", config.getName());
		assertEquals("Une autre description.", config.getDescription());
		assertEquals("http://ailleurs/", config.getURL());
		assertEquals("autre.png", config.getImg());

		// A catalogue uses different tags from a game file: nameGame holds the display name and
		// name holds the jar name.
		XMLConfig catalogue = xml("<games><game><nameGame>A</nameGame><name>a</name><version>1</version>"
				+ "<description>x</description></game><game><nameGame>B</nameGame><name>b</name><version>2</version>"
				+ "<description>y</description></game></games>");
		// Two game elements give two-element arrays, in the order the games appear.
		assertArrayEquals(new String[] { "A", "B" }, catalogue.getNames());
		assertArrayEquals(new String[] { "a", "b" }, catalogue.getGamesNamesJars());
		assertArrayEquals(new String[] { "1", "2" }, catalogue.getVersionsGames());
		assertArrayEquals(new String[] { "x", "y" }, catalogue.getDescriptions());
	}
}
