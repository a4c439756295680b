package fr.weldelia.ecole.easygame.state;

import java.awt.Graphics;
import java.io.Serializable;

public abstract class Entity implements Drawable, Serializable {
	private static final long serialVersionUID = 1L;

	private Player _player = null;

	public final Player
	getPlayer() {
		return _player;
	}

	/**
	 * Set the player from null to anything will add the entity to the player's entities.
	 * Set the player from anything to another thing will transfer the entity to the new player's entities.
	 * Set the player to null only clears the player.
	 * If you want to just change the player, use changePlayer.
	 */
	public final void 
	setPlayer(Player player) {
		// When the player is the same or null, only the field is stored. Null leaves the entity in
		// the former player's list.
		if(_player == player || player == null)
			_player = player;
		else {
			// Player.removeEntity and Player.addEntity call changePlayer rather than setPlayer, so
			// this does not call back into itself.
			if(_player != null)
				_player.removeEntity(this);
			player.addEntity(this);
			_player = player;
		}
	}

	/**
	 * Does not remove from the former player's entities, does not add to the new one's.
	 * Just changes it.
	 */
	public final void
	changePlayer(Player player) {
		_player = player; 
	}

	/**
	 * By default the entity is drawn only when selected.
	 */
	public void drawInventory(Graphics g, boolean selected) {
		if(selected)
			draw(g);
	}
}
