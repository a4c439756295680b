/*
 * Tests the file utilities and the nickname generator, using a temporary folder that JUnit removes
 * after each test. One test copies random bytes from one file to another. Others rewrite
 * config.xml inside a jar while keeping its other entries and manifest, and refuse the update when
 * a Tmp.jar is already present. A jar named without a directory is also handled. The last test
 * checks the format of the fifty printed nicknames.
 */
package fr.weldelia.ecole.easygame.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * Reads one jar entry in 1024-byte chunks. With a non-empty buffer read never returns 0, so
	 * the loop stops only at -1, the end of the entry.
	 */
	private static byte[] lire(JarFile jar, String nom) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		InputStream in = jar.getInputStream(jar.getEntry(nom));
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	@Test
	public void copieOctetPourOctet() throws Exception {
		// Seeded random bytes make the file identical on every run.
		byte[] donnees = new byte[5000];
		new Random(1).nextBytes(donnees);
		File source = dossier.newFile("source.bin");
		Files.write(source.toPath(), donnees);
		File dest = new File(dossier.getRoot(), "copie.bin");
		FileUtils.copyFileUsingStream(source, dest);
		assertArrayEquals(donnees, Files.readAllBytes(dest.toPath()));
	}

	@Test
	public void leConfigDuJarEstRemplaceEtLeResteGarde() throws Exception {
		File jar = dossier.newFile("jeu.jar");
		// Random bytes for the class entry show that entries other than the config are copied
		// unchanged.
		byte[] classe = new byte[3000];
		new Random(2).nextBytes(classe);
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("config.xml"));
			out.write("<game>ancien</game>".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new JarEntry("fr/jeu/Jeu.class"));
			out.write(classe);
		}
		File config = dossier.newFile("config.xml");
		Files.write(config.toPath(), "<game>nouveau</game>".getBytes(StandardCharsets.UTF_8));

		FileUtils.updateJarFile(jar, config);

		try (JarFile lu = new JarFile(jar)) {
			List<String> noms = new ArrayList<>();
			for (JarEntry e : Collections.list(lu.entries()))
				noms.add(e.getName());
			// The kept entries come first and the new config.xml is written last.
			assertEquals(Arrays.asList("fr/jeu/Jeu.class", "config.xml"), noms);
			assertArrayEquals(classe, lire(lu, "fr/jeu/Jeu.class"));
			assertEquals("<game>nouveau</game>", new String(lire(lu, "config.xml"), StandardCharsets.UTF_8));
		}
		// The temporary Tmp.jar must not remain beside the updated jar.
		assertFalse(new File(dossier.getRoot(), "Tmp.jar").exists());
	}

	@Test
	public void leManifesteResteUnJarSansDossierSeMetAJourEtUnJarNonDeplaceResteIntact() throws Exception {
		File jar = dossier.newFile("jeu.jar");
		Manifest manifeste = new Manifest();
		manifeste.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifeste.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "fr.jeu.Jeu");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifeste)) {
			out.putNextEntry(new JarEntry("fr/jeu/Jeu.class"));
			out.write(new byte[] { 1, 2, 3 });
		}
		File config = dossier.newFile("config.xml");
		Files.write(config.toPath(), "<game>nouveau</game>".getBytes(StandardCharsets.UTF_8));
		FileUtils.updateJarFile(jar, config);
		try (JarFile lu = new JarFile(jar)) {
			assertEquals("fr.jeu.Jeu", lu.getManifest().getMainAttributes().getValue(Attributes.Name.MAIN_CLASS));
		}

		// Un Tmp.jar laissé par une mise à jour interrompue : le jar n'est pas refait à partir de lui.
		byte[] avant = Files.readAllBytes(jar.toPath());
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(dossier.getRoot(), "Tmp.jar")))) {
			out.putNextEntry(new JarEntry("vieux.txt"));
		}
		// With Tmp.jar already present, the update must throw IOException and leave the jar's
		// bytes exactly as before.
		try {
			FileUtils.updateJarFile(jar, config);
			fail();
		} catch (IOException e) {
			assertArrayEquals(avant, Files.readAllBytes(jar.toPath()));
		}

		// Un jar nommé sans dossier, dans le dossier courant.
		File ici = new File("jeu-" + System.nanoTime() + ".jar");
		// A relative file with no parent directory, created in the working directory.
		try {
			Files.copy(jar.toPath(), ici.toPath());
			FileUtils.updateJarFile(ici, config);
			try (JarFile lu = new JarFile(ici)) {
				assertNotNull(lu.getEntry("config.xml"));
			}
		} finally {
			// Removes the copy and any Tmp.jar made in the working directory, even when an
			// assertion fails.
			ici.delete();
			new File("Tmp.jar").delete();
		}
	}

	@Test
	public void leGenerateurAfficheCinquantePseudos() {
		// System.out is swapped to capture what main prints, and restored in finally even if main
		// throws.
		PrintStream sortie = System.out;
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		System.setOut(new PrintStream(capture, true));
		try {
			NicknameGenerator.main(new String[0]);
		} finally {
			System.setOut(sortie);
		}
		// trim drops the last line break and \R splits on any line ending, giving one nickname per
		// line.
		String[] pseudos = capture.toString().trim().split("\\R");
		assertEquals(50, pseudos.length);
		// Each nickname is a capital consonant, a vowel and a consonant, followed by one suffix
		// from the list; a failing assertion shows the nickname.
		for (String pseudo : pseudos)
			assertTrue(pseudo, pseudo.matches("[BCDFGHJKLMNPRSTVW][aieou][bcdfghjklmnprstvw]"
					+ "(bois|reid|street|son|th|ton|field|man|ger|nano|-san|lier|nouz|na|rla|ma|kist|will|gan|sart|stack|tiz|gman)"));
	}
}
