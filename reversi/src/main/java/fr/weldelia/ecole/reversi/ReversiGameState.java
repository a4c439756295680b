package fr.weldelia.ecole.reversi;

import fr.weldelia.ecole.easygame.state.GameState;

/**
 * Voir la doc : {@link GameState}
 * 
 * Ici, il s'agit donc de lier un plateau et deux joueurs
 */

class ReversiGameState extends GameState
{
	private static final long serialVersionUID = 1L;

	ReversiGameState()
	{
		super(new ReversiBoard());
	}

	ReversiPlayer getPlayer1()
	{
		// Indexes 0 and 1 follow the order prepare() adds the players, and both must have been
		// added.
		return (ReversiPlayer) getPlayers().get(0);
	}

	ReversiPlayer getPlayer2()
	{
		return (ReversiPlayer) getPlayers().get(1);
	}
}
