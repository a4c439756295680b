/*
 * Calls the chess engine Partie directly, with no board display: a game is prepared with two
 * players, then started, and moves in full notation are parsed for the side to move and played.
 * Sorted lists of legal moves let games be compared with each other, and sauveEtCharge saves a
 * game to a temporary file, then loads and starts it again. The tests cover legal moves, check,
 * the castling conditions, en passant, promotion, every end of game asserted (mate, stalemate,
 * repetition, insufficient material, fifty moves), games between computers, undo and redo, and
 * saving.
 */
package net.tornedex.yourchess.yourchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.tornedex.yourchess.yourchess.coup.Coup;
import net.tornedex.yourchess.yourchess.coup.CoupFactory;
import net.tornedex.yourchess.yourchess.coup.CoupParser;
import net.tornedex.yourchess.yourchess.coup.IDeplacement;
import net.tornedex.yourchess.yourchess.coup.IPrise;
import net.tornedex.yourchess.yourchess.ordinateur.OrdinateurAleatoire;
import net.tornedex.yourchess.yourchess.ordinateur.OrdinateurMoyen;
import net.tornedex.yourchess.yourchess.piece.Piece;
import net.tornedex.yourchess.yourchess.piece.Pion;

import org.junit.Test;

/**
 * Le moteur d'échecs appelé directement : règles des coups et des fins de partie, parties entre
 * ordinateurs, annulation, sauvegarde.
 */
public class PartieTest {

	private static Partie partie() {
		Partie p = new Partie();
		// preparerPartie must come before commencerPartie; it is also where each player receives
		// the game.
		p.preparerPartie(new JoueurHumain("Blanc", Couleur.blanc), new JoueurHumain("Noir", Couleur.noir));
		p.commencerPartie();
		return p;
	}

	/**
	 * Joue les coups, en notation complète, pour le joueur au trait ; rend faux au premier refusé.
	 */
	private static boolean joue(Partie p, String... coups) {
		for (String texte : coups) {
			// A null parse result means the text is not a valid move, and it fails the whole
			// sequence before jouerCoup is called.
			Coup c = CoupParser.parseComplet(p.getEchiquier(), p.getJoueurActuel().getCouleur(), texte);
			if (c == null || !p.jouerCoup(p.getJoueurActuel(), c))
				return false;
		}
		return true;
	}

	private static List<String> coups(Partie p) {
		List<String> l = new ArrayList<>();
		for (Coup c : p.listeDesCoupsJouable(p.getJoueurActuel()))
			l.add(c.notationComplete());
		// Sorting makes two lists comparable whatever order the engine generates the moves in.
		Collections.sort(l);
		return l;
	}

	/**
	 * Sauvegarde la partie, la recharge dans une nouvelle et la commence.
	 */
	private static Partie sauveEtCharge(Partie p) throws Exception {
		File fichier = File.createTempFile("partie", ".txt");
		fichier.deleteOnExit();
		assertTrue(p.sauvegardePartie(fichier.getPath()));
		Partie q = new Partie();
		assertTrue(q.chargePartie(fichier.getPath()));
		// A loaded game has to be started, just like a new one.
		q.commencerPartie();
		return q;
	}

	private static String piece(Partie p, String case_) {
		Piece piece = p.getEchiquier().getPiecePosition(Position.parse(case_));
		return piece == null ? null : piece.toString();
	}

	@Test
	public void deplacementsEtEchec() {
		Partie p = partie();
		// In the starting position, each of the eight pawns has two moves and each knight two,
		// which gives 20.
		assertEquals(20, coups(p).size());
		assertTrue(coups(p).contains("e2-e4"));
		// A pawn cannot advance three squares, and the c1 bishop is blocked by the d2 pawn.
		assertFalse(joue(p, "e2-e5"));
		assertFalse(joue(p, "Fc1-d2"));
		assertTrue(joue(p, "e2-e4", "e7-e5", "Cg1-f3"));
		assertEquals("e4", p.getHistorique().get(0).notationAbregee(p.getEchiquier()));
		// Le pion e5 bloque e4 ; le noir ne joue pas à la place du blanc.
		assertFalse(joue(p, "e4-e5"));
		// After Cg1-f3 it is black's turn, so the move is refused because the text starts from
		// e2-e4, e7-e5; here a black player playing while white is to move is refused.
		assertFalse(p.jouerCoup(new JoueurHumain("Noir", Couleur.noir), CoupParser.parseComplet(p.getEchiquier(), Couleur.noir, "d7-d6")));
		assertTrue(joue(p, "d7-d6", "Ff1-b5"));
		// Échec : seuls les coups qui couvrent ou fuient restent.
		assertTrue(p.estEchec(p.getJoueurActuel()));
		// The bishop on b5 checks the king along d7: five moves block on c6 or d7 and Re8-e7
		// flees, six in all.
		assertTrue(coups(p).containsAll(Arrays.asList("c7-c6", "Cb8-d7", "Cb8-c6", "Fc8-d7", "Dd8-d7", "Re8-e7")));
		assertEquals(6, coups(p).size());
		assertTrue(joue(p, "Cb8-c6", "Cf3xe5"));
		assertEquals("Cavalier blanc", piece(p, "e5"));
	}

