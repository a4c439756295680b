/*
 * Checks the engine rules every game relies on: message dispatch, turn order, zone lookup and
 * single-entity zones, inventory ownership, turn cancellation, and the one-choice inventory list.
 * Small stubs supply a board, a player, an entity and a logic that records each handler it reaches
 * in its list recus. The assertions read that list back. The anonymous JEU supplies that logic and
 * a state over the stub board. For each test that needs a game, partie links a new logic to the
 * calling thread and installs a three-player state before any message is sent.
 */
package fr.weldelia.ecole.easygame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.weldelia.ecole.easygame.events.MouseClickEvent;
import fr.weldelia.ecole.easygame.gui.ZeroOrOneSelectionListModel;
import fr.weldelia.ecole.easygame.messaging.AddEntityToZoneMessage;
import fr.weldelia.ecole.easygame.messaging.AfterTurnMessage;
import fr.weldelia.ecole.easygame.messaging.BeforeTurnMessage;
import fr.weldelia.ecole.easygame.messaging.Message;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.MouseMessage;
import fr.weldelia.ecole.easygame.state.Board;
import fr.weldelia.ecole.easygame.state.DescendingPlayerOrder;
import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.state.Inventory;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.RectangleShape;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.junit.Test;

/**
 * Les règles du moteur sur lesquelles reposent tous les jeux.
 */
public class EngineTest {

	/**
	 * Board stub with a fixed 100 by 100 dimension, which contains every zone placed in these
	 * tests.
	 */
	static final class Plateau extends Board {
		private static final long serialVersionUID = 1L;

		@Override
		public Dimension getDimension() {
			return new Dimension(100, 100);
		}
	}

	/**
	 * Player stub whose nickname is "J" followed by its id, so id 2 gives "J2".
	 */
	static final class Joueur extends Player {
		private static final long serialVersionUID = 1L;

		Joueur(int id) {
			super(id, "J" + id);
		}
	}

	/**
	 * Entity stub that draws nothing; the tests only check where it is placed and who owns it.
	 */
	static final class Pion extends Entity {
		private static final long serialVersionUID = 1L;

		@Override
		public void draw(Graphics g) {
		}
	}

	/**
	 * Un jeu qui redéfinit afterTurn, alors que la base déclare aussi onAfterTurn.
	 */
	public static final class Logique extends MessageReceiver {
		/**
		 * One tag per handler call, in call order; the tests compare it with expected lists.
		 */
		final List<String> recus = new ArrayList<>();

		@Override
		public void afterTurn(Game game) {
			recus.add("afterTurn");
		}

		@Override
		public void mouse(Game game, MouseMessage message) {
			// Records the click's x, so a click at (7, 3) gives "mouse 7".
			recus.add("mouse " + message.getEvent().getX());
		}

		@Override
		public void onAddEntityToZone(Game game, AddEntityToZoneMessage message) {
			// Records the zone's x, so adding to the zone at (20, 30) gives "ajout 20".
			recus.add("ajout " + message.getZone().getX());
		}
	}

	/**
	 * A message type the logic has no handler for; receive must pass over it without adding to
	 * recus.
	 */
	static final class InconnuMessage implements Message {
	}

	/**
	 * Minimal game: the recording logic, a state over the stub board, no plugins or AI classes, 1
	 * by 1 inventory entities, turn cancelling allowed and no image.
	 */
	private static final LaunchableGame JEU = new LaunchableGame() {
		@Override
		public MessageReceiver instantiateLogic() {
			return new Logique();
		}

		@Override
		public GameState instantiateGameState() {
			return new GameState(new Plateau());
		}

		@Override
		public void registerPlugins(Game game) {
		}

		@Override
		protected void collectAIClasses(List<Class<? extends AILogic>> out) {
		}

		@Override
		public Dimension getInventoryEntitySize() {
			return new Dimension(1, 1);
		}

		@Override
		public boolean isCancelTurnAllowed() {
			return true;
		}

		@Override
		public Image getImage() {
			return null;
		}
	};

	/**
	 * Un jeu à trois joueurs, sa logique liée au thread du test.
	 */
	private static Logique partie(Game game) {
		Logique logique = new Logique();
		// The link binds the logic to the calling thread, so receive from another thread finds no
		// logic, as the first test checks.
		logique.link(game);
		GameState gs = JEU.instantiateGameState();
		for (int i = 0; i < 3; i++)
			gs.addPlayer(new Joueur(i));
		// The players are added before the state is handed to the game, so the game gets the full
		// three-player state.
		game.setGameState(gs);
		return logique;
	}

	@Test
	public void lesMessagesVontAuxGestionnairesPublicsDuJeu() throws Exception {
		// No pane, so the messages run without any Swing view.
		Game game = new Game(JEU, false, null);
		Logique logique = partie(game);
		// AfterTurn and mouse reach the overridden handlers, while BeforeTurn and the unknown
		// message add nothing: exactly two entries.
		MessageReceiver.receive(new AfterTurnMessage());
		MessageReceiver.receive(new MouseMessage(new MouseClickEvent(7, 3)));
		MessageReceiver.receive(new BeforeTurnMessage());
		MessageReceiver.receive(new InconnuMessage());
		assertEquals(Arrays.asList("afterTurn", "mouse 7"), logique.recus);

		// No logic is linked to this thread, so receive must throw a RuntimeException; the catch
		// leaves a marker in the shared list.
		Thread autre = new Thread(() -> {
			try {
				MessageReceiver.receive(new AfterTurnMessage());
				fail();
			} catch (RuntimeException e) {
				logique.recus.add("sans logique");
			}
		});
		autre.start();
		// join before reading, so the marker is surely in place as the third entry.
		autre.join();
		assertEquals("sans logique", logique.recus.get(2));
	}

