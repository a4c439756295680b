/*
 * Wraps a mouse click event so the message dispatch can route it, with the game, to a receiver's
 * mouse handler.
 */
package fr.weldelia.ecole.easygame.messaging;

import fr.weldelia.ecole.easygame.events.MouseClickEvent;

/**
 * A MouseClickEvent wrapped in a Message.
 */
public final class MouseMessage implements Message {
	private MouseClickEvent _event;

	public MouseMessage(MouseClickEvent event) {
		_event = event;
	}

	public MouseClickEvent getEvent() {
		return _event;
	}
}
