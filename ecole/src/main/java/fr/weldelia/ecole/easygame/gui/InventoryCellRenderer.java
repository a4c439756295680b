package fr.weldelia.ecole.easygame.gui;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.state.GameState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Cette classe est utilisée par l'objet <code>Inventory</code>.
 * Elle permet l'affichage correct du rendu d'une entité dans une JList.
 * 
 */
public final class InventoryCellRenderer extends JLabel implements ListCellRenderer<Entity>
{
	private static final long serialVersionUID = 1L;
	/**
	 * One label instance renders every cell. Each call only replaces the icon, and no text is ever
	 * set.
	 */
	private Game _game;
	private InventoryZone _inventoryZone;
	
	
	/**
	 * Constructeur de la classe <code>InventoryCellRenderer</code>.
	 *
	 * @param game Référence sur l'objet de type <code>Game</code>.
	 * @param inventoryZone Référence sur l'objet de l'interface graphique de l'inventaire.
	 *
	 */
	public InventoryCellRenderer(Game game, InventoryZone inventoryZone)
	{
		_game = game;
		_inventoryZone = inventoryZone;
	}
	
	/**
	 * Cette méthode est appelée par Swing afin d'obtenir le composant de rendu. 
	 * Elle configure le composant de rendu approprié ('this') ainsi que son icône pour qu'elle
	 * s'affiche correctement avec le comportement souhaité (cellule sélectionnée, etc...).
	 * 
	 * @param list La vue de la liste pour le rendu.
	 * 
	 * @param value La valeur de la cellule à rendre.
	 * 
	 * @param index La position de la cellule de la liste.
	 * 
	 * @param isSelected Indique si cette cellule est sélectionnée.
	 * 
	 * @param cellHasFocus Indique si cette cellule a le focus.
	 * 
	 * @return Le composant de rendu, i.e. 'this' correctement configuré.
	 * 
	 * 
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public JComponent getListCellRendererComponent(JList<? extends Entity> list, Entity value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		// A new icon is created per call, capturing this cell's entity and selection state at
		// render time.
		setIcon(new InventoryEntityIcon(value, isSelected));
		return this;
	}
	
	/**
	 * Icône utilisée par la liste de l'inventaire pour le rendu personnalisé.
	 * 
	 * @see InventoryCellRenderer
	 * 
	 */
	public final class InventoryEntityIcon implements Icon
	{
		private Entity _entity;
		private boolean _selected;
		
		/**
		 * Constructeur de InventoryEntityIcon.
		 *
		 * @param entity Entité à afficher.
		 * @param selected Indique si l'entité est sélectionnée. Si c'est le cas,
		 * un cadre noir est dessiné autour.
		 *
		 */
		public InventoryEntityIcon(Entity entity, boolean selected)
		{
			_entity = entity;
			_selected = selected;
		}
		
		/** Retourne la hauteur de l'icône.
		 * 
		 * @return La hauteur de l'icône.
		 * 
		 * @see javax.swing.Icon#getIconHeight()
		 */
	     @Override
	     public int getIconHeight()
	     {
	         // Read from the game on every call, so a change to the inventory entity size applies
	         // at the next layout.
	         return _game.getInventoryEntitySize().height;
	     }

	     /** Retourne la largeur de l'icône.
	      * 
	      * @return La largeur de l'icône.
	      * 
	      * @see javax.swing.Icon#getIconWidth()
	      */
	     @Override
	     public int getIconWidth()
	     {
	         return _game.getInventoryEntitySize().width;
	     }
	     
	     /** Rend l'icône.
	      * Appelle les méthodes drawInventory des entités pour dessiner l'icône.
	      * 
	      * @param comp Composant dont cette icône fait partie.
	      *
	      * @param g Contexte graphique à utiliser pour rendre l'icône.
	      *
	      * @param x L'axe des X du coin supérieur gauche pour le rendu, en coordonnées systèmes.
	      * 
	      * @param y L'axe des Y du coin supérieur gauche pour le rendu, en coordonnées systèmes.
	      * 
	      * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	      * 
	      * @see Entity#drawInventory(Graphics, boolean)
	      */
	     @Override
	     public void paintIcon(Component comp, Graphics g, int x, int y)
	     {
	         GameState gameState = _game.getGameState();
	         Dimension cellSize = _game.getInventoryEntitySize();
	         // Details are drawn when the state shows all inventories, or when the inventory shown
	         // belongs to the local player. The comparison uses the selected list index against
	         // the local player id.
	         boolean drawDetails = (gameState.getDisplayAllInventory() || _game.getLocalPlayerId() == _inventoryZone.getSelectedPlayer());
	        
	         // The model returns null for an out-of-range index. Such a cell draws nothing, not
	         // even the selection frame.
	         if (_entity == null)
	        	 return;
	         
	         // The x and y arguments are not applied. Both the entity and the frame draw from the
	         // origin of g.
	         _entity.drawInventory(g, drawDetails);
	         
	         if (_selected)
	         {
	        	 g.setColor(new Color(0, 0, 0));
	        	 // Four nested 1 px rectangles form a 4 px frame inside the cell. For a 64x64
	        	 // cell, the outermost is at 0,0 with size 63x63 and the innermost at 3,3 with
	        	 // size 57x57.
	        	 for (int i = 0 ; i < 4 ; ++i)
	        		 g.drawRect(i, i, cellSize.width - 1 - i * 2, cellSize.height - 1 - i * 2);
	         }
	     }
	}
}
