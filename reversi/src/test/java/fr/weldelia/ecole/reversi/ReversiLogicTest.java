/*
 * Plays Reversi through the easygame Table with two human players, Blanc moving first. A move is a
 * click on a cell of CELL_SIZE pixels and, in joue, a press of Fin du tour. The tests check the
 * score dialog of a full game, flanking and flipping, moves that are refused, cancelling a turn,
 * and a player with no move passing.
 */
package fr.weldelia.ecole.reversi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.weldelia.ecole.easygame.Table;
import fr.weldelia.ecole.easygame.Windows;
import fr.weldelia.ecole.easygame.state.Zone;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ReversiLogicTest {

	private static final int S = ReversiBoard.CELL_SIZE;

	@After
	public void fermer() {
		Windows.closeAll();
	}

	private static ReversiBoard board(Table table) {
		return (ReversiBoard) table.state().getBoard();
	}

	private static ReversiPlayer at(Table table, int x, int y) {
		// Reads the piece at the centre pixel of cell (x, y).
		return board(table).at(x * S + S / 2, y * S + S / 2);
	}

	/**
	 * Le joueur courant clique la case (x, y) puis « Fin du tour ».
	 */
	private static boolean joue(Table table, int x, int y) throws Exception {
		return table.turn(() -> {
			table.click(x * S + S / 2, y * S + S / 2);
			table.button("Fin du tour");
		});
	}

	@Test
	public void deuxHumainsRemplissentLePlateau() throws Exception {
		Table table = new Table(new Reversi(), true, "Blanc", "Noir");
		boolean fini = false;
		// At most 60 turns, the 64 cells less the 4 starting pieces; each turn takes the first
		// zone where the current player can play, and assertNotNull requires one to exist.
		for (int tour = 0; tour < 60 && !fini; tour++) {
			Zone jouable = null;
			for (Zone z : board(table).getZones())
				if (jouable == null && board(table).canPlayAt(table.current(), z))
					jouable = z;
			assertNotNull("tour " + tour, jouable);
			fini = joue(table, jouable.getX() / S, jouable.getY() / S);
		}
		assertTrue(fini);
		List<String> fin = table.endDialog();
		int blancs = board(table).count(((ReversiGameState) table.state()).getPlayer1());
		// On a full board Noir holds 64 - blancs, and the first line compares Blanc's count with
		// 32, e.g. 35 gives Bien joué joueur Blanc with 35 and 29.
		assertEquals(Arrays.asList(blancs > 32 ? "Bien joué joueur Blanc" : blancs < 32 ? "Bien joué joueur Noir" : "Egalité",
				"Blanc", "" + blancs, "Noir", "" + (64 - blancs)), fin);
	}

	@Test
	public void encadrementRetournementEtCoupsRefuses() throws Exception {
		Table table = new Table(new Reversi(), true, "Blanc", "Noir");
		ReversiGameState gs = (ReversiGameState) table.state();
		ReversiPlayer blanc = gs.getPlayer1(), noir = gs.getPlayer2();

		table.turn(() -> {
			// Hors plateau, case prise, aucun pion adverse encadré, pion à soi seulement voisin.
			table.click(-5, -5);
			table.click(3 * S + 1, 3 * S + 1);
			table.click(S / 2, S / 2);
			table.click(2 * S + 1, 3 * S + 1);
			assertFalse(table.game.isEndOfTurn());
			// 64 minus the empty zones is still the 4 starting pieces, so none of the four clicks
			// placed a piece.
			assertEquals(4, 64 - (int) board(table).getZones().stream().filter(Zone::isEmpty).count());
			table.click(5 * S + 1, 3 * S + 1);
		});
		// Blanc at (5,3) flips (4,3), giving 4 to 1. Noir at (5,4) flips (4,4), giving 3 to 3.
		// Blanc at (5,5) then flips (5,4) upward and (4,4) along the diagonal to (3,3), giving 6
		// to 1.
		assertEquals(blanc, at(table, 4, 3));
		assertEquals(noir, at(table, 3, 4));
		joue(table, 5, 4);
		assertEquals(noir, at(table, 4, 4));
		joue(table, 5, 5);
		// Deux directions retournées d'un coup.
		assertEquals(blanc, at(table, 5, 4));
		assertEquals(blanc, at(table, 4, 4));
		assertEquals(6, board(table).count(blanc));
		assertEquals(1, board(table).count(noir));
	}

	@Test
	public void annulerLeTourRetablitLePlateau() throws Exception {
		Table table = new Table(new Reversi(), true, "Blanc", "Noir");
		table.turn(() -> {
			table.click(5 * S + 1, 3 * S + 1);
			assertTrue(table.game.isEndOfTurn());
			// The placed piece ends the turn, but the turn cannot be submitted until Fin du tour
			// is pressed.
			assertFalse(table.game.canSubmitTurn());
			table.button("Annuler le tour");
			assertFalse(table.game.isEndOfTurn());
			assertEquals(null, at(table, 5, 3));
			assertEquals(((ReversiGameState) table.state()).getPlayer2(), at(table, 4, 3));
			table.click(2 * S + 1, 4 * S + 1);
			table.button("Fin du tour");
			assertTrue(table.game.canSubmitTurn());
		});
		// (2,4) flanks (3,4), so Blanc ends with 4 pieces: its two starting ones plus the placed
		// and the flipped one.
		assertEquals(4, board(table).count(((ReversiGameState) table.state()).getPlayer1()));
	}

	@Test
	public void unJoueurSansCoupPasseSonTour() throws Exception {
		Table table = new Table(new Reversi(), true, "Blanc", "Noir");
		int[][] coups = { { 4, 2 }, { 5, 2 }, { 3, 5 }, { 4, 1 }, { 4, 0 }, { 3, 0 }, { 6, 2 }, { 5, 0 } };
		boolean fini = false;
		for (int[] c : coups)
			fini = joue(table, c[0], c[1]);
		// Blanc n'a aucune case jouable : Noir rejoue.
		assertFalse(fini);
		assertEquals(((ReversiGameState) table.state()).getPlayer2(), table.current());
		// 52 empty zones leave 12 pieces: the 4 starting ones and one per move.
		assertEquals(52, board(table).getZones().stream().filter(Zone::isEmpty).count());

		// Plus tard, plus aucun pion blanc : ni l'un ni l'autre ne peut jouer, la partie finit.
		int[][] suite = { { 6, 3 }, { 6, 1 }, { 4, 5 }, { 5, 4 }, { 7, 2 }, { 3, 2 }, { 2, 5 }, { 5, 3 }, { 2, 3 }, { 2, 6 },
				{ 1, 7 }, { 3, 6 }, { 2, 7 } };
		for (int[] c : suite)
			fini = joue(table, c[0], c[1]);
		assertTrue(fini);
		// The 4 starting pieces plus the 21 moves make the 25 pieces, all of them Noir.
		assertEquals(Arrays.asList("Bien joué joueur Noir", "Blanc", "0", "Noir", "25"), table.endDialog());
	}
}
