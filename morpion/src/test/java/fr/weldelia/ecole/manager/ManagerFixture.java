package fr.weldelia.ecole.manager;

import fr.weldelia.ecole.easygame.Windows;
import fr.weldelia.ecole.morpion.Morpion;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Scanner;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Outils des tests du Game Manager : des dossiers de jeux faits du jar du morpion.
 */
public final class ManagerFixture {

	private ManagerFixture() {
	}

	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Le config.xml du morpion, tel qu'il est livré.
	 */
	static String morpionConfig() {
		try (InputStream in = Morpion.class.getResourceAsStream("/config.xml");
				Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Crée ou vide le dossier.
	 */
	static File clear(String path) {
		File dir = new File(path);
		dir.mkdirs();
		for (File f : dir.listFiles())
			f.delete();
		return dir;
	}

	/**
	 * Écrit dir/name : les classes du morpion et, si config n'est pas null, ce config.xml à sa
	 * racine.
	 */
	static void jar(File dir, String name, String config) throws Exception {
		Path classes = Paths.get(Morpion.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<Path> files = Files.walk(classes).filter(Files::isRegularFile).collect(Collectors.toList());
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(dir, name)))) {
			for (Path p : files) {
				String entry = classes.relativize(p).toString().replace(File.separatorChar, '/');
				if (entry.equals("config.xml"))
					continue;
				out.putNextEntry(new JarEntry(entry));
				Files.copy(p, out);
			}
			if (config != null) {
				out.putNextEntry(new JarEntry("config.xml"));
				out.write(config.getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * Un clic, dans le thread de Swing, sur le bouton de ce texte ; rend la main sans attendre
	 * que se ferme le dialogue modal qu'il ouvre.
	 */
	static void press(Container root, String text) {
		for (JButton b : Windows.find(root, JButton.class))
			if (b.getText().equals(text))
				SwingUtilities.invokeLater(b::doClick);
	}

	static JMenuItem menuItem(JFrame frame, String text) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
				if (bar.getMenu(i).getItem(j).getText().equals(text))
					return bar.getMenu(i).getItem(j);
		return null;
	}
}
