package fr.weldelia.ecole.easygame.gui;

import fr.weldelia.ecole.easygame.Game;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Panneau contenant le graphisme du jeu. Rappelle en dernier recours
 * les méthodes draw des objets de la classe GameState pour dessiner
 * les entités.
 * 
 * @see Entity#draw(Graphics)
 */
public final class GameZone extends JComponent
{
	private static final long serialVersionUID = 1L;
	private Game _game;
	private int _translateX;
	private int _translateY;
	
	/**
	 * Constructeur de GameZone.
	 *
	 * @param game Référence globale du jeu.
	 *
	 */
	public GameZone(Game game)
	{
		_translateX = 0;
		_translateY = 0;
		_game = game;
	}

	/**
	 * Call the 'draw' method of your model objects.
	 * 
	 * @param graphics The graphic context
	 * 
	 * @see Entity#draw(Graphics)
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics graphics)
	{
		Dimension componentSize = getSize();
		Dimension boardDim = _game.getGameState().getBoard().getDimension();
		// The preferred size follows the board on every paint, so the enclosing scroll pane sizes
		// its view to the board.
		setPreferredSize(boardDim);

		// translate the origin to center only if the view is bigger than the board

		if (componentSize.width >= boardDim.width)
			_translateX  = componentSize.width / 2 - boardDim.width / 2;
		else
			_translateX = 0;

		if (componentSize.height >= boardDim.height)
			_translateY = componentSize.height / 2 - boardDim.height / 2;
		else
			_translateY = 0;

		// translate for the graphics context
		graphics.translate(_translateX, _translateY);

		// super call
		super.paintComponent(graphics);

		// draw the GameState
		_game.getGameState().draw(graphics);

		// translate the graphics context back
		graphics.translate(-_translateX, -_translateY);
	}
	
	/**
	 * Obtient la coordonnée X de la <code>GameZone</code> par rapport à son parent
	 * après le dernier appel à #paintComponent()
	 * 
	 * @return int coordonnée en X de la <code>GameZone</code> après le dernier appel à #paintComponent()
	 */
	public int getOffsetX()
	{
		// The offsets come from the last paint. They are 0 before the first paint and whenever the
		// view is smaller than the board.
		return _translateX;
	}
	
	/**
	 * Obtient la coordonnée Y de la <code>GameZone</code> par rapport à son parent
	 * après le dernier appel à #paintComponent()
	 * 
	 * @return int coordonnée en Y après le dernier appel à #paintComponent()
	 */
	public int getOffsetY()
	{
		return _translateY;
	}
}
