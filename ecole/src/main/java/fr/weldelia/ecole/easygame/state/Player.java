/*
 * Player with an id, a nickname, an inventory and its own list of owned entities; Entity.setPlayer
 * calls addEntity and removeEntity here to move ownership.
 */
package fr.weldelia.ecole.easygame.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A player, who can own as many entities as they want.
 * Each entity has a particular player.
 */

public abstract class Player implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Entity> _entities;
	private Inventory _inventory;
	private int _id;
	private String _nickname;

	public Player(int id, String nickname) {
		_entities = new ArrayList<>();
		_inventory = new Inventory(this);
		_id = id;
		_nickname = nickname;
	}

	public final void
	addEntity(Entity entity) {

		// Duplicates are ignored, so a second add neither repeats the entity nor rewrites its
		// owner.
		if (_entities.contains(entity)) {
			return;
		}

		// changePlayer, unlike setPlayer, does not call back into addEntity, so this avoids a call
		// loop.
		entity.changePlayer(this);
		_entities.add(entity);
	}

	public final void
	removeEntity(Entity entity) {
		entity.changePlayer(null);
		_entities.remove(entity);
	}

	public final List<Entity>
	getEntities() {
		return _entities;
	}

	public final int
	getId() {
		return _id;
	}

	public String
	getNickname() {
		return _nickname;
	}

	public final Inventory
	getInventory() {
		return _inventory;
	}
}