	@Test
	public void roquesPriseEnPassantEtPromotion() {
		Partie p = partie();
		assertTrue(joue(p, "e2-e4", "d7-d5", "e4-e5", "f7-f5"));
		// En passant, juste après le double pas.
		assertTrue(coups(p).contains("e5xf6e.p."));
		assertTrue(joue(p, "e5xf6e.p."));
		assertNull(piece(p, "f5"));
		assertEquals("Pion blanc", piece(p, "f6"));
		// f6xg7 captures a pawn, then g7xh8=D takes the rook and promotes to a queen.
		assertTrue(joue(p, "a7-a6", "f6xg7", "a6-a5", "g7xh8=D"));
		assertEquals("Dame blanc", piece(p, "h8"));

		Partie r = partie();
		// The e2 pawn has left, so the a6 bishop sees f1 along b5, c4, d3 and e2.
		assertTrue(joue(r, "e2-e4", "b7-b6", "Cg1-f3", "Fc8-a6", "g2-g3", "Cg8-f6", "Ff1-h3", "e7-e6"));
		// f1 est libre mais le fou de a6 l'attaque.
		assertFalse(coups(r).contains("O-O"));
		// The queen on e2 blocks that diagonal, so short castling becomes legal.
		assertTrue(joue(r, "Dd1-e2", "Ff8-e7"));
		assertTrue(coups(r).contains("O-O"));
		assertTrue(joue(r, "O-O"));
		assertEquals("Roi blanc", piece(r, "g1"));
		assertEquals("Tour blanc", piece(r, "f1"));
		assertTrue(joue(r, "Cb8-c6", "d2-d3", "d7-d6", "c2-c3"));
		// La dame noire est encore en d8.
		assertFalse(coups(r).contains("O-O-O"));
		// Once the queen has gone to d7, b8, c8 and d8 are empty and black castles long: king on
		// c8, rook on d8.
		assertTrue(joue(r, "Dd8-d7", "b2-b3", "O-O-O"));
		assertEquals("Roi noir", piece(r, "c8"));
		assertEquals("Tour noir", piece(r, "d8"));
	}

	@Test
	public void roqueInterditEnEchecOuParUnPionEtPermisSiSeuleB1EstAttaquee() {
		Partie echec = partie();
		// The d2 pawn has moved, so Fc5-b4 checks the king along c3 and d2, and castling out of
		// check is refused.
		assertTrue(joue(echec, "e2-e4", "e7-e5", "Cg1-f3", "Cb8-c6", "Ff1-c4", "Ff8-c5", "d2-d4", "Fc5-b4"));
		assertFalse(coups(echec).contains("O-O"));
		assertFalse(joue(echec, "O-O"));

		// Le seul coup qui restait au roi en échec était le roque : mat.
		Partie mat = partie();
		assertTrue(joue(mat, "d2-d4", "e7-e6", "Fc1-h6", "Cg8xh6", "Cg1-f3", "Dd8-g5", "g2-g3", "a7-a6", "Ff1-g2",
				"a6-a5", "Dd1-d3", "a5-a4", "Dd3-a6", "Dg5-c1"));
		// The game is over and black wins.
		assertTrue(mat.estFinie());
		assertEquals("Noir", mat.getGagnant().getNom());

		// Le pion noir en e2 attaque f1, que le roi traverse.
		Partie pion = partie();
		// The pawn on e2 attacks f1 diagonally, and a square attacked by a pawn forbids castling
		// just as any other attacked square does.
		assertTrue(joue(pion, "e2-e4", "f7-f5", "Cg1-h3", "f5-f4", "Ff1-e2", "f4-f3", "a2-a3", "f3xe2"));
		assertFalse(coups(pion).contains("O-O"));

		// Le fou f5 attaque b1, que seule la tour traverse.
		Partie b1 = partie();
		// The f5 bishop attacks b1 along e4, d3 and c2.
		assertTrue(joue(b1, "d2-d4", "d7-d5", "c2-c4", "Fc8-f5", "Cb1-c3", "e7-e6", "Fc1-f4", "Cg8-f6", "Dd1-b3", "Cb8-c6"));
		assertTrue(joue(b1, "O-O-O"));
		assertEquals("Roi blanc", piece(b1, "c1"));
	}

