package fr.weldelia.ecole.easygame;

import fr.weldelia.ecole.easygame.events.MouseClickEvent;
import fr.weldelia.ecole.easygame.messaging.AfterTurnSubmitMessage;
import fr.weldelia.ecole.easygame.messaging.BeforeTurnMessage;
import fr.weldelia.ecole.easygame.messaging.EndGameMessage;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.MouseMessage;
import fr.weldelia.ecole.easygame.state.GameState;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Pour la connection à un host.<br>
 * Utilisée sur un localhost pour l'initialisation du serveur<br>
 * Pour un client possédant une interface, utilisée pour les interactions à la vue du jeu.<br>
 * S'occupe de la connexion au serveur à l'aide de l'interface Socket et<br>
 * Dessine le damier (GamePane) et le repére ces actions.
 */
public final class HumanClient extends Thread implements Client {
	
	/**
	 * La socket pour la connection au serveur (host).
	 */
	private Socket _socket;
	
	/**
	 * Contient le damier du jeu avec tous les plugins utiles.
	 */
	private final Game _game;
	
	/**
	 * Initie les différentes parties du jeu à savoir
	 */
	private MessageReceiver _logic;
	
	/**
	 * S'occupe des affichages.
	 */
	private JFrame _window;
	
	private Queue<MouseClickEvent> _events = new ConcurrentLinkedQueue<>();
	
	private boolean _shared;
	
	private String _address;
	
	private int _port;
	
	private String _wantedNickname;
	
	/**
	 * Classe de chargement.
	 */
	private ClassLoader _loader;
	
	/**
	 * Construit une instance de HumanClient gérent le thread du client et son interface graphique avec lui.<br>
	 * Instancie également le GamePane et les GraphicalEntities demandés par le jeu actuel.
	 * 
	 * @param address
	 *          L'adresse de l'hote pour la connexion.
	 * @param port
	 *          Le port pour la connexion à l'hote.
	 * @param launchable
	 * 			 La version launchable utilisée.
	 * @param window
	 * 			 La fenètre de l'interface graphique.
	 * @param loader
	 *          Chargement des classes.
	 */
	public HumanClient(final String address, final int port, final LaunchableGame launchable, final JFrame window,
			final ClassLoader loader, final String nickname) {
		
		_game = new Game(launchable, true, loader);
		_logic = launchable.instantiateLogic();
		_window = window;
		_address = address;
		_port = port;
		_wantedNickname = nickname;
		_loader = loader;
		
		_game.getPane().getGameZone().addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(final MouseEvent e) {}
			
			@Override
			public void mousePressed(final MouseEvent e) {}
			
			@Override
			public void mouseExited(final MouseEvent e) {}
			
			@Override
			public void mouseEntered(final MouseEvent e) {}
			
			@Override
			public void mouseClicked(final MouseEvent e) {
				final int x = e.getX() - _game.getPane().getGameZone().getOffsetX();
				final int y = e.getY() - _game.getPane().getGameZone().getOffsetY();
				
				_events.add(new MouseClickEvent(x, y));
				
				synchronized (_game) {
					_game.notify();
				}
			}
		});
		
		// Le bouton de fermeture de la fenêtre quitte le jeu comme "Quitter", pour le client dont la
		// fenêtre (partagée ou non) montre le damier.
		_window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				if (_game.getPane().getParent() == _window.getContentPane()) {
					_game.closeWindow();
				}
			}
		});
	}
	
	public void setShared() {
		_shared = true;
	}
	
	public boolean tryConnect() {
		try {
			_socket = new Socket(_address, _port);
			return true;
		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void run() {
		boolean packed = false;
		boolean repacked = false;
		_logic.link(_game);
		try {
			final ObjectInputStream inputStream = new SmarterObjectInputStream(_socket.getInputStream(), _loader);
			final ObjectOutputStream outputStream = new ObjectOutputStream(_socket.getOutputStream());
			outputStream.writeObject(_wantedNickname);
			
			final int localPlayerId = (Integer) inputStream.readObject();
			
			_game.setLocalPlayerId(localPlayerId);
			
			do {
				final GameState state = (GameState) inputStream.readObject();
				_game.setGameState(state);
				
				if (_game.isEndOfGame()) {
					break;
				}
				
				if (!_shared || localPlayerId == _game.getGameState().getCurrentPlayer().getId()) {
					final JPanel content = (JPanel) _window.getContentPane();
					content.removeAll();
					content.add(_game.getPane());
					if (packed) {
						_window.setPreferredSize(_window.getSize());
					}
					_window.pack();
					_game.getPane().repaint();
				}
				
				if (!packed) {
					packed = true;
					_game.getPane().postInitBuild();
					_window.pack();
				}
				
				if (!repacked && localPlayerId == _game.getGameState().getCurrentPlayer().getId()) {
					repacked = true;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							_window.pack();
							_game.getPane().centerView();
						}
					});
				}
				if (localPlayerId != _game.getGameState().getCurrentPlayer().getId()) {
					continue;
				}
				MessageReceiver.receive(new BeforeTurnMessage());
				_events.clear();
				while (!_game.canSubmitTurn() && !_game.isWindowClosed()) {
					try {
						// Revérifié sous le verrou où submitTurn, closeWindow et les clics notifient : une notification
						// envoyée depuis le test de la boucle n'est pas perdue.
						synchronized (_game) {
							if (_events.isEmpty() && !_game.canSubmitTurn() && !_game.isWindowClosed()) {
								_game.wait();
							}
						}
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
					while (!_events.isEmpty()) {
						MessageReceiver.receive(new MouseMessage(_events.poll()));
					}
				}
				if (_game.isWindowClosed()) {
					break;
				}
				MessageReceiver.receive(new AfterTurnSubmitMessage());
				_game.nextTurn();
				outputStream.writeObject(_game.getGameState());
			} while (true);
			
			if (!_shared || localPlayerId == _game.getGameState().getCurrentPlayer().getId()) {
				if (!_game.isWindowClosed()) {
					MessageReceiver.receive(new EndGameMessage(_window));
				}
			}
			
			inputStream.close();
			outputStream.close();
		} catch (final IOException e) {
			e.printStackTrace();
			final JDialog error = new JDialog();
			error.setSize(350, 100);
			error.setTitle("Erreur connexion");
			error.add(new JLabel("Erreur de communication avec un client, fin du jeu."));
			error.setVisible(true);
		} catch (final ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void registerPlugins(final LaunchableGame launchable) {
		launchable.registerPlugins(_game);
	}
	
}
