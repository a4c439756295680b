package fr.weldelia.ecole.easygame;

import fr.weldelia.ecole.easygame.gui.GamePane;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.StartGameMessage;
import fr.weldelia.ecole.easygame.plugin.Plugin;
import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.utils.ObjectUtils;

import java.awt.Dimension;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * La gestion du thread du jeu,<br>
 * les imports possibles de fonctionnalités de vues,<br>
 * l'état du jeu courant et<br>
 * l'instanciation des Cases.<br>
 *
 * Un jeu ne possède qu'une instance de cette classe.
 */
public final class Game {
	
	/**
	 * État du jeu.
	 */
	private GameState _gameState;
	
	/**
	 * État du jeu au début d'un tour, pour rétablissement après une annulation.
	 */
	private GameState _turnStartGameState;
	
	/**
	 * Pour la prise en compte de la GUI propre à ce jeu.
	 */
	private GamePane _pane;
	/**
	 * Pour la prise en compte du fin de tour du joueur cours.
	 */
	private boolean _turnHasBegan = false;
	
	/**
	 * Pour la prise en compte du joueur courant, de la possibilité d'initier la fin du jeu
	 * (via une condition de victoire plus stricte du gagnant), ou la possibilité d'annuler certaines actions.
	 */
	private boolean _isEndOfTurn;
	/**
	 * Pour la prise en compte d'une possileb annulation du tour.
	 */
	private boolean _canSubmitTurn = false;
	
	/**
	 * Liste des plugins appelés sur demande de l'utilisateur qui seront appelés sur un redessin de la GUI,
	 * ou à la pose ou suppression d'un pion particulier.
	 */
	private List<Plugin> _plugins = new ArrayList<>();
	/**
	 * Pour la prise en compte du joueur dont le programme est l'environnement de jeu.
	 */
	private int _localPlayerId = -1;
	
	/**
	 * Pour la prise en compte d'un autorisation d'annulation.
	 */
	private boolean _canCancelTurn = false;
	
	/**
	 * Pour la prise en compte d'une dimension spécifique pour les pions.
	 */
	private Dimension _inventoryEntitySize = null;
	
	/**
	 * Pour la prise en compte d'une fermeture de la fenètre du jeu.
	 */
	private boolean _isWindowClosed = false;
	
	private ClassLoader _loader;
	
	private Image _image;
	
	/**
	 * Construit une instance représentante l'état du jeu partagé par toutes les classes gérant si tour ou son état
	 * interne à tel ou tel moment.
	 * 
	 * @param launchable
	 * 			Version launchable actuellement utilisée.
	 * @param withPane
	 * 			Indique si une GUI est demandée. Dans le cas où elle est demandée, l'instance correspon dante que possèdera
	 * 			le jeu sera ajoutée à la vue générale du programme et modifiée en accord à ce que sera le jeu demandé.
	 * @param cloader
	 * 			Une éventuelle classe de chargement. Cette classe est parfois nécessaire pour charger les types particuliers
	 * 			des différents composants.
	 */
	public Game(final LaunchableGame launchable, final boolean withPane, final ClassLoader cloader) {
		_canCancelTurn = launchable.isCancelTurnAllowed();
		_inventoryEntitySize = launchable.getInventoryEntitySize();
		_loader = cloader;
		_image = launchable.getImage();
		
		if (withPane) {
			_pane = new GamePane(this);
		}
	}
	
	/**
	 * Renvoit l'état du jeu.
	 * 
	 * @return L'état du jeu.
	 */
	public GameState getGameState() {
		return _gameState;
	}
	
	/**
	 * Modifie l'état du jeu.
	 * 
	 * @param gamestate
	 * 			l'état dont on souhaite disposer
	 */
	public void setGameState(final GameState gamestate) {
		_gameState = gamestate;
		
		_isEndOfTurn = false;
		if (!_turnHasBegan && _gameState.getCurrentPlayer() != null
				&& _localPlayerId == _gameState.getCurrentPlayer().getId()) {
			_turnHasBegan = true;
			_canSubmitTurn = false;
			_turnStartGameState = (GameState) ObjectUtils.deepCopy(_gameState, _loader);
		}
		
		if (_pane != null) {
			_pane.updatePlayerCount();
			_pane.getInventoryZone().updateInventoryView();
			_pane.getStatusColumn().setEndOfTurnEnabled(false);
			_pane.repaint();
		}
	}
	
