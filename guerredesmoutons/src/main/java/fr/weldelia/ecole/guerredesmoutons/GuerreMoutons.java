/*
 * Hooks the sheep game into the easygame framework: main starts it through MiniManager, and the
 * overrides give the framework its logic, game state, AI class, plugins and inventory slot size.
 * Each instantiate method builds a new object on every call, and registerPlugins adds five plugins
 * to the given game in a fixed order.
 */
package fr.weldelia.ecole.guerredesmoutons;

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
 * Cette classe définit le jeu et ses composants.
 */
public final class GuerreMoutons extends LaunchableGame {

	/**
	 * Methode qui donne le lancement du jeu.
	 */
	public static void main(String[] args) {
		MiniManager.run(
				"fr.weldelia.ecole.guerredesmoutons.GuerreMoutons", 2);
	}

	@Override
	public MessageReceiver instantiateLogic() {
		return new GuerreMoutonsLogic();
	}

	@Override
	public GameState instantiateGameState() {
		return new GuerreMoutonsGameState();
	}

	@Override
	protected void collectAIClasses(List<Class<? extends AILogic>> aiClasses) {
		aiClasses.add(GuerreMoutonsAILogic.class);
	}

	@Override
	public void registerPlugins(Game game) {
		game.addPlugin(new ColorPlugin(game));
		game.addPlugin(new ResignPlugin(game));
		game.addPlugin(new PassPlugin(game));
		game.addPlugin(new RotatePlugin(game));
		game.addPlugin(new FlipPlugin(game));
	}

	@Override
	public Dimension getInventoryEntitySize() {
		// Inventory slots are square and match the 80-pixel size at which GuerreMoutonsCard draws
		// its inventory face.
		return new Dimension(GuerreMoutonsCard.INVENTORY_SIZE,
				GuerreMoutonsCard.INVENTORY_SIZE);
	}

	@Override
	public boolean isCancelTurnAllowed() {
		return true;
	}

	public Image getImage() {
		// The image loads from the classpath, relative to this class.
		return ImageUtils.openImage(GuerreMoutons.class,
				"/fr/weldelia/ecole/guerredesmoutons/mouton.jpg");
	}
}
