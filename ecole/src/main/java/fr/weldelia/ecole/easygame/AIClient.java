package fr.weldelia.ecole.easygame;

import fr.weldelia.ecole.easygame.messaging.AfterTurnSubmitMessage;
import fr.weldelia.ecole.easygame.messaging.BeforeTurnMessage;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.utils.NicknameGenerator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Pour client ne possédant pas de GUI. Pour une IA par exemple
 */
public final class AIClient extends Thread implements Client {
	
	private Game _game;
	private MessageReceiver _logic;
	private String _address;
	private int _port;
	private AILogic _aiLogic;
	private String _wantedNickname;
	private ClassLoader _loader;
	
	/**
	 * Construction d'un client IA
	 * 
	 * @param address
	 * 			l'adresse de l'hote auquel se connecter
	 * @param port
	 * 			le port auquel se connecter
	 * @param launchable
	 * 			la version launchable du projet en cours
	 * @param cloader
	 * 			le class loader utilisé pour charger certaines classes particulières
	 * @param logic
	 * 			la classe instanciée représentant le comportement d'une IA
	 */
	public AIClient(final String address, final int port, final LaunchableGame launchable, ClassLoader cloader,
			final AILogic logic) {
		_game = new Game(launchable, false, cloader);
		_logic = launchable.instantiateLogic();
		_aiLogic = logic;
		_address = address;
		_port = port;
		_wantedNickname = NicknameGenerator.generate();
		_loader = cloader;
	}
	
	@Override
	public void run() {
		_logic.link(_game);
		try {
			final Socket socket = new Socket(_address, _port);
			final ObjectInputStream inputStream = new SmarterObjectInputStream(socket.getInputStream(), _loader);
			final ObjectOutputStream outputStream = new ObjectOutputStream(socket.getOutputStream());
			outputStream.writeObject(_wantedNickname);
			
			final int localPlayerId = (Integer) inputStream.readObject();
			_game.setLocalPlayerId(localPlayerId);
			
			do {
				final GameState state = (GameState) inputStream.readObject();
				_game.setGameState(state);
				if (_game.isEndOfGame()) {
					break;
				}
				if (localPlayerId == _game.getGameState().getCurrentPlayer().getId()) {
					MessageReceiver.receive(new BeforeTurnMessage());
					if (!_game.isEndOfTurn()) {
						_aiLogic.think(_game, _game.getGameState().getCurrentPlayer());
					}
					MessageReceiver.receive(new AfterTurnSubmitMessage());
					_game.nextTurn();
					outputStream.writeObject(_game.getGameState());
				}
			} while (true);
			
			inputStream.close();
			outputStream.close();
			socket.close();
		} catch (UnknownHostException | ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// disconnection from server
		}
	}
	
	@Override
	public void registerPlugins(LaunchableGame launchable) {
		// Do nothing.
	}
	
}
