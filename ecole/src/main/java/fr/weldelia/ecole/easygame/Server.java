package fr.weldelia.ecole.easygame;

import fr.weldelia.ecole.easygame.messaging.AfterTurnMessage;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.PrepareMessage;
import fr.weldelia.ecole.easygame.state.GameState;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Dispose d’une socket serveur effectuant la connection.<br>
 * Applique les modifications et notifications des joueurs propres à ce tour,
 * ainsi que le changer de joueur courant selon l'ordre des clientList
 * Disconnecte la socket à la fin du jeu.<br>
 */
public final class Server extends Thread {
	
	/**
	 * Socket étant en écoute des nouveaux clients.
	 */
	private ServerSocket _socket;
	
	private Game _game;
	
	private MessageReceiver _logic;
	
	/**
	 * Liste des clients ayant été instanciés (et ayant proprement effectué la poignée de main).
	 */
	private List<ServerClient> _clientList;
	
	/**
	 * Port d'écoute du serveur.
	 */
	private int _port;
	
	/**
	 * Nombre de clients prévus.
	 */
	private int _numberOfClientExpected;
	
	private ClassLoader _loader;
	
	/**
	 * Construit un receveur ne vérifiant pas encore si les joueurs, projetés de se connecter, aient bien tenu leur
	 * promesse (voir la note de classe pour plus ample compréhension).
	 * 
	 * @param port
	 * 			Port d'écoute du serveur.
	 * @param launchable
	 * 			La version launchable utilisée.
	 * @param nbPlayers
	 *          Le nombre de joueurs prévus pour se connecter.
	 * @param loader
	 * 			Chargement des classes.
	 */
	public Server(final int port, final LaunchableGame launchable, final int nbPlayers, final ClassLoader loader) {
		_game = new Game(launchable, false, loader);
		_logic = launchable.instantiateLogic();
		_port = port;
		_numberOfClientExpected = nbPlayers;
		_loader = loader;
		_game.setGameState(launchable.instantiateGameState());
		
		_clientList = new ArrayList<>();
	}
	
	public boolean tryBind() {
		try {
			_socket = new ServerSocket(_port);
			return true;
		} catch (final IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void run() {
		_logic.link(_game);
		try {
			// Waiting for the expected clients
			while (_clientList.size() != _numberOfClientExpected) {
				final Socket clientSocket = _socket.accept();
				
				final ServerClient client = new ServerClient(clientSocket, _clientList.size(), _loader);
				client.send(client.getId());
				
				String nick = (String) client.receiveObject();
				
				// Once a suffix is added, every nickname is checked again: an earlier client may hold the new one.
				for (int i = 0; i < _clientList.size(); i++) {
					if (_clientList.get(i).getNickname().equals(nick)) {
						nick = nick + '_';
						i = -1;
					}
				}
				client.setNickname(nick);
				_clientList.add(client);
			}
			MessageReceiver.receive(new PrepareMessage(_clientList));
			
			_game.run();
			
			for (final ServerClient client : _clientList) {
				client.send(_game.getGameState());
			}
			
			while (!_game.isEndOfGame()) {
				final GameState state = (GameState) _clientList.get(_game.getGameState().getCurrentPlayer().getId())
						.receiveObject();
				_game.setGameState(state);
				MessageReceiver.receive(new AfterTurnMessage());
				for (final ServerClient client : _clientList) {
					client.send(state);
				}
			}
			_socket.close();
		} catch (final IOException | ClassNotFoundException e) {
			
			// If an IO Error occurs (client's disconnection, a refused or unknown class, etc.), the game closes the
			// connection with all clients
			for (final ServerClient client : _clientList) {
				try {
					client.disconnect();
				} catch (final IOException e1) {
					// nothing to do
				}
			}
			try {
				if (_socket != null) {
					_socket.close();
				}
			} catch (final IOException e1) {
				e1.printStackTrace();
			}
			
		}
	}
	
}
