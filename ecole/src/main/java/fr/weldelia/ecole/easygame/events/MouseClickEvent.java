package fr.weldelia.ecole.easygame.events;

/**
 * Représente un clic de souris avec ses coordonnées. 
 */
public final class MouseClickEvent
{
	/**
	 * Coordinates are stored exactly as passed. No offset or bounds check is applied here.
	 */
	private int _x;
	private int _y;
	
	/**
	 * Constructeur du clic de souris.
	 *
	 * @param x Coordonnée en X du clic.
	 * @param y Coordonnée en Y du clic.
	 *
	 */
	public MouseClickEvent(int x, int y)
	{
		_x = x;
		_y = y;
	}
	
	/**
	 * Accède à la coordonnée en X du clic.
	 *
	 * @return Coordonnée en X du clic.
	 */
	public int getX()
	{
		return _x;
	}
	
	/**
	 * Accède à la coordonnée en Y du clic.
	 *
	 * @return Coordonnée en Y du clic.
	 */
	public int getY()
	{
		return _y;
	}
}
