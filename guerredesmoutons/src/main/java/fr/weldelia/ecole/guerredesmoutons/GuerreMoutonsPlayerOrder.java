package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.state.AscendingPlayerOrder;
import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.PlayerOrder;

/**
 * Classe implémentant l'interface PlayerOrder.
 * 
 * Permet de définir un ordre de jeu entre les joueurs. Ici, il est suppose que si un joueur a quitté 
 * la partie, il s'agira alors de passer son tour à chaque fois.
 *
 * @see GuerreMoutonsPlayer
 */
class GuerreMoutonsPlayerOrder implements PlayerOrder {
	private static final long serialVersionUID = 1L;
	
	private PlayerOrder _order;
			
	/**
	 * Constructeur.
	 */
	public GuerreMoutonsPlayerOrder() {
		_order = new AscendingPlayerOrder();
	}
	
	/**
	 * @see PlayerOrder#getNextPlayer(GameState, Player).
	 */
	@Override
	public Player getNextPlayer(final GameState gameState, final Player player) {
		// The cast assumes every player in the game is a GuerreMoutonsPlayer.
		GuerreMoutonsPlayer nextPlayer = (GuerreMoutonsPlayer)_order.getNextPlayer(gameState, player);
		
		// Skips players who have left. The loop stops on coming back to the given player, so if
		// all others have left that same player is returned.
		while(nextPlayer.hasLeft() && nextPlayer != player) {
			nextPlayer = (GuerreMoutonsPlayer)_order.getNextPlayer(gameState, nextPlayer);
		}
		
		return nextPlayer;
	}

}
