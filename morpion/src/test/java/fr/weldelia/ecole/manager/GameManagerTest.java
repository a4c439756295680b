/*
 * Drives the Game Manager window against a Games folder rebuilt before each test from jars that
 * ManagerFixture packs out of the compiled tic-tac-toe classes, so each manager is built only
 * after its jars are written. Clicks that open modal dialogs are queued on the Swing thread with
 * invokeLater. This leaves the test thread free to find the dialog, read its labels and dispose
 * it, and disposing it lets the queued click return. Hosting and joining go through real sockets
 * on free local ports, and the rules page through a loopback HTTP server.
 */
package fr.weldelia.ecole.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.weldelia.ecole.easygame.Windows;
import fr.weldelia.ecole.easygame.gui.GamePane;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

/**
 * Les travaux de la fenêtre du Game Manager, lancée devant un dossier Games/ fait pour chaque
 * test.
 */
public class GameManagerTest {

	@After
	public void fermer() {
		// Closing every window after each test keeps a dialog or game frame left by one test from
		// being found by title in the next.
		Windows.closeAll();
	}

	private static GameManager manager(String config) throws Exception {
		// Empties the folder the manager scans, so the one jar written next is the only game it
		// sees.
		File games = ManagerFixture.clear(GameManager.PATH_DIRECTORY);
		ManagerFixture.jar(games, "morpion.jar", config);
		// The constructor reads the folder, which is why the jar is written before it.
		return new GameManager();
	}

	private static InfoGame choisir(GameManager gm) {
		// With the single jar from manager(), get(0) is the only game button; doClick selects it
		// as a user click would, and its InfoGame is what the launch methods take.
		GameButton bouton = Windows.find(gm.getContentPane(), GameButton.class).get(0);
		bouton.doClick();
		return bouton.getInfo();
	}

	/**
	 * Attend le dialogue de ce titre, rend ses textes et le ferme.
	 */
	private static List<String> dialogue(String titre) throws Exception {
		JDialog d = Windows.window(JDialog.class, titre);
		assertNotNull(titre, d);
		List<String> textes = Windows.labels(d.getContentPane());
		// Disposing the modal dialog lets the click queued through press or invokeLater, still
		// blocked inside it on the Swing thread, return.
		d.dispose();
		return textes;
	}

