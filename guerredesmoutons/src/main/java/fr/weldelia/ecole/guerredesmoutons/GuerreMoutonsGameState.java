package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Description du modèle de notre jeu.
 */
public final class GuerreMoutonsGameState extends GameState {
	private static final long serialVersionUID = 1L;

	private List<GuerreMoutonsCard> _deck = new ArrayList<GuerreMoutonsCard>();

	// Compter les points en fonction de l'abandon
	private List<GuerreMoutonsPlayer> _orderGiveUp = new ArrayList<GuerreMoutonsPlayer>();
	/**
	 * The i-th player to give up earns _scoreGiveUp[i]: 6, then 3, 1, 0. Only four ranks are
	 * covered.
	 */
	private int[] _scoreGiveUp = { 6, 3, 1, 0 };

	private SingleEntityZone _lastPlayedZone;

	GuerreMoutonsGameState() {
		super(new GuerreMoutonsBoard(), new GuerreMoutonsPlayerOrder());
	}

	// La gestion du deck
	void addCardToDeck(GuerreMoutonsCard card) {
		_deck.add(card);
	}

	//Choix aléatoire d'une carte 
	GuerreMoutonsCard drawCardFromDeck() {
		// An empty deck returns null, so callers must check.
		if (_deck.size() == 0)
			return null;
		// Math.random() is below 1, so i ranges from 0 to size - 1, e.g. 0..4 for 5 cards.
		int i = (int) (Math.random() * _deck.size());
		GuerreMoutonsCard card = _deck.get(i);
		_deck.remove(i);
		return card;
	}

	// Ordre des joueurs qui abandonnent la partie
	void onGiveUpPlayer(GuerreMoutonsPlayer player) {
		// getPoints() uses the first position, so adding a player twice does not change their
		// score.
		_orderGiveUp.add(player);
	}

	int getPoints(Player player) {
		for (int i = 0; i < _orderGiveUp.size(); ++i) {
			if (player.equals(_orderGiveUp.get(i)))
				return _scoreGiveUp[i];
		}
		// A player who never gave up scores 0.
		return 0;
	}

	// getter et setter de la dernière zone jouée
	SingleEntityZone getLastPlayedZone() {
		return _lastPlayedZone;
	}

	void setLastPlayedZone(SingleEntityZone lastPlayedZone) {
		_lastPlayedZone = lastPlayedZone;
	}
}
