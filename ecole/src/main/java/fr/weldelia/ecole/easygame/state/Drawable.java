/*
 * Anything that paints itself onto a given AWT graphics context.
 */
package fr.weldelia.ecole.easygame.state;

import java.awt.Graphics;

public interface Drawable {
	void draw(Graphics g);
}
