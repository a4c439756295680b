package fr.weldelia.ecole.easygame.gui;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.state.Inventory;
import fr.weldelia.ecole.easygame.state.Player;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Zone contenant l'inventaire en bas de l'écran ainsi que la liste des
 * joueurs.
 * 
 * @see Inventory
 */
public final class InventoryZone extends JPanel
{
	private static final long serialVersionUID = 1L;
	private Game _game;
	private JPanel _inventoryZone;
	private JPanel _playersZone;
	private JLabel _playerLabel;
	private JList<String> _playersList;
	/**
	 * Null until the first buildInventoryList with a selected player, so getSelectedEntity must
	 * not be called before that.
	 */
	private JList<Entity> _inventoryList = null;
	private EntityListModel _inventoryModel;
	/**
	 * -1 until a player is chosen. While it is negative, buildInventoryList does nothing.
	 */
	private int _currentSelectedPlayer = -1;

	/**
	 * Constructeur de InventoryZone.
	 *
	 * @param game Référence globale du jeu.
	 *
	 */
	public InventoryZone(Game game)
	{
		_game = game;

		// A width of 0 lets BorderLayout stretch the zone horizontally. Only the 120 px height
		// matters.
		setPreferredSize(new Dimension(0, 120));
		setLayout(new BorderLayout());

		_playersZone = new JPanel();
		_inventoryZone = new JPanel();
		_playerLabel = new JLabel("");

		_inventoryZone.setLayout(new BorderLayout());

		add(_playersZone, BorderLayout.LINE_END);
		add(_inventoryZone, BorderLayout.CENTER);

		// The players column keeps a fixed 200 px width at the right edge.
		_playersZone.setPreferredSize(new Dimension(200, 0));
		_playersZone.setLayout(new BorderLayout());
		
		_playersZone.add(new JLabel("Joueurs"), BorderLayout.NORTH);
		_playersZone.add(_playerLabel, BorderLayout.SOUTH);
		
	}

	/**
	 * Ajoute la liste des joueurs à l'affichage.
	 * 
	 * Cette méthode est appelée par GamePane lorsque tous les plugins sont construits.
	 *
	 * @see GamePane#postInitBuild()
	 */
	public void postInitBuild()
	{
		buildPlayersList();
	}
	
