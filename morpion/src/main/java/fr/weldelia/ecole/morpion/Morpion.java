/*
 * Adapts a two-player game on a three-by-three board to the easygame launcher. Each game gets a
 * fresh state built on an empty MorpionBoard, and a MorpionLogic that handles clicks, player setup
 * and the end of the game. It also supplies the menu image and the random-move AI class, and it
 * does not allow a turn to be cancelled.
 */
package fr.weldelia.ecole.morpion;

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

public final class Morpion extends LaunchableGame {
	
	@Override
	public Image getImage() {
		// The image is loaded as a classpath resource relative to this class.
		return ImageUtils.openImage(Morpion.class, "/fr/weldelia/ecole/morpion/morpion.jpg");
	}

	@Override
	public GameState instantiateGameState() {
		// Each call builds a new board, so every game starts with nine empty cells.
		return new GameState(new MorpionBoard());
	}

	@Override
	public MessageReceiver instantiateLogic() {
		return new MorpionLogic();
	}

	@Override
	public void registerPlugins(Game game) {
	}

	public static void main(final String[] args) {
		MiniManager.run(Morpion.class.getCanonicalName(), 2);
	}

	@Override
	public void collectAIClasses(List<Class<? extends AILogic>> classes) {
		// This is the only AI offered, and it plays on a random empty cell.
		classes.add(MorpionAILogic.class);
	}

	@Override
	public Dimension getInventoryEntitySize() {
		return new Dimension(1, 1);
	}

	@Override
	public boolean isCancelTurnAllowed() {
		return false;
	}
	
}
