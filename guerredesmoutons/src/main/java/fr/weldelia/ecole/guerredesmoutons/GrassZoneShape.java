package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.state.RectangleShape;

import java.awt.Graphics;

/**
 * Classe GrassZoneShape : zone herbeuse libre que l'on place sur le plateau.
 */
public class GrassZoneShape extends RectangleShape {
	private static final long serialVersionUID = 1063290547309371869L;

	GrassZoneShape() {
		// A square the size of one board cell, so free zones tile at multiples of W.
		super(GuerreMoutonsBoard.W, GuerreMoutonsBoard.W, false);
	}

	@Override
	public void draw(Graphics g) {
		// The free image is drawn first so that super.draw() paints over it.
		g.drawImage(GuerreMoutonsCard.Images.FREE, 0, 0, getW(), getH(), null);
		super.draw(g);
	}
}
