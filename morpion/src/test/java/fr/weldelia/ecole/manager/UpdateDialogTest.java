/*
 * Runs UpdateServer as a separate java process over a site folder, then checks the manager's
 * update dialog against it. The folders are built so that each case appears. morpion.jar is copied
 * byte for byte, nouveau.jar exists only on the site, and perdu.jar differs on the two sides.
 * Deleting the site's perdu.jar after the list is shown makes its download fail. The test then
 * checks that the installed jar is left intact while nouveau.jar is still installed.
 */
package fr.weldelia.ecole.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import fr.weldelia.ecole.easygame.Windows;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Aide > Mise à jour, servi par le remplaçant du site de mise à jour (stubs/UpdateServer.java).
 */
public class UpdateDialogTest {

	private Process _site;

	@After
	public void fermer() {
		if (_site != null)
			_site.destroy();
		Windows.closeAll();
	}

	@Test
	public void listeEtTelechargeLesJeuxDuSite() throws Exception {
		File games = ManagerFixture.clear(GameManager.PATH_DIRECTORY);
		File site = ManagerFixture.clear("site");
		ManagerFixture.jar(games, "morpion.jar", ManagerFixture.morpionConfig());
		// Identical bytes give the same MD5 version in games.xml, and the Morpion box is expected
		// to be disabled.
		Files.copy(new File(games, "morpion.jar").toPath(), new File(site, "morpion.jar").toPath());
		ManagerFixture.jar(site, "nouveau.jar", ManagerFixture.morpionConfig().replace(">Morpion<", ">Nouveau<")
				.replace("Deux joueurs", "Un nouveau jeu"));
		// Perdu, en place et plus récent sur le site, qui le retire avant le téléchargement.
		ManagerFixture.jar(games, "perdu.jar", ManagerFixture.morpionConfig().replace(">Morpion<", ">Perdu<"));
		ManagerFixture.jar(site, "perdu.jar", ManagerFixture.morpionConfig().replace(">Morpion<", ">Perdu 2<"));
		byte[] perdu = Files.readAllBytes(new File(games, "perdu.jar").toPath());
		int port = ManagerFixture.freePort();
		// java runs the single source file directly, with the port and site folder as arguments;
		// inheritIO sends the server's output to the test's console.
		_site = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				System.getProperty("stubs.dir") + "/UpdateServer.java", "" + port, site.getPath()).inheritIO().start();
		// Le temps que java compile et lance le remplaçant.
		for (int i = 0; i < 150; i++)
			try (Socket s = new Socket("localhost", port)) {
				break;
			} catch (Exception e) {
				// Each refused connection waits 200 ms, so the 150 tries last up to 30 seconds.
				Thread.sleep(200);
			}
		// Set before the menu is used, so the dialog asks this local server.
		System.setProperty("updates.url", "http://localhost:" + port + "/");

		GameManager gm = new GameManager();
		SwingUtilities.invokeLater(ManagerFixture.menuItem(gm, "Mise à jour")::doClick);
		JDialog dialog = Windows.window(JDialog.class, "Mise à jour des jeux");
		List<JCheckBox> boxes = Windows.find(dialog.getContentPane(), JCheckBox.class);
		// The server sorts jars by file name, so the boxes come as morpion, nouveau, perdu, each
		// labelled with its gameName: Morpion, Nouveau, Perdu 2.
		assertEquals("Morpion", boxes.get(0).getText());
		assertFalse(boxes.get(0).isEnabled());
		JCheckBox nouveau = boxes.get(1);
		assertEquals("Nouveau", nouveau.getText());
		assertTrue(nouveau.isEnabled());

		JCheckBox perdu2 = boxes.get(2);
		assertTrue(perdu2.isEnabled());
		// Deleted after the list is shown, so the later request for perdu.jar gets a 404.
		new File(site, "perdu.jar").delete();

		SwingUtilities.invokeAndWait(() -> {
			// MOUSE_ENTERED on the Nouveau box shows its description in the text area, which is
			// checked below.
			nouveau.dispatchEvent(new MouseEvent(nouveau, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
			nouveau.setSelected(true);
			perdu2.setSelected(true);
		});
		assertTrue(Windows.find(dialog.getContentPane(), JTextArea.class).get(0).getText().startsWith("Un nouveau jeu"));
		for (JButton b : Windows.find(dialog.getContentPane(), JButton.class))
			if (b.getText().equals("Mettre à jour"))
				SwingUtilities.invokeLater(b::doClick);
		// Waits up to ten seconds for the dialog to close and a third game button to appear.
		for (int i = 0; i < 100 && (dialog.isShowing() || Windows.find(gm.getContentPane(), GameButton.class).size() < 3); i++)
			Thread.sleep(100);
		// Le téléchargement manqué de Perdu ne bloque rien et laisse son jar en place.
		assertFalse(dialog.isShowing());
		assertEquals(3, Windows.find(gm.getContentPane(), GameButton.class).size());
		assertArrayEquals(perdu, Files.readAllBytes(new File(games, "perdu.jar").toPath()));

		assertArrayEquals(Files.readAllBytes(new File(site, "nouveau.jar").toPath()),
				Files.readAllBytes(new File(games, "nouveau.jar").toPath()));
	}
}
