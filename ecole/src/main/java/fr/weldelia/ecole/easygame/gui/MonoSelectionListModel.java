package fr.weldelia.ecole.easygame.gui;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;

/**
 * Classe permettant de limiter le nombre de sélection à un élément dans la liste.
 * 
 * @param <E> Type des éléments de la liste.
 * 
 */
final public class MonoSelectionListModel<E> extends DefaultListSelectionModel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Once an item is selected, exactly one stays selected: ranges are collapsed, additions
	 * refused and removals ignored.
	 */
	private JList<E> _list;
	
	/**
	 * Constructeur de MonoSelectionListModel.
	 *
	 * @param list Liste contenant potentiellement plusieurs sélections.
	 *
	 */
	public MonoSelectionListModel(JList<E> list)
	{
		super();
		_list = list;
	}
	
	/** 
	 * Définit la sélection.
	 *
	 * @param index0 Index du premier élément.
	 *
	 * @param index1 Index du dernier élément.
	 *
	 * @see DefaultListSelectionModel#setSelectionInterval(int, int)
	 */
	@Override
	public void setSelectionInterval(int index0, int index1)
	{
		// A range is collapsed to its first index, whichever way it goes. For example, (2, 5) becomes
		// (2, 2) and (5, 2) becomes (5, 5).
		if (index1 != index0)
			index1 = index0;
		super.setSelectionInterval(index0, index1);
	}
	
	/** 
	 * Ajoute un élément à la sélection.
	 *
	 * @param index0 Index du premier élément.
	 *
	 * @param index1 Index du dernier élément.
	 *
	 * @see DefaultListSelectionModel#addSelectionInterval(int, int)
	 */
	@Override
	public void addSelectionInterval(int index0, int index1)
	{
		/* Un élément est déjà sélectionné : on n'en ajoute pas d'autre. */
		if (_list.getSelectedIndices().length >= 1)
			return ;
		// Reached only when nothing is selected yet; the range is cut to its first index.
		super.addSelectionInterval(index0, index0);
	}
	
	/** 
	 * Ignore la suppression : un élément reste toujours sélectionné.
	 *
	 * @param index0 Index du premier élément.
	 *
	 * @param index1 Index du dernier élément.
	 *
	 * @see DefaultListSelectionModel#removeSelectionInterval(int, int)
	 */
	@Override
	public void removeSelectionInterval(int index0, int index1)
	{
	}
}
