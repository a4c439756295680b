package fr.weldelia.ecole.easygame.gui;

import fr.weldelia.ecole.easygame.Game;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * En-tête de la partie graphique du jeu.
 * 
 */
public final class GamePane extends JPanel
{
	private static final long serialVersionUID = 1L;
	private StatusColumn _statusColumn;
	private GameZone _gameZone;
	private JScrollPane _gameScroll;
	private InventoryZone _inventoryZone;

	/**
	 * Constructeur de GamePane.
	 *
	 * @param game Référence globale du jeu.
	 *
	 */
	public GamePane(Game game)
	{ 
		// Preferred size of the whole game pane: 800 x 600.
		setPreferredSize(new Dimension(800, 600));
		_statusColumn = new StatusColumn(game);
		_gameZone = new GameZone(game);
		_inventoryZone = new InventoryZone(game);

		setLayout(new BorderLayout());

		JPanel rightPanel = new JPanel();

		add(_statusColumn, BorderLayout.LINE_START);
		add(rightPanel, BorderLayout.CENTER);

		// The game zone sits in a scroll pane so a board larger than the view can be scrolled.
		// centerView works on this viewport.
		_gameScroll = new JScrollPane(_gameZone);
		rightPanel.setLayout(new BorderLayout());
		rightPanel.add(_inventoryZone, BorderLayout.PAGE_END);
		rightPanel.add(_gameScroll, BorderLayout.CENTER);
	}

	/**
	 * Accède à la colonne de statut.
	 *
	 * @return La colonne de statut.
	 *
	 * @see StatusColumn
	 */
	public StatusColumn getStatusColumn()
	{
		return _statusColumn;
	}

	/**
	 * Accède à la zone de jeu.
	 *
	 * @return La zone de jeu.
	 *
	 * @see GameZone
	 */
	public GameZone getGameZone()
	{
		return _gameZone;
	}

	/**
	 * Accède à la liste d'inventaire.
	 *
	 * @return La liste d'inventaire.
	 *
	 * @see InventoryZone
	 */
	public InventoryZone getInventoryZone()
	{
		return _inventoryZone;
	}

	/**
	 * Centre la zone de jeu dans la vue.
	 */
	public void centerView()
	{
		Rectangle visibleRect = _gameScroll.getViewport().getViewRect();
		Dimension viewSize = _gameScroll.getViewport().getViewSize();
		// w and h are how far the view extends beyond the visible area. For example, view width
		// 1000 and visible width 600 give w = 400, so x = 200 shows 200..800.
		int w = (viewSize.width - visibleRect.width);
		int h = (viewSize.height - visibleRect.height);
		int x = w / 2;
		int y = h / 2;
		_gameScroll.getViewport().setViewPosition(new Point(x, y));
	}
	
	/**
	 * Finalise la construction de cette vue, une fois que tous les objets
	 * du jeu (moteur et plugins) sont initialisés.
	 */
	public void postInitBuild()
	{
		// Must run after the engine and plugins are initialised. Plugin panels are rebuilt first,
		// then the players list is built, which selects player 0.
		_statusColumn.rebuildPluginsColumn();
		_inventoryZone.postInitBuild();
	}
	
	/**
	 * Met à jour l'affichage du joueur dont c'est le tour.
	 */
	public void updatePlayerCount()
	{
		_inventoryZone.updatePlayerCount();
	}
}
