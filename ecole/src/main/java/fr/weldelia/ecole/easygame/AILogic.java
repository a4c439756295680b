package fr.weldelia.ecole.easygame;

import fr.weldelia.ecole.easygame.state.Player;

/**
 * Permet de créer des algorithme d'intelligence artificielle variés pour chaque programme.
 * 
 * 
 * @see HumanClient
 * @see Client
 * @see AIClient
 * @see Game
 * @see Player
 */
public interface AILogic {
	
	/**
	 * Une instance possédant ce trait sera instanciée sur un thread spécifique propre à ce joueur.
	 * @param game
	 * 			L'objet représentant le jeu en cours
	 * @param player
	 * 			Le joueur pour le compte duquel l'IA joue
	 */
	void think(final Game game, final Player player);
}
