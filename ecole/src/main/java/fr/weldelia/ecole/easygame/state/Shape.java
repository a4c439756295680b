package fr.weldelia.ecole.easygame.state;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Outline in local coordinates that can test a point and paint itself.
 */
public interface Shape extends Serializable {

	boolean contains(int x, int y);
	void draw(Graphics g);

}
