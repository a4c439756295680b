package fr.weldelia.ecole.easygame.messaging;

import fr.weldelia.ecole.easygame.ServerClient;

import java.util.List;

/**
 * The message to send to the clients to prepare the game and the board.
 */
public final class PrepareMessage implements Message {
	private List<ServerClient> _clients;

	/**
	 * Stores the caller's list without copying it. Handled by a method named prepare or onPrepare.
	 */
	public PrepareMessage(List<ServerClient> clients) {
		_clients = clients;
	}

	public List<ServerClient> getClients() {
		return _clients;
	}
}