	@Test
	public void ordreDesJoueurs() {
		GameState gs = new GameState(new Plateau());
		List<Player> j = Arrays.asList(new Joueur(0), new Joueur(1), new Joueur(2));
		for (Player p : j)
			gs.addPlayer(p);
		List<Player> tours = new ArrayList<>();
		// With three players, four nextTurn calls give 0, 1, 2 and then wrap back to 0.
		for (int i = 0; i < 4; i++) {
			gs.nextTurn();
			tours.add(gs.getCurrentPlayer());
		}
		assertEquals(Arrays.asList(j.get(0), j.get(1), j.get(2), j.get(0)), tours);
		// From player 0, the descending order goes to 2, then 1. It wraps from the lowest id to
		// the highest.
		gs.setPlayerOrder(new DescendingPlayerOrder());
		gs.nextTurn();
		assertSame(j.get(2), gs.getCurrentPlayer());
		gs.nextTurn();
		assertSame(j.get(1), gs.getCurrentPlayer());
		// With player 1 current, getNextPlayer called with a null player is expected to return
		// player 1.
		assertSame(j.get(1), new DescendingPlayerOrder().getNextPlayer(gs, null));
	}

	@Test
	public void zonesEtZonesAUneEntite() {
		Game game = new Game(JEU, false, null);
		Logique logique = partie(game);
		Board board = game.getGameState().getBoard();
		// The large zone spans x 10 to 39 and y 20 to 49: (10, 20) is inside, (9, 20) and (40, 20)
		// are not. The point (22, 32) also lies in the small zone, and the test expects the large
		// one, which was added first.
		Zone large = new Zone(10, 20, new RectangleShape(30, 30));
		SingleEntityZone seule = new SingleEntityZone(20, 30, new RectangleShape(5, 5));
		board.addZone(large);
		board.addZone(seule);
		assertSame(large, board.getZoneAt(22, 32));
		assertSame(large, board.getZoneAt(10, 20));
		assertNull(board.getZoneAt(40, 20));
		assertNull(board.getZoneAt(9, 20));

		Pion pion = new Pion();
		// The add is reported to the linked logic, which records the zone's x.
		seule.addEntity(pion);
		assertEquals(Arrays.asList("ajout 20"), logique.recus);
		assertSame(pion, seule.getEntity());
		// A second entity in a single-entity zone must throw and leave its count at 1.
		try {
			seule.addEntity(new Pion());
			fail();
		} catch (RuntimeException e) {
			assertEquals(1, seule.getNbEntities());
		}
		seule.removeEntity(pion);
		// Asking an empty single-entity zone for its entity must throw.
		try {
			seule.getEntity();
			fail();
		} catch (RuntimeException e) {
			assertTrue(seule.isEmpty());
		}
	}

	@Test
	public void inventairesEtProprietaires() {
		Joueur a = new Joueur(0), b = new Joueur(1);
		Inventory inv = a.getInventory();
		Pion pion = new Pion();
		// Adding to a player's inventory makes that player the entity's owner.
		inv.addEntity(pion);
		assertSame(a, pion.getPlayer());
		assertEquals(Arrays.asList(pion), a.getEntities());
		assertFalse(inv.isEmpty());
		assertNull(inv.getSelectedEntity());

		// Changing the owner moves the entity between the players' entity lists, while it stays in
		// a's inventory. Removing it from there afterwards leaves b as its owner.
		pion.setPlayer(b);
		assertEquals(Arrays.asList(), a.getEntities());
		assertEquals(Arrays.asList(pion), b.getEntities());
		inv.removeEntity(pion);
		assertTrue(inv.isEmpty());
		assertSame(b, pion.getPlayer());
	}

	@Test
	public void annulerLeTourRetablitLEtatDuDebutDeTour() {
		Game game = new Game(JEU, false, null);
		partie(game);
		GameState gs = game.getGameState();
		// The first nextTurn makes player 0 current.
		gs.nextTurn();
		SingleEntityZone zone = new SingleEntityZone(0, 0, new RectangleShape(5, 5));
		gs.getBoard().addZone(zone);

		// Pas le tour du joueur local : rien n'est rétabli.
		game.setLocalPlayerId(1);
		game.setGameState(gs);
		zone.addEntity(new Pion());
		game.resetTurn();
		assertSame(gs, game.getGameState());

		game.setLocalPlayerId(0);
		// Empties the zone filled above, so the snapshot taken next holds an empty zone.
		zone.removeEntity(zone.getEntity());
		game.setGameState(gs);
		zone.addEntity(new Pion());
		game.endTurn();
		assertTrue(game.isEndOfTurn());
		// resetTurn restores a copy of the state given at the last setGameState and clears the
		// end-of-turn flag. The zone found at (1, 1) in the restored state is empty, while the
		// original zone object keeps its pion and player 0 stays current.
		game.resetTurn();
		assertFalse(game.isEndOfTurn());
		assertTrue(game.getGameState().getBoard().getZoneAt(1, 1).isEmpty());
		assertFalse(zone.isEmpty());
		assertEquals(0, game.getGameState().getCurrentPlayer().getId());
	}

	@Test
	public void laListeDInventaireNeGardeQuUnChoix() {
		JList<String> liste = new JList<>(new String[] { "a", "b", "c", "d" });
		liste.setSelectionModel(new ZeroOrOneSelectionListModel(liste));
		// Un clic sur d, puis un clic avec majuscule sur b : la plage remonte.
		liste.setSelectedIndex(3);
		// A range from anchor 3 to lead 1 must leave only index 3 selected, not 1 to 3.
		liste.setSelectionInterval(3, 1);
		assertArrayEquals(new int[] { 3 }, liste.getSelectedIndices());
	}
}
