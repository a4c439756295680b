package net.tornedex.yourchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.weldelia.ecole.easygame.Game;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;

import net.tornedex.yourchess.yourchess.Couleur;

import org.junit.Test;

/**
 * Un joueur qui rejoint une partie d'échecs depuis un autre processus ne reçoit l'échiquier que
 * par désérialisation : un class loader neuf tient lieu de ce processus.
 */
public class ChessJoinTest {

	private static URL where(Class<?> c) {
		return c.getProtectionDomain().getCodeSource().getLocation();
	}

	@Test
	public void lePartieRejointeJoueCommeLOriginale() throws Exception {
		Game game = new Game(new Chess(), false, null);
		new ChessLogic().link(game);
		ChessGameState gs = new ChessGameState();
		gs.addPlayer(new ChessPlayer(0, "hôte", Couleur.blanc));
		gs.addPlayer(new ChessPlayer(1, "invité", Couleur.noir));
		game.setGameState(gs);
		game.run();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(gs);
		// Sans clés de Zobrist, le hachage ne suit plus les pièces : ici une liste de coups mise en
		// cache est périmée et e7-e5 est refusé.
		String[] coups = { "a2-a4", "c7-c5", "b1-c3", "g7-g6", "c3-a2", "e7-e5" };

		String original = ChessJoinProbe.play(bytes.toByteArray(), coups);
		ClassLoader rejoint = new URLClassLoader(new URL[] { where(Game.class), where(Chess.class),
				where(ChessJoinProbe.class) }, ClassLoader.getSystemClassLoader().getParent());
		Object copie = rejoint.loadClass(ChessJoinProbe.class.getName())
				.getMethod("play", byte[].class, String[].class).invoke(null, bytes.toByteArray(), coups);

		System.err.println("ORIG " + original + "\nCOPIE " + copie);assertFalse(original, original.contains("refusé"));
		assertEquals(original, copie);
	}
}