	@Test
	public void matPatEtRepetition() {
		Partie mat = partie();
		// The short mate f3, e5, g4, Dh4.
		assertTrue(joue(mat, "f2-f3", "e7-e5", "g2-g4", "Dd8-h4"));
		assertTrue(mat.estFinie());
		assertEquals("Noir", mat.getGagnant().getNom());

		Partie pat = partie();
		assertTrue(joue(pat, "e2-e3", "a7-a5", "Dd1-h5", "Ta8-a6", "Dh5xa5", "h7-h5", "h2-h4", "Ta6-h6", "Da5xc7",
				"f7-f6", "Dc7xd7", "Re8-f7", "Dd7xb7", "Dd8-d3", "Db7xb8", "Dd3-h7", "Db8xc8", "Rf7-g6"));
		assertFalse(pat.estFinie());
		// After Dc8-e6, black is not in check but has no legal move: a draw with no winner.
		assertTrue(joue(pat, "Dc8-e6"));
		assertTrue(pat.estFinie());
		assertNull(pat.getGagnant());
		assertEquals("Noirs pat", pat.getMotifDeFin());

		Partie rep = partie();
		String[] allerRetour = { "Cg1-f3", "Cg8-f6", "Cf3-g1", "Cf6-g8" };
		// The two cycles of knight moves out and back bring the starting position back, and the
		// final Cg1-f3 produces the position after Cg1-f3 for the third time.
		assertTrue(joue(rep, allerRetour));
		assertTrue(joue(rep, allerRetour));
		assertFalse(rep.estFinie());
		assertTrue(joue(rep, "Cg1-f3"));
		assertTrue(rep.estFinie());
		assertEquals("Trois positions identiques", rep.getMotifDeFin());
	}

	@Test
	public void materielInsuffisantEtCinquanteCoups() {
		Partie p = partie();
		Piece fou = p.getEchiquier().getPiecePosition(Position.parse("c1"));
		// The pieces are copied into a list before any is removed; only the two kings and the c1
		// bishop stay, so mate is impossible at once, without any move.
		for (Piece piece : new ArrayList<>(p.getEchiquier().getPieces()))
			if (!piece.estRoi() && piece != fou)
				p.getEchiquier().remove(piece);
		assertTrue(p.estPartieNulle());
		assertEquals("Impossible de mater", p.getMotifDeFin());

		// Un fou et un cavalier peuvent mater.
		Partie fc = partie();
		Piece cavalier = fc.getEchiquier().getPiecePosition(Position.parse("b1"));
		for (Piece piece : new ArrayList<>(fc.getEchiquier().getPieces()))
			if (!piece.estRoi() && piece != cavalier && !"c1".equals(piece.getPosition().toString()))
				fc.getEchiquier().remove(piece);
		assertTrue(joue(fc, "Cb1-c3"));
		assertFalse(fc.estFinie());

		// Après un premier coup de pion, 50 coups de chaque joueur sans prise ni pion font la nulle.
		Partie q = partie();
		assertTrue(joue(q, "e2-e4", "e7-e5"));
		Random hasard = new Random(0);
		// Random(0) makes the run repeatable; only moves without a capture and without a pawn are
		// picked, and the history cap of 110 keeps the loop finite.
		while (!q.estFinie() && q.getHistoriqueIndex() < 110) {
			List<Coup> calmes = new ArrayList<>();
			for (Coup c : q.listeDesCoupsJouable(q.getJoueurActuel()))
				if (!(c instanceof IPrise && ((IPrise) c).getPrise() != null)
						&& !(c instanceof IDeplacement && ((IDeplacement) c).getPiece() instanceof Pion))
					calmes.add(c);
			assertTrue(q.jouerCoup(q.getJoueurActuel(), calmes.get(hasard.nextInt(calmes.size()))));
		}
		assertEquals("Pas de prise ni déplacement de pion depuis 50 coups", q.getMotifDeFin());
		// The two pawn moves plus 100 quiet moves, fifty per player, make 102.
		assertEquals(102, q.getHistoriqueIndex());
	}

	@Test
	public void deuxOrdinateursJouentParNextStep() {
		Partie p = new Partie();
		p.preparerPartie(new OrdinateurAleatoire(Couleur.blanc), new OrdinateurMoyen(Couleur.noir));
		p.commencerPartie();
		// nextStep lets the computer to move choose and play its move; 1000 steps bound the loop.
		for (int i = 0; i < 1000 && !p.estFinie(); i++)
			p.nextStep();
		assertTrue(p.estFinie());
		// A draw must give a reason, and a win must be a checkmate of the other colour.
		if (p.getGagnant() == null)
			assertNotNull(p.getMotifDeFin());
		else
			assertTrue(p.estEchecEtMat(p.getGagnant().getCouleur().other()));
		// No undone move is left pending, so the index matches the history size.
		assertEquals(p.getHistorique().size(), p.getHistoriqueIndex());
	}

