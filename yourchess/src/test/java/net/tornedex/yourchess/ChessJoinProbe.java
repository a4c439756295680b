package net.tornedex.yourchess;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.SmarterObjectInputStream;
import fr.weldelia.ecole.easygame.events.MouseClickEvent;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.MouseMessage;
import fr.weldelia.ecole.easygame.state.GameState;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tornedex.yourchess.yourchess.Partie;
import net.tornedex.yourchess.yourchess.Position;
import net.tornedex.yourchess.yourchess.coup.Coup;

/**
 * Joue, comme le client qui rejoint une partie, des coups cliqués sur un état d'échecs reçu
 * sérialisé, dans le class loader qui a chargé cette classe. Rend ce qui a été joué ou refusé,
 * puis les coups jouables qui suivent.
 */
public final class ChessJoinProbe {

	private ChessJoinProbe() {
	}

	/**
	 * Un clic sur la case, « e2 », là où le plateau la dessine.
	 */
	static void click(String case_) {
		Position p = Position.parse(case_);
		int x = (p.getX() - 1) * ChessBoard.W + ChessBoard.W / 2;
		int y = (8 - p.getY()) * ChessBoard.W + ChessBoard.W / 2;
		MessageReceiver.receive(new MouseMessage(new MouseClickEvent(x, y)));
	}

	public static String play(byte[] state, String... coups) throws Exception {
		ClassLoader loader = ChessJoinProbe.class.getClassLoader();
		Game game = new Game(new Chess(), false, loader);
		new ChessLogic().link(game);
		game.setGameState((GameState) new SmarterObjectInputStream(new ByteArrayInputStream(state), loader).readObject());

		StringBuilder result = new StringBuilder();
		for (String coup : coups) {
			click(coup.substring(0, 2));
			click(coup.substring(3));
			result.append(game.isEndOfTurn() ? "joué " : "refusé ").append(coup).append('\n');
			game.getGameState().nextTurn();
			game.setGameState(game.getGameState());
		}
		Partie partie = ((ChessGameState) game.getGameState()).getPartie();
		List<String> liste = new ArrayList<>();
		for (Coup c : partie.listeDesCoupsJouable(partie.getJoueurActuel()))
			liste.add(c.notationComplete());
		Collections.sort(liste);
		return result.append(liste).toString();
	}
}
