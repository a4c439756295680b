/*
 * Board area holding entities, with a shape in coordinates relative to the zone's corner; only
 * adding notifies the message receiver.
 */
package fr.weldelia.ecole.easygame.state;

import fr.weldelia.ecole.easygame.messaging.AddEntityToZoneMessage;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Zone implements Drawable, Serializable {

	private static final long serialVersionUID = 1L;

	private List<Entity> _entities;
	private int _x, _y;
	private Shape _shape;

	public Zone(int x, int y, Shape shape) {
		_entities = new ArrayList<Entity>();
		_x = x;
		_y = y;
		_shape = shape;
	}

	public void 
	addEntity(Entity entity) {
		_entities.add(entity);
		// Sent after the add so handlers see the entity in the zone; throws if the current thread
		// has no linked receiver.
		MessageReceiver.receive(new AddEntityToZoneMessage(this, entity));
	}

	public void 
	removeEntity(Entity entity) {
		_entities.remove(entity);
	}

	public void
	clear() {
		_entities.clear();
	}

	public boolean
	isEmpty() {
		return _entities.isEmpty();
	}

	@Override
	public void 
	draw(Graphics g) {
		// Shift to the zone origin so the shape and entities draw locally; the reverse translate
		// restores the context for the next zone.
		g.translate(_x, _y);

		_shape.draw(g);

		for (Entity entity : _entities) {
			entity.draw(g);
		}

		g.translate(-_x, -_y);

	}

	public boolean 
	contains(int x, int y) {
		// For a zone at (10, 20), the point (15, 25) is tested as (5, 5).
		return _shape.contains(x - _x, y - _y);
	}

	public Shape getShape() {
		return _shape;
	}

	public Entity
	getEntity(int index) {
		return _entities.get(index);
	}

	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}

	public int
	getNbEntities() {
		return _entities.size();
	}
}