	@Test
	public void annulerRejouerSauvegarderCharger() throws Exception {
		Partie p = partie();
		assertTrue(joue(p, "e2-e4", "d7-d5", "e4xd5", "Dd8xd5"));
		// Two undos take back Dd8xd5 and e4xd5, so the pawns are back on e4 and d5 and it is
		// white's turn.
		p.annulerDernierCoup();
		p.annulerDernierCoup();
		assertEquals("Pion blanc", piece(p, "e4"));
		assertEquals("Pion noir", piece(p, "d5"));
		assertEquals(Couleur.blanc, p.getJoueurActuel().getCouleur());
		p.rejouerCoupAnnule();
		assertEquals("Pion blanc", piece(p, "d5"));
		assertEquals(Couleur.noir, p.getJoueurActuel().getCouleur());
		// Un nouveau coup efface le coup annulé qui restait.
		assertTrue(joue(p, "Cg8-f6"));
		p.rejouerCoupAnnule();
		assertEquals(4, p.getHistorique().size());
		assertEquals("Cavalier noir", piece(p, "f6"));

		Partie q = sauveEtCharge(p);
		// The loaded game has the same hash and the same legal moves, with white to move under the
		// saved name.
		assertEquals(p.getEchiquier().getHash(), q.getEchiquier().getHash());
		assertEquals(coups(p), coups(q));
		assertSame(Couleur.blanc, q.getJoueurActuel().getCouleur());
		assertEquals("Blanc", q.getJoueurActuel().getNom());
	}

	@Test
	public void annulerEtRejouerUnePromotionGardeUneDame() {
		Partie p = partie();
		assertTrue(joue(p, "a2-a4", "b7-b5", "a4xb5", "a7-a6", "b5xa6", "Fc8-b7", "a6xb7", "Cb8-c6"));
		// Le coup de la liste, comme celui d'un ordinateur : la pièce promue n'y est pas choisie.
		Piece pion = p.getEchiquier().getPiecePosition(Position.parse("b7"));
		// The move comes from CoupFactory with no piece chosen; the pawn takes the a8 rook and
		// becomes a queen.
		assertTrue(p.jouerCoup(p.getJoueurActuel(), CoupFactory.create(p, pion, Position.parse("a8"))));
		assertTrue(joue(p, "e7-e6", "Da8-b8"));
		// Undoes and redoes the promotion, e7-e6 and Da8-b8.
		for (int i = 0; i < 3; i++)
			p.annulerDernierCoup();
		for (int i = 0; i < 3; i++)
			p.rejouerCoupAnnule();
		// La dame d1 et la dame promue, chacune sur sa case.
		int dames = 0;
		for (Piece piece : p.getEchiquier().getPieces(Couleur.blanc)) {
			// Every white piece must be on the board square its own position names, with no pawn
			// or queen left behind on a stale square.
			assertSame(piece, p.getEchiquier().getPiecePosition(piece.getPosition()));
			if ("Dame blanc".equals(piece.toString()))
				dames++;
		}
		assertEquals(2, dames);
		assertEquals("Dame blanc", piece(p, "b8"));
	}

	@Test
	public void sauvegardeApresAnnulationPartieVideEtPriseEnPassantApresChargement() throws Exception {
		Partie p = partie();
		assertTrue(joue(p, "e2-e4", "e7-e5", "Cg1-f3"));
		p.annulerDernierCoup();
		// The save reflects the undo: the knight is back on g1 and white is to move.
		Partie q = sauveEtCharge(p);
		assertEquals("Cavalier blanc", piece(q, "g1"));
		assertSame(Couleur.blanc, q.getJoueurActuel().getCouleur());

		// A game with no move at all also saves and loads, with its 20 opening moves.
		assertEquals(20, coups(sauveEtCharge(partie())).size());

		Partie ep = partie();
		// The d7-d5 double step is the last move saved, so taking en passant on d6 must still be
		// allowed after loading.
		assertTrue(joue(ep, "e2-e4", "a7-a6", "e4-e5", "d7-d5"));
		Partie r = sauveEtCharge(ep);
		assertTrue(coups(r).contains("e5xd6e.p."));
		assertTrue(joue(r, "e5xd6e.p."));
	}

	@Test
	public void unFichierVideOuTronqueNeSeChargePas() throws Exception {
		// An empty file, the two player lines alone, and the player lines followed by a bare
		// "hist" line must each fail to load.
		for (String contenu : new String[] { "", "joueur1: Blanc\njoueur2: Noir\n", "joueur1: Blanc\njoueur2: Noir\nhist\n" }) {
			File fichier = File.createTempFile("partie", ".txt");
			fichier.deleteOnExit();
			Files.write(fichier.toPath(), contenu.getBytes(StandardCharsets.UTF_8));
			assertFalse(contenu, new Partie().chargePartie(fichier.getPath()));
		}
	}
}
