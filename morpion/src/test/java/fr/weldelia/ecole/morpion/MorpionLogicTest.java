/*
 * Plays tic-tac-toe through the easygame Table without any network. Each turn runs in table.turn,
 * which returns whether the game has ended, and endDialog gives the texts of the end dialog.
 * Clicks reach cells through 30-pixel squares. The tests cover a win on each shape of line, a draw
 * on a full grid, and clicks that must not end a turn.
 */
package fr.weldelia.ecole.morpion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.weldelia.ecole.easygame.Table;
import fr.weldelia.ecole.easygame.Windows;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class MorpionLogicTest {

	@After
	public void fermer() {
		Windows.closeAll();
	}

	private static void clic(Table table, int x, int y) {
		// Cell (x, y) maps to its centre pixel, e.g. (2, 1) to (75, 45).
		table.click(x * 30 + 15, y * 30 + 15);
	}

	/**
	 * Joue les cases (x, y) à tour de rôle, X commençant ; rend vrai si la partie est finie.
	 */
	private static boolean joue(Table table, int[][] cases) throws Exception {
		boolean fini = false;
		// Only the last turn's result is kept, so the return says whether the final move ended the
		// game.
		for (int[] c : cases)
			fini = table.turn(() -> clic(table, c[0], c[1]));
		return fini;
	}

	@Test
	public void unHumainContreLIAJusquAuDialogueDeFin() throws Exception {
		Table table = new Table(new Morpion(), false, "Humain", "Ordi");
		MorpionBoard board = (MorpionBoard) table.state().getBoard();
		boolean fini = false;
		for (int tour = 0; tour < 9 && !fini; tour++)
			if (table.current().getId() == 0)
				fini = table.turn(() -> {
					// The human plays the first empty cell in the order (0,0), (0,1), (0,2), (1,0)
					// and so on, using i / 3 as x and i % 3 as y.
					for (int i = 0; i < 9; i++)
						if (board.getPlayerAt(i / 3, i % 3) == null) {
							clic(table, i / 3, i % 3);
							return;
						}
				});
			else
				fini = table.turn(table.ai(new MorpionAILogic()));

		assertTrue(fini);
		List<String> fin = table.endDialog();
		// containsAll, because the outcome depends on the AI's moves.
		assertTrue(fin.toString(), Arrays.asList("Humain a gagné !", "Ordi a gagné !", "Personne n'a gagné.").containsAll(fin));
	}

	@Test
	public void lignesColonnesDiagonalesEtGrillePleine() throws Exception {
		// In each game X's third move completes a line: the column x = 0, the row y = 0, the main
		// diagonal, then the anti-diagonal (2,0), (1,1), (0,2).
		int[][][] gagnantes = {
				{ { 0, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 }, { 0, 2 } },
				{ { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 }, { 2, 0 } },
				{ { 0, 0 }, { 1, 0 }, { 1, 1 }, { 2, 0 }, { 2, 2 } },
				{ { 2, 0 }, { 0, 0 }, { 1, 1 }, { 1, 0 }, { 0, 2 } } };
		for (int[][] partie : gagnantes) {
			Table table = new Table(new Morpion(), false, "X", "O");
			assertTrue(joue(table, partie));
			assertEquals(Arrays.asList("X a gagné !"), table.endDialog());
		}

		Table table = new Table(new Morpion(), false, "X", "O");
		// The nine moves over both calls fill rows y = 0 to 2 as X O X, X O O, O X X, with no line
		// of three, so the game ends in a draw.
		assertFalse(joue(table, new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 1, 1 } }));
		assertTrue(joue(table, new int[][] { { 1, 2 }, { 0, 2 }, { 0, 1 }, { 2, 1 }, { 2, 2 } }));
		assertEquals(Arrays.asList("Personne n'a gagné."), table.endDialog());
	}

	@Test
	public void uneCaseOccupeeNeFinitPasLeTour() throws Exception {
		Table table = new Table(new Morpion(), false, "X", "O");
		joue(table, new int[][] { { 1, 1 } });
		MorpionBoard board = (MorpionBoard) table.state().getBoard();
		MorpionPlayer x = board.getPlayerAt(1, 1);

		// On O's turn, the occupied centre and the off-grid pixel (200, 200) leave the turn open,
		// (2, 2) ends it, and the later click on (0, 0) changes nothing.
		table.turn(() -> {
			clic(table, 1, 1);
			assertFalse(table.game.isEndOfTurn());
			table.click(200, 200);
			assertFalse(table.game.isEndOfTurn());
			clic(table, 2, 2);
			assertTrue(table.game.isEndOfTurn());
			clic(table, 0, 0);
		});
		assertSame(x, board.getPlayerAt(1, 1));
		assertEquals("O", board.getPlayerAt(2, 2).getNickname());
		assertNull(board.getPlayerAt(0, 0));
	}
}
