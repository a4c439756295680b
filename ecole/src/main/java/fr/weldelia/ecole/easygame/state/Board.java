/*
 * Base board keeping zones in insertion order; drawing and hit tests walk them in that order, and
 * subclasses supply the size.
 */
package fr.weldelia.ecole.easygame.state;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class Board implements Drawable, Serializable {
	private static final long serialVersionUID = 1L;

	private List<Zone> _zones;

	public Board() {
		_zones = new ArrayList<>();
	}

	public final void addZone(Zone zone) {
		_zones.add(zone);
	}

	public final List<Zone> getZones() {
		return _zones;
	}

	@Override
	public void draw(Graphics g) {
		for (Zone zone : _zones) {
			zone.draw(g);
		}
	}

	/**
	 * With overlapping zones the earlier added one wins here, though the later one is drawn on
	 * top; returns null when no zone contains the point.
	 */
	public final Zone
	getZoneAt(int x, int y) {
		for (Zone zone : _zones) {
			if (zone.contains(x, y))
				return zone;
		}
		return null;
	}

	// Dimensions
	public abstract Dimension getDimension();
}
