package fr.weldelia.ecole.easygame.messaging;

import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.state.Zone;

/**
 * When an {@link Entity} is added to a {@link Zone}.
 */
public final class AddEntityToZoneMessage implements Message {
	private Entity _entity;
	private Zone _zone;

	/**
	 * Sent by Zone.addEntity. The handler name comes from the class name, so renaming this class
	 * changes which receiver method runs.
	 */
	public AddEntityToZoneMessage(Zone zone, Entity entity) {
		_zone = zone;
		_entity = entity;
	}

	public Entity getEntity() {
		return _entity;
	}

	public Zone getZone() {
		return _zone;
	}
}