	/**
	 * Attend, dix secondes au plus, que la fenêtre affiche ce texte.
	 */
	private static boolean affiche(JFrame f, String texte) throws Exception {
		// 100 polls 100 ms apart give the ten seconds; the labels are read again each time because
		// the status text changes while the game runs.
		for (int i = 0; i < 100; i++) {
			if (Windows.labels(f.getContentPane()).contains(texte))
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	@Test
	public void unBoutonParJarAvecConfig() throws Exception {
		File games = ManagerFixture.clear(GameManager.PATH_DIRECTORY);
		ManagerFixture.jar(games, "morpion.jar", ManagerFixture.morpionConfig());
		// A null config writes a jar without config.xml, which must not get a button either.
		ManagerFixture.jar(games, "sansconfig.jar", null);
		// Un config.xml illisible : ce jar seul est passé.
		ManagerFixture.jar(games, "casse.jar", "<game><gameName>Cassé");
		GameManager gm = new GameManager();

		List<GameButton> buttons = Windows.find(gm.getContentPane(), GameButton.class);
		assertEquals(1, buttons.size());
		assertEquals("Morpion", buttons.get(0).getInfo().getName());
	}

	@Test
	public void choisirUnJeuAfficheSonNomEtSaDescription() throws Exception {
		File games = ManagerFixture.clear(GameManager.PATH_DIRECTORY);
		ManagerFixture.jar(games, "morpion.jar", ManagerFixture.morpionConfig());
		// Same config with only the name swapped, so both games share a description starting "Deux
		// joueurs" but show different names.
		ManagerFixture.jar(games, "autre.jar", ManagerFixture.morpionConfig().replace(">Morpion<", ">Autre<"));
		GameManager gm = new GameManager();
		List<GameButton> boutons = Windows.find(gm.getContentPane(), GameButton.class);

		// Clicking each button in turn checks that the chosen game's name and description are
		// shown and that only the chosen button is BLUE while the other is GRAY.
		for (GameButton choisi : boutons) {
			choisi.doClick();
			String nom = choisi.getInfo().getName();
			assertTrue(Windows.labels(gm.getContentPane()).contains(nom));
			assertTrue(Windows.find(gm.getContentPane(), JTextArea.class).get(0).getText().startsWith("Deux joueurs"));
			for (GameButton b : boutons)
				assertEquals(b == choisi ? GameManager.BLUE : GameManager.GRAY, b.getBackground());
		}
	}

	@Test
	public void heberger() throws Exception {
		GameManager gm = manager(ManagerFixture.morpionConfig());
		ManagerFixture.press(gm.getContentPane(), "Héberger");
		assertEquals(Arrays.asList("Aucun jeu n'a été sélectionné"), dialogue("Sélectionner un jeu"));
		InfoGame info = choisir(gm);

		// Un pseudo local vide : rien n'est lancé.
		int port = ManagerFixture.freePort();
		HostPanel panel = new HostPanel(gm, info);
		Windows.find(panel.getContentPane(), JSpinner.class).get(0).setValue(port);
		ManagerFixture.press(panel.getContentPane(), "Jouer");
		// An empty runnable run with invokeAndWait returns only after the click queued by press
		// has been handled; binding the port afterwards proves no server was started.
		SwingUtilities.invokeAndWait(() -> { });
		new ServerSocket(port).close();

		assertTrue(gm.launchGameAsServer(info, port, Arrays.asList("Alice", "IA")));
		JFrame fenetre = Windows.window(JFrame.class, "Morpion - Serveur");
		assertNotNull(fenetre);
		assertTrue(affiche(fenetre, "À vous (Alice) de jouer !"));
		assertTrue(Windows.find(fenetre.getContentPane(), GamePane.class).size() == 1);

		ManagerFixture.press(gm.getContentPane(), "Héberger");
		assertEquals(Arrays.asList("Un jeu est en cours"), dialogue("Erreur jeu en cours"));

		// Le port est pris par la partie lancée.
		FutureTask<Boolean> lancement = new FutureTask<>(() -> gm.launchGameAsServer(info, port, Arrays.asList("IA", "IA")));
		// The second launch runs on its own thread so the test thread stays free to read and
		// dispose the network error dialog; its false result is then awaited for up to ten
		// seconds.
		new Thread(lancement).start();
		assertEquals(Arrays.asList("Impossible de lancer le serveur sur ce port."), dialogue("Erreur réseau"));
		assertFalse(lancement.get(10, TimeUnit.SECONDS));

		// Fermée par sa case, la fenêtre quitte la partie comme « Quitter » : le port se libère.
		SwingUtilities.invokeAndWait(() -> fenetre.dispatchEvent(new WindowEvent(fenetre, WindowEvent.WINDOW_CLOSING)));
		boolean libre = false;
		// Up to 100 tries 100 ms apart; an IOException means the game still holds the port.
		for (int i = 0; i < 100 && !libre; i++)
			try {
				new ServerSocket(port).close();
				libre = true;
			} catch (IOException occupe) {
				Thread.sleep(100);
			}
		assertTrue(libre);
		assertTrue(gm.launchGameAsServer(info, port, Arrays.asList("IA", "IA")));
	}

	@Test
	public void rejoindre() throws Exception {
		GameManager gm = manager(ManagerFixture.morpionConfig());
		InfoGame info = choisir(gm);

		// Pas de pseudo : rien n'est lancé.
		JoinPanel panel = new JoinPanel(gm, info);
		// Pressing Jouer with the nickname left empty, then flushing the Swing queue, must leave
		// no window showing: no game frame and no error dialog.
		ManagerFixture.press(panel.getContentPane(), "Jouer");
		SwingUtilities.invokeAndWait(() -> { });
		for (Window w : Window.getWindows())
			assertFalse(w.isShowing());

		// Aucun serveur à cette adresse ; on peut ensuite rejoindre une autre partie.
		assertFalse(gm.launchGameAsClient(info, "localhost", ManagerFixture.freePort(), "Bob"));
		ManagerFixture.press(gm.getContentPane(), "Rejoindre");
		// After that failure Rejoindre still opens the join dialog, so the failed attempt is not
		// treated as a game in progress.
		assertNotNull(Windows.window(JDialog.class, "Rejoindre partie de Morpion"));
		Windows.closeAll();

		int port = ManagerFixture.freePort();
		assertTrue(gm.launchGameAsServer(info, port, Arrays.asList("IA", "Distant")));
		assertTrue(gm.launchGameAsClient(info, "localhost", port, "Bob"));
		JFrame fenetre = Windows.window(JFrame.class, "Morpion - Connecté à localhost");
		assertNotNull(fenetre);
		// L'IA joue sans attendre : le tour de Bob vient, qu'il commence ou non.
		assertTrue(affiche(fenetre, "À vous (Bob) de jouer !"));

		// Un hôte qui envoie, au lieu de l'état du jeu, un objet d'une classe qu'aucun jeu n'emploie :
		// il n'est pas lu, la connexion finit sur l'erreur.
		try (ServerSocket hote = new ServerSocket(0)) {
			// Port 0 lets the system pick a free port for the fake host.
			assertTrue(gm.launchGameAsClient(info, "localhost", hote.getLocalPort(), "Eve"));
			try (Socket s = hote.accept()) {
				ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
				// Flushing right after creating the ObjectOutputStream sends its stream header,
				// which the client's ObjectInputStream must read before it can start; without it
				// both sides could wait on each other.
				out.flush();
				// Reads and discards the first object the client sends before answering.
				new ObjectInputStream(s.getInputStream()).readObject();
				out.writeObject(0);
				out.writeObject(new File("etat"));
				out.flush();
				assertNotNull(Windows.window(JDialog.class, "Erreur connexion"));
			}
		}
	}

	@Test
	public void reglesEtAPropos() throws Exception {
		// The loopback address and port 0 give a local server on a free port; the handler answers
		// every path with the same page, its byte length given to sendResponseHeaders.
		HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		site.createContext("/", e -> {
			byte[] page = "<html><body>Les règles du morpion</body></html>".getBytes(StandardCharsets.UTF_8);
			e.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
			e.sendResponseHeaders(200, page.length);
			e.getResponseBody().write(page);
			e.close();
		});
		site.start();
		try {
			String url = "http://localhost:" + site.getAddress().getPort() + "/regles.html";
			// The config's url element is replaced so the game's site points to this local server.
			GameManager gm = manager(ManagerFixture.morpionConfig().replaceAll("<url>.*</url>", "<url>" + url + "</url>"));
			SwingUtilities.invokeLater(ManagerFixture.menuItem(gm, "Aller sur le site")::doClick);
			assertEquals(Arrays.asList("Aucun jeu n'a été sélectionné"), dialogue("Sélectionner un jeu"));

			// Sans navigateur du système sur cette machine, la page s'ouvre dans le MiniBrowser.
			choisir(gm);
			SwingUtilities.invokeLater(ManagerFixture.menuItem(gm, "Aller sur le site")::doClick);
			MiniBrowser navigateur = Windows.window(MiniBrowser.class, "");
			assertNotNull(navigateur);
			// The document is fetched again on each poll because JEditorPane can install a new
			// document while it loads a page.
			Document page = Windows.find(navigateur.getContentPane(), JEditorPane.class).get(0).getDocument();
			for (int i = 0; i < 100 && !page.getText(0, page.getLength()).contains("règles du morpion"); i++) {
				Thread.sleep(100);
				page = Windows.find(navigateur.getContentPane(), JEditorPane.class).get(0).getDocument();
			}
			assertTrue(page.getText(0, page.getLength()).contains("règles du morpion"));

			SwingUtilities.invokeLater(ManagerFixture.menuItem(gm, "Au sujet de ...")::doClick);
			assertEquals(Arrays.asList("Game Manager:", "Site de téléchargement: http://downloads.example/"), dialogue("Message"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			site.stop(0);
		}
	}
}
