package fr.weldelia.ecole.morpion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.weldelia.ecole.easygame.AIClient;
import fr.weldelia.ecole.easygame.AILogic;
import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.LaunchableGame;
import fr.weldelia.ecole.easygame.Server;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.manager.ManagerFixture;

import java.net.URL;
import java.net.URLClassLoader;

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
		final Game[] games = new Game[2];
		int port = ManagerFixture.freePort();

		Server server = new Server(port, launchable, 2, loader);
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
		server.join(20000);
		clients[0].join(5000);
		clients[1].join(5000);

		assertFalse(server.isAlive());
		// Chaque client a lu l'état final : la partie s'est terminée, pas la connexion.
		assertTrue(games[0].isEndOfGame());
		assertTrue(games[1].isEndOfGame());
	}
}
