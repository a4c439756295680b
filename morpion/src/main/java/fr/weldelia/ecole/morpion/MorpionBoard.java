/*
 * Builds the three-by-three grid of single-piece cells and gives coordinate lookups over it.
 */
package fr.weldelia.ecole.morpion;

import fr.weldelia.ecole.easygame.state.Board;
import fr.weldelia.ecole.easygame.state.RectangleShape;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Dimension;

final class MorpionBoard extends Board {
	private static final long serialVersionUID = 1L;
	
	MorpionBoard() {
		RectangleShape shape = new RectangleShape(30, 30);
		for(int i = 0; i < 3; i++) {
		    for(int j = 0; j < 3; j++) {
		    	// The zones are added with i as the outer loop, so index i*3+j holds the cell at
		    	// pixels (i*30, j*30).
		    	SingleEntityZone zone = new SingleEntityZone(i * 30, j * 30, shape);
		    	addZone(zone);
		    }
		}
	}
	
	Zone getAt(int x, int y) {
		// For example, getAt(2, 1) reads index 7, the cell at pixels (60, 30).
		return this.getZones().get(x * 3 + y);
	}
	
	public Dimension getDimension() {
		return new Dimension(90, 90);
	}
	
	MorpionPlayer getPlayerAt(int x, int y) {
		SingleEntityZone zone = (SingleEntityZone) getAt(x, y);
		// A null result means nobody owns the cell, and callers compare against it.
		if(zone.isEmpty()) {
			return null;
		}
		return (MorpionPlayer) zone.getEntity().getPlayer();
	}

}