	/**
	 * Construit la liste de l'inventaire.
	 * 
	 * Si elle n'existe pas encore, la liste est d'abord créée, puis elle est
	 * remplie avec les entités de l'inventaire du joueur actuellement
	 * sélectionné. La méthode Inventory.updateList() est appelée par cette méthode
	 * afin de faire la conversion en liste des items de l'inventaire,
	 * à travers un objet de type <code>List<Entity></code>.
	 * 
	 * @see Inventory
	 * @see Inventory#updateList(JList, EntityListModel)
	 */
	private void buildInventoryList()
	{
		if (_currentSelectedPlayer < 0)
			return ;
		// The list and its model are created once. Later calls only refresh their content.
		if (_inventoryList == null)
		{
			_inventoryModel = new EntityListModel();
			_inventoryList = new JList<Entity>(_inventoryModel);
			JScrollPane scroller = new JScrollPane(_inventoryList);
			InventoryCellRenderer cellRenderer = new InventoryCellRenderer(_game, this);
			
			_inventoryList.setCellRenderer(cellRenderer);
			_inventoryZone.add(scroller, BorderLayout.CENTER);
			_inventoryList.setLayout(new FlowLayout());
			// Horizontal wrap with a visible row count of -1 lays the entities out in rows that
			// wrap to the available width.
			_inventoryList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
			_inventoryList.setSelectionModel(new ZeroOrOneSelectionListModel(_inventoryList));
			_inventoryList.setVisibleRowCount(-1);
		}

		// The refresh runs later on the event dispatch thread. It reads _currentSelectedPlayer at
		// run time, so queued refreshes all use the latest selection.
		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				// The selected index is saved before the content is replaced and restored after.
				// The same position stays highlighted, even if another entity now occupies it.
				int selected = _inventoryList.getSelectedIndex();
				Inventory inventory = _game.getGameState().getPlayers().get(_currentSelectedPlayer).getInventory();
				// Registers this zone with the inventory being shown as its display.
				inventory.setGui(InventoryZone.this);
				inventory.updateList(_inventoryList, _inventoryModel);
				_inventoryList.revalidate();
				repaint();
				_inventoryList.setSelectedIndex(selected);
			}
		});
	}

	/**
	 * Remplit la liste des joueurs avec les joueurs présents sur la partie.
	 * 
	 * @see InventoryZone#postInitBuild()
	 */
	private void buildPlayersList()
	{
		List<Player> players = _game.getGameState().getPlayers();
		Vector<String> playersName = new Vector<String>();
		
		for (Player player : players)
			playersName.add(player.getNickname());
		
		// A player's position in this list equals its position in getPlayers().
		_playersList = new JList<String>(playersName);
		JScrollPane scroller = new JScrollPane(_playersList);
		_playersZone.add(scroller, BorderLayout.CENTER);
		_playersList.addListSelectionListener(new ListSelectionListener()
		{

			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Intermediate events are skipped. The first selected index inside the changed
				// range drives the view.
				if (e.getValueIsAdjusting())
					return ;
				int start = e.getFirstIndex();
				int end = e.getLastIndex();
				
				for (int i = start; i <= end; i++)
				{
					if (_playersList.isSelectedIndex(i))
					{
						updateInventoryView(i);
						return ;
					}
				}
			}
			
		});
		// The listener is registered on the JList, so it keeps receiving events after the
		// selection model is replaced.
		_playersList.setSelectionModel(new MonoSelectionListModel<String>(_playersList));
		// Shows the first player's inventory once the list is built.
		updateInventoryView(0);
	}
	
	/**
	 * Met à jour l'affichage du joueur dont c'est le tour.
	 */
	public void updatePlayerCount()
	{
		Player currentPlayer = _game.getGameState().getCurrentPlayer();
		
		if (currentPlayer == null)
			return ;
		
		// The player id serves both for the local-player test and, in updateInventoryView, as the
		// list index, so ids must match positions in getPlayers().
		int currentPlayerIndex = currentPlayer.getId();		
		
		if (_game.getLocalPlayerId() == currentPlayerIndex)
			_playerLabel.setText("À vous (" + currentPlayer.getNickname() + ") de jouer !");
		else
			_playerLabel.setText(currentPlayer.getNickname() + " joue...");
	}

	/**
	 * Affiche l'inventaire du joueur dont c'est le tour.
	 */
	public void updateInventoryView()
	{
		if (_game.getGameState().getCurrentPlayer() == null)
			return ;
		updateInventoryView(_game.getGameState().getCurrentPlayer().getId());
	}
	
	/**
	 * Met à jour la vue lorsque la sélection du joueur est modifiée.
	 * 
	 * L'inventaire affiché est alors celui de nPlayer.
	 *
	 * @param nPlayer Index du joueur à partir duquel on veut afficher l'inventaire.
	 */
	public void updateInventoryView(int nPlayer)
	{
		// Does nothing before postInitBuild has built the players list.
		if (_playersList == null)
			return ;
		_currentSelectedPlayer = nPlayer;
		// Changing the selection fires the listener, which re-enters with the same index. The
		// second setSelectedIndex changes nothing, so recursion stops, but the refresh may be
		// queued twice.
		_playersList.setSelectedIndex(_currentSelectedPlayer);		
		buildInventoryList();
	}
	
	/**
	 * Indique le joueur actuellement sélectionné dans la liste des joueurs.
	 *
	 * @return Index du joueur sélectionné, -1 si aucun.
	 */
	public int getSelectedPlayer()
	{
		return _currentSelectedPlayer;
	}
	
	/**
	 * Indique l'entité actuellement sélectionnée dans la liste d'inventaire.
	 *
	 * @return Entité sélectionnée dans la liste d'inventaire.
	 */
	public Entity getSelectedEntity()
	{
		return _inventoryList.getSelectedValue();
	}
}
