package fr.weldelia.ecole.uno;

import fr.weldelia.ecole.easygame.state.AscendingPlayerOrder;
import fr.weldelia.ecole.easygame.state.DescendingPlayerOrder;
import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.state.Inventory;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.PlayerOrder;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** État du jeu de Uno. */
final class UnoGameState extends GameState {
	private static final long serialVersionUID = 1L;
	
	/** La liste des cartes qui ne sont ni dans l'inventaire d'un joueur ni sur le plateau. */
	private List<UnoCard> _deck = new ArrayList<UnoCard>();
	
	/** On défini la variable static de l'ordre ascendant des joueurs. */
	private static PlayerOrder _ascOrder = new AscendingPlayerOrder();
	private static PlayerOrder _dscOrder = new DescendingPlayerOrder();
	/** ordre actuel */
	private PlayerOrder _current;

	/** Générateur de nombres aléatoires pour la pioche. */
	private Random _rand;
	
	/** Indique le nombre de manches */
	private int nbRound;
	/** Indique si c'est la fin d'une manche ou non */
	private boolean isNewRound;
	
	/** Constructeur par défaut de l'état du jeu. */
	UnoGameState() {
		// Play starts in ascending order. _current must always mirror the order given to the
		// parent, because reversePlayerOrder reads it to choose the next order.
		super(new UnoBoard(), _ascOrder);
		_current = _ascOrder;
		
		_rand = new Random();
		
		nbRound = 1;
		isNewRound = false;
		
		((UnoBoard) getBoard()).setGameState(this);
	}
	
	/** Ajoute une carte au jeu. */
	void addCardToDeck(UnoCard card) {
		_deck.add(card);
	}

	/** Drawcard.
	 * On sélectionne une carte au hasard en prenant le soin de savoir si le deck était épuisé.
	 * @return la carte sélectionnée aléatoirement.
	 */
	UnoCard drawCardFromDeck() {
		// When the deck is empty, every played card except the top one goes back into it. The top
		// card stays so canPlay still has a card to compare against.
		if (_deck.size() == 0) {
			UnoBoard board = (UnoBoard) getBoard();
			Zone playZone = board.getPlayZone();

			// On remet les cartes dans le deck.
			while (playZone.getNbEntities() > 1) {
				// Cards are taken from index 0, oldest first, until only the top card remains.
				UnoCard entity = (UnoCard) playZone.getEntity(0);
				playZone.removeEntity(entity);
				_deck.add(entity);
			}
		}

		// A random index replaces shuffling. If the deck is still empty after refilling,
		// nextInt(0) throws IllegalArgumentException.
		return _deck.remove(_rand.nextInt(_deck.size()));
	}
	
	/** Replace l'ordre des joueurs dans l'ordre ascendant. */
	void resetPlayerOrder() {
		setPlayerOrder(_ascOrder);
		_current = _ascOrder;
	}
	
	/** Alterne entre l'ordre ascendant et descendant. */
	void reversePlayerOrder() {
		// Instances are compared by class. Both branches keep _current in step with the order set
		// on the parent.
		if (_current.getClass().equals(_ascOrder.getClass())) {

			setPlayerOrder(_dscOrder);
			_current = _dscOrder;
		
		} else {

			setPlayerOrder(_ascOrder);
			_current = _ascOrder;

		}
	}

	/** Donne le joueur suivant. */
	Player getNextPlayer() {
		return _current.getNextPlayer(this, getCurrentPlayer());
	}

	/** Indique si le DRAW4 est jouable. */
	private boolean canPlayDRAW4(Inventory inv, Color topColor) {
		for (int i=0; i<inv.getEntityCount(); ++i) {
			UnoCard card = (UnoCard) inv.getEntity(i);

			// Wild cards are ignored. DRAW4 is allowed only when no other card in hand has the top
			// card's color, whatever the numbers.
			if (card.getType().equals(CardType.DRAW4) || card.getType().equals(CardType.COLOR))
				continue;

			if (card.getColor().equals(topColor)) {
				return false;
			}
		}

		return true;
	}
	
	/** Indique si la carte est autorisée à être jouée. */
	boolean canPlay(Player player, UnoCard card) {
		UnoBoard board = (UnoBoard) getBoard();
		Zone playZone = board.getPlayZone();
		// The last entity of the play zone is the top card, so the zone must never be empty here.
		UnoCard topCard = (UnoCard) playZone.getEntity(playZone.getNbEntities() - 1);
		
		// On regarde la couleur ou le nombre (le type pour les cartes sans nombre), en accordant une
		// exception si c'est un DRAW4 ou un COLOR.
		if (!topCard.getColor().equals(card.getColor())
		&& (topCard.getNb() != card.getNb() || !topCard.getType().equals(card.getType()))
		&& !(card.getType().equals(CardType.DRAW4))
		&& !(card.getType().equals(CardType.COLOR))) {
			// A card is rejected only when neither color nor number (type, for cards without a number)
			// matches and it is not wild.
			return false;
		}

		// Si le joueur veut poser un DRAW4, on vérifie qu'il peut le faire.
		if (card.getType().equals(CardType.DRAW4)) {
			// DRAW4 goes through this check even when its current color matches the top card.
			return canPlayDRAW4(player.getInventory(), topCard.getColor());
		}

		return true;
	}
	
	/** Le joueur pose la carte, même si ce n'est pas autorisé. */
	void play(Player player, UnoCard card) {
		UnoBoard board = (UnoBoard) getBoard();
		Zone playZone = board.getPlayZone();

		// No rule is checked here, so callers must check canPlay first. The card leaves the
		// inventory before reaching the zone.
		player.getInventory().removeEntity(card);
		playZone.addEntity(card);
	}
	
	/** Donne le nombre de manche en cours. */
	int getNbRound() {
		return nbRound;
	}
	
	/** Prépare et entame une nouvelle manche. */
	void newRound() {
		// This raises the end-of-round flag shown by UnoBoard and advances the round number.
		setNewRound(true);
		nbRound++;
		
	}
	
	/** Indique toute nouvelle manche avec ce drapeau. */
	void setNewRound(boolean bool) {
		isNewRound = bool;
	}
	
	/** Savoir si une nouvelle manche vient juste de se terminer. */
	boolean isNewRound() {
		return isNewRound;
	}
}
