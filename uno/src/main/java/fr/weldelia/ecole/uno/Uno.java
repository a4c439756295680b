package fr.weldelia.ecole.uno;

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

/** Jeu de Uno. */
public final class Uno extends LaunchableGame {

	/** Lance le jeu dans le MiniManager de EasyGame. */
	public static void main(String[] args) {
		// The game class is named by a string, so this must follow any rename or package move of
		// Uno.
		MiniManager.run("fr.weldelia.ecole.uno.Uno", 2);
	}

	/** Voir le contrat dans la classe parente. */
	public MessageReceiver instantiateLogic() {
		return new UnoLogic();
	}

	/** Voir le contrat dans la classe parente. */
	public GameState instantiateGameState() {
		return new UnoGameState();
	}

	/** Voir le contrat dans la classe parente. */
	protected void collectAIClasses(List<Class<? extends AILogic>> list) {
		// UnoAILogic is the only AI offered for this game.
		list.add(UnoAILogic.class);
	}

	/** Voir le contrat dans la classe parente. */
	public void registerPlugins(Game game) {
		game.addPlugin(new PassPlugin(game));
		game.addPlugin(new SwitchPlugin(game));
	}

	/** On défini une petite carte de taille 65x100. */
	@Override
	public Dimension getInventoryEntitySize() {
		// Inventory cards use the small 65x100 size, while cards on the board are drawn at BOARD_W
		// x BOARD_H.
		return new Dimension(UnoCard.INV_W, UnoCard.INV_H);
	}
	
	/** Voir le contrat dans la classe parente. */
	public boolean isCancelTurnAllowed() {
		// A turn cannot be cancelled once taken.
		return false;
	}

	/** Voir le contrat dans la classe parente. */
	@Override
	public Image getImage() {
		return ImageUtils.openImage(Uno.class, "/fr/weldelia/ecole/uno/uno.jpg");
	}
}
