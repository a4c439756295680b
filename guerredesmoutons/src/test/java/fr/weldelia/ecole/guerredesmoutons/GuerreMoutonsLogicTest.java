package fr.weldelia.ecole.guerredesmoutons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.weldelia.ecole.easygame.Table;
import fr.weldelia.ecole.easygame.Windows;
import fr.weldelia.ecole.easygame.state.Inventory;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class GuerreMoutonsLogicTest {

	private static final int W = GuerreMoutonsBoard.W;
	private static final Color G = Color.GREEN, V = Color.WHITE, R = Color.RED, B = Color.BLUE;

	@After
	public void fermer() {
		Windows.closeAll();
	}

	private static GuerreMoutonsBoard board(Table table) {
		return (GuerreMoutonsBoard) table.state().getBoard();
	}

	private static SingleEntityZone zone(Table table, int x, int y) {
		return (SingleEntityZone) board(table).getZoneAt(x * W + 1, y * W + 1);
	}

	/**
	 * Un clic sur la case (x, y) de la grille, là où la vue l'affiche.
	 */
	private static void clic(Table table, int x, int y) {
		table.click(x * W - board(table).getOffsetX() + W / 2, y * W - board(table).getOffsetY() + W / 2);
	}

	private static GuerreMoutonsCard carte(Color... cotes) {
		return new GuerreMoutonsCard(cotes, new Color[] { V, V, V, V });
	}

	/**
	 * Le joueur courant pose une carte de sa main là où elle va, en la tournant et retournant
	 * au besoin ; faux s'il n'en a aucune.
	 */
	private static boolean poseUneCarte(Table table) {
		Inventory main = table.current().getInventory();
		for (int i = 0; i < main.getEntityCount(); i++) {
			GuerreMoutonsCard carte = (GuerreMoutonsCard) main.getEntity(i);
			for (int face = 0; face < 8; face++, carte.rotateRight()) {
				if (face == 4)
					carte.flip();
				for (Zone z : board(table).getZones())
					if (GuerreMoutonsLogic.canPlay(table.game, carte, (SingleEntityZone) z)) {
						table.select(carte);
						clic(table, z.getX() / W, z.getY() / W);
						return true;
					}
			}
		}
		return false;
	}

	@Test
	public void unHumainContreLIAJusquAuxScores() throws Exception {
		Table table = new Table(new GuerreMoutons(), true, "Humain", "Ordi");
		boolean fini = false;
		for (int tour = 0; tour < 200 && !fini; tour++)
			if (table.current().getId() == 0)
				fini = table.turn(() -> {
					if (poseUneCarte(table))
						table.button("Fin du tour");
					else
						table.button("Abandonner");
				});
			else
				fini = table.turn(table.ai(new GuerreMoutonsAILogic()));
		assertTrue(fini);

		GuerreMoutonsGameState gs = (GuerreMoutonsGameState) table.state();
		Map<Color, Integer> moutons = board(table).count();
		List<String> attendu = new ArrayList<>();
		for (Player p : gs.getPlayers()) {
			GuerreMoutonsPlayer j = (GuerreMoutonsPlayer) p;
			assertTrue(j.hasLeft());
			attendu.add(p.getNickname() + " (" + j.getNameColor() + ")");
			attendu.add("" + (moutons.get(j.getColor()) + gs.getPoints(p)));
		}
		List<String> fin = table.endDialog();
		assertTrue(fin.get(0).startsWith("Bien joué "));
		assertTrue(fin.containsAll(attendu));
		// Le premier à abandonner gagne 6 points, le second 3.
		assertEquals(9, gs.getPoints(gs.getPlayers().get(0)) + gs.getPoints(gs.getPlayers().get(1)));
	}

	@Test
	public void lesBordsVoisinsDoiventCorrespondre() throws Exception {
		Table table = new Table(new GuerreMoutons(), false, "A", "B");
		// Le village de départ est au centre (0, 0).
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, carte(R, R, R, R), zone(table, 1, 0)));
		assertTrue(GuerreMoutonsLogic.canPlay(table.game, carte(R, R, R, V), zone(table, 1, 0)));
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, carte(R, R, R, V), zone(table, 0, 0)));
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, carte(R, R, R, V), zone(table, 1, 1)));
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, null, zone(table, 1, 0)));
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, carte(V, V, V, V), null));

		zone(table, 1, 0).addEntity(carte(R, R, B, V));
		// En (1, 1), le nord touche le bleu de (1, 0) et l'ouest est libre.
		assertTrue(GuerreMoutonsLogic.canPlay(table.game, carte(B, R, R, R), zone(table, 1, 1)));
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, carte(R, R, R, B), zone(table, 1, 1)));
		// En (0, 1), nord contre le village et est libre.
		GuerreMoutonsCard tournee = carte(R, V, R, R);
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, tournee, zone(table, 0, 1)));
		tournee.rotateLeft();
		assertTrue(GuerreMoutonsLogic.canPlay(table.game, tournee, zone(table, 0, 1)));
	}

	@Test
	public void loupsEtChasseursDansLesForets() throws Exception {
		Table table = new Table(new GuerreMoutons(), false, "A", "B");
		GuerreMoutonsCard loup = new GuerreMoutonsCard(true, new Color[] { R, R, R, R });
		GuerreMoutonsCard chasseur = new GuerreMoutonsCard(false, new Color[] { B, B, B, B });
		// Un loup ne se pose que contre des bords de forêt.
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, loup, zone(table, 1, 0)));
		zone(table, 1, 0).addEntity(carte(G, G, G, V));
		assertTrue(GuerreMoutonsLogic.canPlay(table.game, loup, zone(table, 1, -1)));
		zone(table, 1, -1).addEntity(loup);

		// Le loup atteint (1, 1) par la forêt de (1, 0) : pas de chasseur là, ni de second loup.
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, chasseur, zone(table, 1, 1)));
		// Un chasseur peut prendre la place du loup.
		assertTrue(GuerreMoutonsLogic.canPlay(table.game, chasseur, zone(table, 1, -1)));
		table.turn(() -> GuerreMoutonsLogic.play(table.game, chasseur, zone(table, 1, -1)));
		assertSame(chasseur, zone(table, 1, -1).getEntity());
		GuerreMoutonsCard loup2 = new GuerreMoutonsCard(true, new Color[] { R, R, R, R });
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, loup2, zone(table, 1, 1)));
		// Retournée, la carte loup est une carte ordinaire.
		loup2.flip();
		assertFalse(loup2.isWolf());
		assertFalse(GuerreMoutonsLogic.canPlay(table.game, loup2, zone(table, 1, 1)));
	}

	@Test
	public void lePlateauGranditEtLaPosePiocheUneCarteParVoisin() throws Exception {
		Table table = new Table(new GuerreMoutons(), true, "A", "B");
		Inventory main = table.current().getInventory();
		GuerreMoutonsCard carte = carte(R, B, V, R);
		main.addEntity(carte);
		int cartes = main.getEntityCount();
		table.turn(() -> {
			table.select(carte);
			table.button("->");
			table.button("<-");
			table.button("->");
			// Tournée à droite : ouest blanc contre le village, sud bleu.
			assertEquals(V, carte.getSheep(3));
			clic(table, 1, 0);
			table.button("Fin du tour");
		});
		assertSame(carte, zone(table, 1, 0).getEntity());
		assertEquals(12, board(table).getZones().size());
		assertEquals(4 * W, board(table).getDimension().width);
		assertNotNull(zone(table, 2, 1));
		// Une carte posée, une piochée pour son unique voisin.
		assertEquals(cartes, main.getEntityCount());

		// En (1, 1), deux voisins : deux cartes piochées, le plateau grandit vers le bas.
		zone(table, 0, 1).addEntity(carte(V, R, R, R));
		Inventory mainB = table.current().getInventory();
		GuerreMoutonsCard coin = carte(R, R, R, B);
		coin.flip();
		mainB.addEntity(coin);
		int cartesB = mainB.getEntityCount();
		table.turn(() -> {
			table.select(coin);
			table.button("Retourner la carte");
			// Nord rouge contre le sud bleu de (1, 0) : refusé.
			clic(table, 1, 1);
			assertTrue(zone(table, 1, 1).isEmpty());
			table.button("->");
			clic(table, 1, 1);
			table.button("Fin du tour");
		});
		assertSame(coin, zone(table, 1, 1).getEntity());
		assertEquals(cartesB + 1, mainB.getEntityCount());
		assertEquals(16, board(table).getZones().size());
	}

	@Test
	public void leDecompteFinalSuitLesTroupeauxFermes() throws Exception {
		Table table = new Table(new GuerreMoutons(), false, "A", "B");
		// Au coin (1, -1), le nord et l'est touchent le bord de la grille.
		zone(table, 1, -1).addEntity(carte(R, R, R, V));
		// Le sud rouge touche (1, 0) encore vide : troupeau ouvert, aucun point.
		assertEquals(Integer.valueOf(0), board(table).count().get(R));
		zone(table, 1, 0).addEntity(carte(R, R, V, V));
		Map<Color, Integer> scores = board(table).count();
		assertEquals(Integer.valueOf(5), scores.get(R));
		assertEquals(Integer.valueOf(0), scores.get(B));
	}

	@Test
	public void annulerPuisPasserNePiocheRien() throws Exception {
		Table table = new Table(new GuerreMoutons(), true, "A", "B");
		GuerreMoutonsCard carte = carte(R, R, R, V);
		table.current().getInventory().addEntity(carte);
		table.turn(() -> {
			table.select(carte);
			clic(table, 1, 0);
			table.button("Fin du tour");
		});
		assertSame(carte, zone(table, 1, 0).getEntity());
		int b = table.state().getPlayers().indexOf(table.current());
		int cartes = table.current().getInventory().getEntityCount();
		table.turn(() -> {
			table.button("Annuler le tour");
			table.button("Passer son tour");
		});
		GuerreMoutonsGameState gs = (GuerreMoutonsGameState) table.state();
		assertEquals(cartes, gs.getPlayers().get(b).getInventory().getEntityCount());
		int pioche = 0;
		while (gs.drawCardFromDeck() != null)
			pioche++;
		// 68 cartes, quatre dans chaque main au départ, une piochée par A pour son voisin.
		assertEquals(68 - 2 * 4 - 1, pioche);
	}
}
