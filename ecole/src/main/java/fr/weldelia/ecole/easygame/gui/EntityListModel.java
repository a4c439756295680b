package fr.weldelia.ecole.easygame.gui;

import fr.weldelia.ecole.easygame.state.Entity;

import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Modèle pour l'affichage des éléments dans JList.
 *
 * @see Inventory#updateList(JList, EntityListModel)
 */
public final class EntityListModel extends DefaultListModel<Entity>
{
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setList is called. Until then the size is 0 and every element is null. The
	 * list is held by reference, and setList fires no change event.
	 */
	private List<Entity> _list = null;

	/** 
	 * Retourne l'Entity correspondant à l'index dans la liste.
	 *
	 * @return L'Entity. <code>null</code> si l'index n'existe pas.
	 *
	 * @see DefaultListModel#getElementAt(int)
	 */
	@Override
	public Entity getElementAt(int index)
	{
		if (_list == null)
			return null;
		// Only indexes at or past the end return null. A negative index is passed straight to
		// _list.get.
		if (index >= getSize())
			return null;
		return _list.get(index);
	}

	/** 
	 * Retourne la taille actuelle de la liste.
	 *
	 * @return La taille actuelle de la liste.
	 *
	 * @see DefaultListModel#getSize()
	 */
	@Override
	public int getSize()
	{
		if (_list == null)
			return 0;
		return _list.size();
	}

	/**
	 * Met à jour la liste avec la liste d'Entity donnée.
	 *
	 * @param list Liste d'Entity à afficher.
	 */
	public void setList(List<Entity> list)
	{
		_list = list;
	}
}
