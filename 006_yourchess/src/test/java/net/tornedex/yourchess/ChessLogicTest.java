package net.tornedex.yourchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.weldelia.ecole.easygame.Table;
import fr.weldelia.ecole.easygame.Windows;

import java.util.Arrays;

import net.tornedex.yourchess.yourchess.Partie;
import net.tornedex.yourchess.yourchess.Position;
import net.tornedex.yourchess.yourchess.coup.Coup;
import net.tornedex.yourchess.yourchess.coup.IDeplacement;
import net.tornedex.yourchess.yourchess.piece.Piece;

import org.junit.After;
import org.junit.Test;

public class ChessLogicTest {

	@After
	public void fermer() {
		Windows.closeAll();
	}

	private static void clic(Table table, String case_) {
		Position p = Position.parse(case_);
		table.click((p.getX() - 1) * ChessBoard.W + ChessBoard.W / 2, (8 - p.getY()) * ChessBoard.W + ChessBoard.W / 2);
	}

	/**
	 * Le joueur courant clique la pièce puis sa destination, pour chaque coup « e2-e4 ».
	 */
	private static Runnable clics(Table table, String... coups) {
		return () -> {
			for (String coup : coups) {
				clic(table, coup.substring(0, 2));
				clic(table, coup.substring(3));
			}
		};
	}

	private static Partie partie(Table table) {
		return ((ChessGameState) table.state()).getPartie();
	}

	private static String piece(Table table, String case_) {
		Piece p = partie(table).getEchiquier().getPiecePosition(Position.parse(case_));
		return p == null ? null : p.toString();
	}

	@Test
	public void unHumainMateParLIA() throws Exception {
		Table table = new Table(new Chess(), false, "Humain", "Ordi");
		table.turn(clics(table, "f2-f3"));
		// Le premier coup noir est cliqué : l'IA a ensuite un mat à trouver.
		table.turn(clics(table, "e7-e5"));
		table.turn(clics(table, "g2-g4"));
		boolean fini = table.turn(table.ai(new SmartChessAILogic()));
		for (int i = 0; i < 10 && !fini; i++)
			fini = table.turn(i % 2 == 1 ? table.ai(new SmartChessAILogic()) : () -> {
				Coup c = partie(table).listeDesCoupsJouable(partie(table).getJoueurActuel()).get(0);
				IDeplacement d = (IDeplacement) c;
				clic(table, d.getSource().toString());
				clic(table, d.getDestination().toString());
			});
		assertTrue(fini);
		assertEquals(Arrays.asList("Ordi a gagné la partie !"), table.endDialog());
	}

	@Test
	public void clicsPriseEnPassantEtPromotion() throws Exception {
		Table table = new Table(new Chess(), false, "Blanc", "Noir");
		table.turn(() -> {
			// Pièce adverse, puis case vide, puis coup illégal : rien n'est joué.
			clic(table, "e7");
			clic(table, "e5");
			clic(table, "e3");
			clic(table, "e2");
			clic(table, "e5");
			clic(table, "e4");
			assertFalse(table.game.isEndOfTurn());
			assertEquals("Pion blanc", piece(table, "e2"));
			clics(table, "e2-e4").run();
			assertTrue(table.game.isEndOfTurn());
		});
		for (String coup : new String[] { "d7-d5", "e4-e5", "f7-f5", "e5-f6", "a7-a6", "f6-g7", "a6-a5", "g7-h8" })
			table.turn(clics(table, coup));
		assertNull(piece(table, "f5"));
		assertEquals("Dame blanc", piece(table, "h8"));
		assertEquals("noir", partie(table).getJoueurActuel().getCouleur().toString());
	}
}
