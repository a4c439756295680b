package fr.weldelia.ecole.easygame.state;

import fr.weldelia.ecole.easygame.gui.EntityListModel;
import fr.weldelia.ecole.easygame.gui.InventoryZone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

/**
 * Represents the inventory of one player in a game. The inventory manages a list of entities.
 */
public final class Inventory implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The GUI is not serialized, so it is null after deserialization until setGui is called. Every
	 * use checks for null.
	 */
	private transient InventoryZone _gui;
	private Player _player;
	private final List<Entity> _entities;

	public Inventory(Player player) {
		_entities = new ArrayList<>();
		_player = player;
		_gui = null;
	}

	/**
	 * Add an entity to this inventory.
	 * @param entity The entity to add.
	 */
	public void addEntity(Entity entity) {
		_entities.add(entity);
		// setPlayer also puts the entity in the owner's entity list, unless the entity already
		// belongs to that owner. Duplicates are allowed in this list.
		entity.setPlayer(_player);
		if (_gui != null)
			_gui.updateInventoryView();
	}

	/**
	 * Remove an entity from this inventory.
	 * @note Does not remove the _player property of the entity.
	 * @param entity The entity to remove.
	 */
	public void removeEntity(Entity entity) {
		// Removes only the first occurrence. The player's entity list is unchanged.
		_entities.remove(entity);
		if (_gui != null)
			_gui.updateInventoryView();
	}

	public void setGui(InventoryZone gui) {
		_gui = gui;
	}

	/**
	 * Checks if the inventory is visible on the screen.
	 */
	public boolean isCurrentlyDisplayed() {
		// The inventory is shown only when the GUI exists and its selected player id equals this
		// player's id.
		return ((_gui != null) && (_gui.getSelectedPlayer() == _player.getId()));
	}

	/**
	 * Returns the selected entity on the GUI.
	 */
	public Entity getSelectedEntity() {
		if (!isCurrentlyDisplayed())
			return null;
		return _gui.getSelectedEntity();
	}

	/**
	 * Update the GUI.
	 */
	public void updateView() {
		if (_gui != null)
			_gui.updateInventoryView();
	}

	public boolean isEmpty() {
		return _entities.isEmpty();
	}

	public int getEntityCount() {
		return _entities.size();
	}

	public Entity getEntity(int index) {
		return _entities.get(index);
	}

	/**
	 * Updates the list with the non-null entities.
	 * @param list List to update
	 * @param model Model to update
	 */
	public void updateList(JList<Entity> list, EntityListModel model) {
		// Only other code that also synchronizes on _entities is held off.
		synchronized(_entities) {
			// Two passes: count the non-null entries, then copy them. For example, [a, null, b]
			// gives length 2 and {a, b}.
			int length = getEntityCount();
			for(int i = 0; i < getEntityCount(); i++) {
				if(getEntity(i) == null) 
					length--;
			}
			Entity entities[] = new Entity[length];
			int index = 0;
			for(int i = 0; i < getEntityCount(); i++) {
				if(getEntity(i) != null)
					entities[index++] = getEntity(i);
			}
			list.setListData(entities);
			// The model receives the list itself, nulls included. Only the JList data is filtered.
			model.setList(_entities);
		}
	}
}
