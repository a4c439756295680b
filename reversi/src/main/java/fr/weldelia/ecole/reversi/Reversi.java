/*
 * Launches the Reversi game through MiniManager and overrides the LaunchableGame hooks. They
 * create a new ReversiLogic message handler and a new ReversiGameState, and load the game icon.
 * They add no AI classes or plugins, allow cancelling a turn and use a 1x1 inventory entity size.
 */
package fr.weldelia.ecole.reversi;

import fr.weldelia.ecole.easygame.AILogic;
import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.LaunchableGame;
import fr.weldelia.ecole.easygame.MiniManager;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.utils.ImageUtils;

import java.awt.Dimension;
import java.awt.Image;
import java.util.List;

/**
 * Voir la doc : {@link LaunchableGame}
 * 
 * Point d'entrée du jeu :
 *   - l'appel de <code>MiniManager.run(...)</code> (voir main());
 *   - une implémentation de <code>getImage</code> pour l'icône du jeu.
 */


public final class Reversi extends LaunchableGame
{
	public static void main(String[] args)
	{
		// The class is passed by its fully qualified name as a string, so renaming or moving this
		// class requires updating the string.
		MiniManager.run("fr.weldelia.ecole.reversi.Reversi", 2);
	}

	@Override
	public MessageReceiver instantiateLogic()
	{
		return new ReversiLogic();
	}

	@Override
	public GameState instantiateGameState()
	{
		return new ReversiGameState();
	}

	/**
	 * Leaving the list untouched means no AI classes are offered for this game.
	 */
	@Override
	protected void collectAIClasses(List<Class<? extends AILogic>> list)
	{
	}

	@Override
	public void registerPlugins(Game game)
	{
	}

	@Override
	public Dimension getInventoryEntitySize()
	{
		return new Dimension(1, 1);
	}

	@Override
	public boolean isCancelTurnAllowed()
	{
		return true;
	}

	@Override
	public Image getImage()
	{
		return ImageUtils.openImage(Reversi.class, "/fr/weldelia/ecole/reversi/reversi.png");
	}
}
