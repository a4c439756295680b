/*
 * Plays chess through a Table by sending mouse clicks to the board with ChessJoinProbe.click, one
 * click on the piece and one on its destination for each move. The tests check a game against the
 * AI up to checkmate and the end dialog, how wrong clicks are handled, en passant and promotion
 * made by clicks alone, and that the side to move cannot move the other king.
 */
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

	/**
	 * Le joueur courant clique la pièce puis sa destination, pour chaque coup « e2-e4 ».
	 */
	private static Runnable clics(String... coups) {
		// The Runnable is given to table.turn, so all its moves are clicked during a single turn
		// of the current player.
		return () -> {
			for (String coup : coups) {
				// The first two characters are the source square; the destination follows the
				// dash, from index 3 on.
				ChessJoinProbe.click(coup.substring(0, 2));
				ChessJoinProbe.click(coup.substring(3));
			}
		};
	}

	private static Partie partie(Table table) {
		return ((ChessGameState) table.state()).getPartie();
	}

	private static String piece(Table table, String case_) {
		Piece p = partie(table).getEchiquier().getPiecePosition(Position.parse(case_));
		// Null marks an empty square; otherwise the piece's text, such as "Pion blanc".
		return p == null ? null : p.toString();
	}

	@Test
	public void unHumainMateParLIA() throws Exception {
		Table table = new Table(new Chess(), false, "Humain", "Ordi");
		// After f2-f3, e7-e5 and g2-g4, Dd8-h4 mates, as PartieTest also shows, so the AI playing
		// black has a mate to find.
		table.turn(clics("f2-f3"));
		// Le premier coup noir est cliqué : l'IA a ensuite un mat à trouver.
		table.turn(clics("e7-e5"));
		table.turn(clics("g2-g4"));
		boolean fini = table.turn(table.ai(new SmartChessAILogic()));
		// Up to ten more turns: on even i the human clicks the first legal move in the list, and
		// on odd i the AI plays.
		for (int i = 0; i < 10 && !fini; i++)
			fini = table.turn(i % 2 == 1 ? table.ai(new SmartChessAILogic()) : () -> {
				Coup c = partie(table).listeDesCoupsJouable(partie(table).getJoueurActuel()).get(0);
				IDeplacement d = (IDeplacement) c;
				ChessJoinProbe.click(d.getSource().toString());
				ChessJoinProbe.click(d.getDestination().toString());
			});
		assertTrue(fini);
		assertEquals(Arrays.asList("Ordi a gagné la partie !"), table.endDialog());
	}

	@Test
	public void clicsPriseEnPassantEtPromotion() throws Exception {
		Table table = new Table(new Chess(), false, "Blanc", "Noir");
		table.turn(() -> {
			// Pièce adverse, puis case vide, puis coup illégal : rien n'est joué.
			ChessJoinProbe.click("e7");
			ChessJoinProbe.click("e5");
			ChessJoinProbe.click("e3");
			ChessJoinProbe.click("e2");
			ChessJoinProbe.click("e5");
			ChessJoinProbe.click("e4");
			assertFalse(table.game.isEndOfTurn());
			assertEquals("Pion blanc", piece(table, "e2"));
			clics("e2-e4").run();
			assertTrue(table.game.isEndOfTurn());
		});
		// The f7-f5 double step lets e5-f6 take en passant, and g7-h8 then promotes, all by
		// clicks.
		for (String coup : new String[] { "d7-d5", "e4-e5", "f7-f5", "e5-f6", "a7-a6", "f6-g7", "a6-a5", "g7-h8" })
			table.turn(clics(coup));
		assertNull(piece(table, "f5"));
		assertEquals("Dame blanc", piece(table, "h8"));
		// A promotion made by clicks alone yields a queen, and the turn has passed to black.
		assertEquals("noir", partie(table).getJoueurActuel().getCouleur().toString());
	}

	@Test
	public void leBlancNeRoquePasLeRoiNoir() throws Exception {
		Table table = new Table(new Chess(), false, "Blanc", "Noir");
		// Both sides clear the squares between king and rook, so castling would be possible for
		// either.
		for (String coup : new String[] { "e2-e4", "e7-e5", "g1-f3", "g8-f6", "f1-c4", "f8-c5" })
			table.turn(clics(coup));
		table.turn(() -> {
			// It is white's turn, so the click on the black king is refused and it stays on e8.
			clics("e8-g8").run();
			assertFalse(table.game.isEndOfTurn());
		});
		assertEquals("Roi noir", piece(table, "e8"));
	}
}
