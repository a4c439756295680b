/*
 * Drives Uno games through a Table, either by calling the UnoGameState directly (canPlay, play,
 * drawCardFromDeck) or by selecting a card and clicking the play pile, as a player would. The
 * helpers gs, tas and dessus read the state, main swaps a hand for chosen cards, and taille counts
 * a hand. Table.turn runs a lambda as the current player's turn, and its result tells the tests
 * whether the game ended. Hands are replaced inside turns so that the next card played has a known
 * effect and never empties a hand by accident.
 */
package fr.weldelia.ecole.uno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.weldelia.ecole.easygame.Table;
import fr.weldelia.ecole.easygame.Windows;
import fr.weldelia.ecole.easygame.state.Inventory;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class UnoLogicTest {

	@After
	public void fermer() {
		// Runs after every test so that the windows one test's Table opened do not stay open into
		// the next.
		Windows.closeAll();
	}

	private static UnoGameState gs(Table table) {
		return (UnoGameState) table.state();
	}

	private static Zone tas(Table table) {
		return ((UnoBoard) table.state().getBoard()).getPlayZone();
	}

	private static UnoCard dessus(Table table) {
		// The last entity of the play zone is the card on top, so the index is the count minus
		// one.
		return (UnoCard) tas(table).getEntity(tas(table).getNbEntities() - 1);
	}

	/**
	 * Le joueur courant choisit la carte dans sa main puis clique sur le tas.
	 */
	private static void pose(Table table, UnoCard carte) {
		table.select(carte);
		// The click lands at the centre of the board, where the play pile is assumed to be, and
		// plays the card just selected.
		table.click(UnoCard.BOARD_W / 2, UnoCard.BOARD_H / 2);
	}

	/**
	 * Vide la main du joueur puis lui donne ces cartes.
	 */
	private static void main(Player p, UnoCard... cartes) {
		Inventory inv = p.getInventory();
		// Removes entry 0 until the hand is empty; called with no cards, main simply empties the
		// hand.
		while (!inv.isEmpty())
			inv.removeEntity(inv.getEntity(0));
		for (UnoCard c : cartes)
			inv.addEntity(c);
	}

	private static int taille(Player p) {
		return p.getInventory().getEntityCount();
	}

	@Test
	public void unHumainContreLIAJusquAuClassement() throws Exception {
		Table table = new Table(new Uno(), true, "Humain", "Ordi");
		// Les deux joueurs partent de 499 points : la première manche finit la partie.
		for (Player p : table.state().getPlayers())
			((UnoPlayer) p).addPoints(499);
		boolean fini = false;
		// The cap of 400 turns keeps the test finite, and the loop stops as soon as a turn reports
		// the end of the game.
		for (int tour = 0; tour < 400 && !fini; tour++)
			if (table.current().getId() == 0)
				fini = table.turn(() -> {
					// The human, player 0, plays the first card in hand order that canPlay
					// accepts, and otherwise presses the pass button.
					Inventory main = table.current().getInventory();
					for (int i = 0; i < main.getEntityCount(); i++)
						if (gs(table).canPlay(table.current(), (UnoCard) main.getEntity(i))) {
							pose(table, (UnoCard) main.getEntity(i));
							return;
						}
					table.button("Passer son tour");
				});
			else
				fini = table.turn(table.ai(new UnoAILogic()));

		assertTrue(fini);
		List<Player> joueurs = new ArrayList<>(table.state().getPlayers());
		// Sorts by points in ascending order, so the player with the fewest points comes first and
		// is the one congratulated.
		joueurs.sort((a, b) -> ((UnoPlayer) a).getPoints() - ((UnoPlayer) b).getPoints());
		// The expected dialog is the congratulation line followed by each nickname and its points,
		// in that ascending order.
		List<String> attendu = new ArrayList<>(Arrays.asList("Bien joué " + joueurs.get(0).getNickname() + " !"));
		for (Player p : joueurs)
			attendu.addAll(Arrays.asList(p.getNickname(), "" + ((UnoPlayer) p).getPoints()));
		assertEquals(attendu, table.endDialog());
		// Points count against a player here, so the last player, with the most points, must have
		// passed 500.
		assertTrue(((UnoPlayer) joueurs.get(1)).getPoints() >= 500);
	}

	@Test
	public void quellesCartesPeuventEtrePosees() throws Exception {
		Table table = new Table(new Uno(), false, "A", "B");
		Player a = table.current();
		table.turn(() -> {
			// A's hand becomes a single red 5, which is played through the state, so B faces a red
			// 5 on the pile.
			main(a, new UnoCard(5, Color.RED));
			gs(table).play(a, (UnoCard) a.getInventory().getEntity(0));
		});
		assertEquals(Color.RED, dessus(table).getColor());
		Player b = table.current();

		// A card is accepted if it matches the number or the colour: a blue 5 and a red 2 pass,
		// while a blue 2 and a blue skip match neither; a colour-change card is always accepted.
		assertTrue(gs(table).canPlay(b, new UnoCard(5, Color.BLUE)));
		assertTrue(gs(table).canPlay(b, new UnoCard(2, Color.RED)));
		assertFalse(gs(table).canPlay(b, new UnoCard(2, Color.BLUE)));
		assertFalse(gs(table).canPlay(b, new UnoCard(CardType.SKIP, Color.BLUE)));
		assertTrue(gs(table).canPlay(b, new UnoCard(CardType.COLOR, Color.BLUE)));
		// Le +4 n'est permis que sans autre carte de la couleur du tas en main.
		main(b, new UnoCard(3, Color.GREEN), new UnoCard(CardType.COLOR, Color.RED));
		assertTrue(gs(table).canPlay(b, new UnoCard(CardType.DRAW4, Color.BLUE)));
		main(b, new UnoCard(3, Color.RED));
		assertFalse(gs(table).canPlay(b, new UnoCard(CardType.DRAW4, Color.RED)));

		UnoCard skip = new UnoCard(CardType.SKIP, Color.YELLOW);
		// Played outside any turn, the yellow skip goes on top, so a green skip can follow on type
		// alone; after a blue +2 the green skip matches neither type nor colour.
		gs(table).play(b, skip);
		// Deux cartes spéciales du même type vont l'une sur l'autre, pas deux de types différents.
		assertTrue(gs(table).canPlay(a, new UnoCard(CardType.SKIP, Color.GREEN)));
		gs(table).play(b, new UnoCard(CardType.DRAW2, Color.BLUE));
		assertFalse(gs(table).canPlay(a, new UnoCard(CardType.SKIP, Color.GREEN)));
	}

	@Test
	public void effetsDesCartesSpeciales() throws Exception {
		Table table = new Table(new Uno(), true, "A", "B", "C");
		List<Player> j = table.state().getPlayers();
		// Cards are built in the colour on top of the pile so that each of them is playable.
		Color c = dessus(table).getColor();
		boolean[] joue = new boolean[1];

		// +2 : B pioche deux cartes et passe son tour.
		table.turn(() -> {
			UnoCard plus2 = new UnoCard(CardType.DRAW2, c);
			// The extra 1 keeps the hand from emptying when the +2 is played, which would end the
			// round.
			main(j.get(0), plus2, new UnoCard(1, c));
			pose(table, plus2);
		});
		// B had the 7 dealt cards, plus the two from the +2.
		assertEquals(9, taille(j.get(1)));
		// B's turn is spent on the penalty, so the lambda never runs; afterwards B may play again.
		table.turn(() -> joue[0] = true);
		assertFalse(joue[0]);
		assertTrue(((UnoPlayer) j.get(1)).canPlay());

		// Inversion : après C vient B.
		assertSame(j.get(2), table.current());
		table.turn(() -> {
			UnoCard inversion = new UnoCard(CardType.REVERSE, c);
			main(j.get(2), inversion, new UnoCard(1, c));
			pose(table, inversion);
		});
		// With the direction reversed, the turn after C goes back to B.
		assertSame(j.get(1), table.current());

		// Passe : A, suivant de B à rebours, est sauté.
		table.turn(() -> {
			UnoCard passe = new UnoCard(CardType.SKIP, c);
			main(j.get(1), passe, new UnoCard(1, c));
			pose(table, passe);
		});
		// After B's skip, A, the next player in reversed order, loses the turn, so the lambda does
		// not run.
		table.turn(() -> joue[0] = true);
		assertFalse(joue[0]);

		// Changer la couleur fait tourner celle d'une carte joker, puis +4 donne quatre cartes à B.
		assertSame(j.get(2), table.current());
		table.turn(() -> {
			UnoCard plus4 = new UnoCard(CardType.DRAW4, Color.BLUE);
			// The second card avoids the pile colour, because a +4 is refused while the hand holds
			// a card of that colour; B's hand is emptied so the four drawn cards can be counted.
			main(j.get(2), plus4, new UnoCard(1, c.equals(Color.RED) ? Color.GREEN : Color.RED));
			main(j.get(1));
			table.select(plus4);
			// Each press moves the selected wild card to the next colour: one press turns blue to
			// red, and four presses bring it back to blue.
			table.button("Changer la couleur");
			assertEquals(Color.RED, plus4.getColor());
			table.button("Changer la couleur");
			table.button("Changer la couleur");
			table.button("Changer la couleur");
			assertEquals(Color.BLUE, plus4.getColor());
			pose(table, plus4);
		});
		assertEquals(CardType.DRAW4, dessus(table).getType());
		assertEquals(4, taille(j.get(1)));
	}

	@Test
	public void laPiocheEpuiseeReprendLeTas() throws Exception {
		Table table = new Table(new Uno(), false, "A", "B");
		UnoGameState gs = gs(table);
		Player a = table.current();
		main(a);
		// With two players, 108 cards minus two hands of 7 and the first pile card leaves 93 in
		// the deck, and they are all moved into A's hand.
		for (int i = 0; i < 108 - 2 * 7 - 1; i++)
			a.getInventory().addEntity(gs.drawCardFromDeck());
		List<UnoCard> dessous = new ArrayList<>(Arrays.asList(dessus(table)));
		// Green 1, 2 and 3 are played in turn; the first pile card, the 1 and the 2 end up under
		// the 3, which stays on top.
		for (int i = 1; i <= 3; i++) {
			UnoCard carte = new UnoCard(i, Color.GREEN);
			a.getInventory().addEntity(carte);
			gs.play(a, carte);
			if (i < 3)
				dessous.add(carte);
		}
		UnoCard haut = dessus(table);

		// Pioche vide : les cartes sous celle du dessus du tas y retournent.
		List<UnoCard> tirees = new ArrayList<>();
		// The deck is empty, so the first draw refills it with the three cards under the top one,
		// and exactly those three are drawn.
		for (int i = 0; i < 3; i++)
			tirees.add(gs.drawCardFromDeck());
		assertTrue(tirees.containsAll(dessous));
		assertEquals(1, tas(table).getNbEntities());
		assertSame(haut, dessus(table));
	}

	@Test
	public void uneMainVideeCompteLaMancheEtRedistribue() throws Exception {
		Table table = new Table(new Uno(), true, "A", "B");
		Player a = table.current(), b = table.state().getPlayers().get(1);
		Color c = dessus(table).getColor();
		table.turn(() -> {
			UnoCard derniere = new UnoCard(4, c);
			main(a, derniere);
			// A keeps a single playable card, while B holds a red 7, a blue skip and a
			// colour-change card, whose values add up to the 77 points B must get.
			main(b, new UnoCard(7, Color.RED), new UnoCard(CardType.SKIP, Color.BLUE), new UnoCard(CardType.COLOR, Color.RED));
			pose(table, derniere);
		});
		// A single round does not end the game: A, who emptied the hand, scores 0, and a second
		// round is flagged.
		assertFalse(table.game.isEndOfGame());
		assertEquals(77, ((UnoPlayer) b).getPoints());
		assertEquals(0, ((UnoPlayer) a).getPoints());
		assertTrue(gs(table).isNewRound());
		assertEquals(2, gs(table).getNbRound());

		// An empty turn lets the new round start: A is dealt 7 cards again and the pile holds one
		// card.
		table.turn(() -> { });
		assertFalse(gs(table).isNewRound());
		assertEquals(7, taille(a));
		assertEquals(1, tas(table).getNbEntities());
	}

	@Test
	public void uneMancheFinieParUnePasseGardeLesCartesEtLaisseJouerLeSuivant() throws Exception {
		Table table = new Table(new Uno(), true, "A", "B");
		Player a = table.current(), b = table.state().getPlayers().get(1);
		// A donne sa main à B sauf une carte, remplacée par une passe : 108 cartes en jeu.
		while (taille(a) > 1) {
			UnoCard carte = (UnoCard) a.getInventory().getEntity(0);
			a.getInventory().removeEntity(carte);
			b.getInventory().addEntity(carte);
		}
		UnoCard passe = new UnoCard(CardType.SKIP, dessus(table).getColor());
		main(a, passe);
		table.turn(() -> pose(table, passe));
		assertTrue(gs(table).isNewRound());

		boolean[] joue = new boolean[1];
		// The round ended on a skip, yet the next turn still belongs to B.
		table.turn(() -> joue[0] = table.current() == b);
		assertTrue(joue[0]);
		int pioche = 0;
		try {
			// Draws until the empty deck throws; the deck, both hands and the pile must still add
			// up to all 108 cards, none lost or doubled.
			for (;; pioche++)
				gs(table).drawCardFromDeck();
		} catch (IllegalArgumentException vide) {
			assertEquals(108, pioche + taille(a) + taille(b) + tas(table).getNbEntities());
		}
	}
}