	public void resetTurn() {
		if (_gameState.getCurrentPlayer().getId() == _localPlayerId) {
			setGameState((GameState) ObjectUtils.deepCopy(_turnStartGameState, _loader));
		}
	}
	
	/**
	 * Lance l'action d'initialisation du jeu puis passe au premier tour.
	 */
	public void run() {
		MessageReceiver.receive(new StartGameMessage());
		nextTurn();
	}
	
	/**
	 * Appel d'action sur fin de tour, signifie la fin du tour du joueur possesseur de ce GameState.
	 */
	public void endTurn() {
		_isEndOfTurn = true;
		if (_pane != null) {
			_pane.getStatusColumn().setEndOfTurnEnabled(true);
		}
		if (!_canCancelTurn) {
			submitTurn();
		}
	}
	
	public void submitTurn() {
		if (!isEndOfTurn()) {
			return;
		}
		_canSubmitTurn = true;
		_turnHasBegan = false;
		synchronized (this) {
			notifyAll();
		}
	}
	
	/**
	 * Renvoie vrai si le tour courant est complètement terminé.
	 * 
	 * @return Vrai si le tour est fini, faux autrement.
	 */
	public boolean isEndOfTurn() {
		return _isEndOfTurn;
	}
	
	/**
	 * Initie le prochain tour (notification à tous des joueurs du prochain tour).
	 */
	void nextTurn() {
		_gameState.nextTurn();
	}
	
	/**
	 * Met fin au jeu
	 */
	public void endGame() {
		_gameState.setEndOfGame();
	}
	
	/**
	 * Accesseur de la vue centrale du jeu. Cette vue est la scrollbar dans laquelle doit se trouver le damier.
	 * 
	 * @return Le scroll en question.
	 */
	public GamePane getPane() {
		return _pane;
	}
	
	/**
	 * Redessin de la vue du jeu (JavaSwing repaint spécifique à ce jeu).
	 */
	public void repaint() {
		if (_pane != null) {
			_pane.repaint();
		}
	}
	
	/**
	 * Ajout d'un plugin à la liste des plugins du jeu, c'est à dire à la liste des sous-vues du jeu.
	 * 
	 * @param plugin
	 * 			Le plugin demandé pour intégration à la vue du jeu.
	 */
	public void addPlugin(final Plugin plugin) {
		_plugins.add(plugin);
	}
	
	/**
	 * Renvoit le nombre de plugins de ce jeu.
	 * 
	 * @return Le nombre de plugins.
	 */
	public int getNbPlugins() {
		return _plugins.size();
	}
	
	/**
	 * Renvoit un des plugins spécifié par son indice.
	 * 
	 * @param i
	 * 			L'indice du plugin.
	 * @return Le plugin.
	 */
	public Plugin getPlugin(final int i) {
		return _plugins.get(i);
	}
	
	/**
	 * Renvoit si le jeu est terminé ou non.
	 * 
	 * @return Vrai si le jeu est terminé.
	 */
	public boolean isEndOfGame() {
		return _gameState.isEndOfGame();
	}
	
	/**
	 * Modifie l'id du joueur possédant cette instance.
	 * (Est d'autant plus d'intéret dans le cas des Clients "IA").
	 * 
	 * @param id
	 * 			Le nouvel id du joueur.
	 */
	public void setLocalPlayerId(final int id) {
		_localPlayerId = id;
	}
	
	/**
	 * Renvoit l'id du joueur possédant cette instance.
	 * 
	 * @return L'id du joueur en question.
	 */
	public int getLocalPlayerId() {
		return _localPlayerId;
	}
	
	public boolean canSubmitTurn() {
		return _canSubmitTurn;
	}
	
	public boolean canCancelTurn() {
		return _canCancelTurn;
	}
	
	public Dimension getInventoryEntitySize() {
		return _inventoryEntitySize;
	}
	
	public void closeWindow() {
		SwingUtilities.getWindowAncestor(_pane).dispose();
		_isWindowClosed = true;
		synchronized (this) {
			notifyAll();
		}
	}
	
	public boolean isWindowClosed() {
		return _isWindowClosed;
	}
	
	public Image getImage() {
		return _image;
	}
}
