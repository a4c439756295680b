package fr.weldelia.ecole.reversi;

import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.utils.ImageUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Voir la doc : {@link Entity}
 * On y lie (entre autre) les joueurs et graphismes
 * 
 * Prendre en compte le joueur et dessiner l'image
 */

class ReversiPiece extends Entity
{
	private static final long serialVersionUID = 1L;

	public ReversiPiece(Player player)
	{
		super.setPlayer(player);
	}

	@Override
	public void draw(Graphics g)
	{
		// This cast requires every piece owner to be a ReversiPlayer.
		Color color = ((ReversiPlayer) getPlayer()).getColor();
		int s = ReversiBoard.CELL_SIZE;

		// Any colour other than Color.WHITE draws the black image.
		if (color.equals(Color.WHITE))
			g.drawImage(Images.WHITE, 0, 0, s, s, null);
		else
			g.drawImage(Images.BLACK, 0, 0, s, s, null);
	}

	static public class Images
	{
		/**
		 * Both images load once, when the class initialises, and are shared by every piece.
		 */
		private static final Image WHITE = open("pion_blanc");
		private static final Image BLACK = open("pion_noir");

		private static Image open(String type)
		{
			return ImageUtils.openImage(Reversi.class, "/fr/weldelia/ecole/reversi/images/" + type + ".png");
		}
	}
}
