/*
 * Runs tic-tac-toe games over local sockets with the easygame Server and AIClient threads. The
 * first test loads Morpion through a URLClassLoader over its class folder, as the manager does for
 * jars. It also records each client's Game from inside its AI, so the final state can be checked
 * after the threads end. The second test writes the object stream by hand to send a class no game
 * uses. The third starts Morpion.main and plays its window with mouse events.
 */
package fr.weldelia.ecole.morpion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.weldelia.ecole.easygame.AIClient;
import fr.weldelia.ecole.easygame.AILogic;
import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.LaunchableGame;
import fr.weldelia.ecole.easygame.Server;
import fr.weldelia.ecole.easygame.Windows;
import fr.weldelia.ecole.easygame.dialogs.Dialog;
import fr.weldelia.ecole.easygame.gui.GameZone;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.manager.ManagerFixture;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Une partie de morpion jouée jusqu'au bout par un Server et deux AIClient, le jeu chargé par son
 * propre class loader comme le fait le Game Manager.
 */
public class MorpionServerTest {

	@Test
	public void deuxIAJouentJusquALaFin() throws Exception {
		URL classes = Morpion.class.getProtectionDomain().getCodeSource().getLocation();
		ClassLoader loader = new URLClassLoader(new URL[] { classes }, getClass().getClassLoader());
		LaunchableGame launchable = (LaunchableGame) Class.forName(Morpion.class.getName(), true, loader).newInstance();
		// Each AI stores the Game it was given at index n, read by the assertions once the threads
		// are joined.
		final Game[] games = new Game[2];
		int port = ManagerFixture.freePort();

		Server server = new Server(port, launchable, 2, loader);
		// Binding is checked before the server thread starts, so the clients connect to a port the
		// server already holds.
		assertTrue(server.tryBind());
		server.start();
		AIClient[] clients = new AIClient[2];
		for (int i = 0; i < 2; i++) {
			final int n = i;
			clients[i] = new AIClient("localhost", port, launchable, loader, new AILogic() {
				@Override
				public void think(Game game, Player player) {
					games[n] = game;
					new MorpionAILogic().think(game, player);
				}
			});
			clients[i].start();
		}
		// The server gets up to 20 seconds to finish the game, then each client 5 seconds to read
		// the final state.
		server.join(20000);
		clients[0].join(5000);
		clients[1].join(5000);

		assertFalse(server.isAlive());
		// Chaque client a lu l'état final : la partie s'est terminée, pas la connexion.
		assertTrue(games[0].isEndOfGame());
		assertTrue(games[1].isEndOfGame());
	}

	@Test
	public void unClientQuiEnvoieUneClasseQuAucunJeuNEmploieEstCoupe() throws Exception {
		int port = ManagerFixture.freePort();
		Server server = new Server(port, new Morpion(), 2, null);
		assertTrue(server.tryBind());
		server.start();
		try (Socket s = new Socket("localhost", port)) {
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			// Reads the server's first object before answering, so the File arrives where the
			// server expects the nickname.
			new ObjectInputStream(s.getInputStream()).readObject();
			// À la place du pseudo, un objet du JDK hors des paquets des états de jeu.
			out.writeObject(new File("pseudo"));
			out.flush();
			server.join(10000);
		}
		assertFalse(server.isAlive());
		// Le serveur a refusé l'objet et fermé sa socket : le port est libre.
		new ServerSocket(port).close();
	}

	@Test
	public void leMainOuvreUnePartieQuiSeJoueALaSouris() throws Exception {
		Morpion.main(new String[0]);
		JFrame fenetre = Windows.window(JFrame.class, "");
		for (int i = 0; i < 100 && !Windows.labels(fenetre.getContentPane()).contains("À vous (P) de jouer !"); i++)
			Thread.sleep(100);
		assertTrue(Windows.labels(fenetre.getContentPane()).contains("À vous (P) de jouer !"));
		GameZone grille = Windows.find(fenetre.getContentPane(), GameZone.class).get(0);
		Dialog fin = null;
		for (int i = 0; i < 45 && fin == null; i++) {
			// i runs over the cells column by column, with (i % 9) / 3 as x and i % 3 as y; the 45
			// clicks make five passes over the nine cells, and clicks on taken cells place
			// nothing.
			int x = grille.getOffsetX() + (i % 9) / 3 * 30 + 15, y = grille.getOffsetY() + i % 3 * 30 + 15;
			SwingUtilities.invokeAndWait(() -> grille.dispatchEvent(
					new MouseEvent(grille, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
			// The pause gives the game time to answer before the windows are checked for a showing
			// end dialog.
			Thread.sleep(200);
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					fin = (Dialog) w;
		}
		assertTrue(fin != null && fin.getTitle().equals("Fin de partie"));
		Windows.closeAll();
	}
}
