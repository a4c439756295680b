/*
 * Rectangle anchored at its local origin, with an optional black outline that is on by default.
 */
package fr.weldelia.ecole.easygame.state;

import java.awt.Color;
import java.awt.Graphics;

public class RectangleShape implements Shape {

	private static final long serialVersionUID = 1L;

	private int _w, _h;
	private boolean _border;

	public RectangleShape(int w, int h) {
		_w = w;
		_h = h;
		_border = true;
	}

	public RectangleShape(int w, int h, boolean border) {
		this(w, h);
		_border = border;
	}

	@Override
	public boolean contains(int x, int y) {
		// Half-open bounds: a width of 30 accepts x from 0 through 29.
		return x >= 0 && x < _w && y >= 0 && y < _h;
	}

	@Override
	public void draw(Graphics g) {
		if (_border) {
			g.setColor(Color.BLACK);
			// Graphics.drawRect spans width plus one pixels, so the outline reaches one pixel past
			// the contained area.
			g.drawRect(0, 0, _w, _h);
		}
	}

	public int getW() {
		return _w;
	}

	public int getH() {
		return _h;
	}

}
