package fr.weldelia.ecole.easygame.gui;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;

/**
 * Classe permettant de limiter le nombre de sélection à zéro ou un élément dans
 * la liste.
 * 
 * @see MonoSelectionListModel
 * 
 */
final public class ZeroOrOneSelectionListModel extends DefaultListSelectionModel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Like MonoSelectionListModel, but removal is not overridden, so the selection can also be
	 * cleared.
	 */
	private JList<?> _list;

	/**
	 * Constructeur de ZeroOrOneSelectionListModel.
	 *
	 * @param list Liste contenant potentiellement plusieurs sélections.
	 *
	 */
	public ZeroOrOneSelectionListModel(JList<?> list)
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
		// A range collapses to its first index, whichever way it goes. For example, (1, 4) becomes (1, 1)
		// and (4, 1) becomes (4, 4).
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
		// Reached only when nothing is selected; the range is cut to its first index, so at most one
		// item is ever selected.
		super.addSelectionInterval(index0, index0);
	}
}
