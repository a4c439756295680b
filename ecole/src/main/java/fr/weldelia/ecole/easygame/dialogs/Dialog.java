package fr.weldelia.ecole.easygame.dialogs;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Boîte de dialogue.
 * Les boîte de dialogues sont utilisées dans la méthode computeScores des moteurs des jeux.
 * Il faut les générer pour affichage :
 * 
 * <code>
 *  Dialog d = new Dialog("Résultats finaux :", "");
 * 	d.addLine("Joueur 1 : ", "0");
 * 	d.addLine("Joueur 2 : ", "50");
 * <br>
 * 	// Affichage
 * 	d.display();
 * </code>
 * 
 * @see Engine#computeScores()
 */
public final class Dialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private List<JPanel> _linePanels;

	/**
	 * Constructeur de la boîte de dialogue.
	 * 
	 * @param dialogTitle Titre de la boîte de dialogue.
	 * @param dialogMessage Message général d'affichage.
	 */
	public Dialog(String dialogTitle, String dialogMessage)
	{
		_linePanels = new ArrayList<JPanel>();
		setTitle(dialogTitle);
		setModal(true);

		// An empty message adds no header row, so the dialog holds only the lines from addLine. A
		// null message throws here, because isEmpty is called on it.
		if (!dialogMessage.isEmpty())
		{
			JPanel linePanel = new JPanel();
			JLabel leftLabel = new JLabel(dialogMessage);
			linePanel.add(leftLabel);
			_linePanels.add(linePanel);
		}
	}

	/**
	 * Ajoute une ligne à la boîte de dialogue.
	 *
	 * @param leftText Texte de la cellule de gauche
	 * @param rightText Texte de la cellule de droite
	 */
	public void addLine(String leftText, String rightText)
	{
		JPanel linePanel = new JPanel(new GridLayout(1, 2));
		JLabel leftLabel = new JLabel(leftText);
		JLabel rightLabel = new JLabel(rightText);

		linePanel.add(leftLabel);
		linePanel.add(rightLabel);

		_linePanels.add(linePanel);
	}

	/**
	 * Affiche la boîte de dialogue.
	 */
	public void display()
	{
		// One grid row per collected panel, in insertion order: the header first if there is one,
		// then each addLine call.
		JPanel dialogPane = new JPanel(new GridLayout(_linePanels.size(), 1));
		for (JPanel panel : _linePanels)
			dialogPane.add(panel);
		add(dialogPane);
		pack();
		// Adds a 50 px horizontal and 10 px vertical margin to the packed size. For example, a
		// packed 200x80 becomes 250x90.
		setSize(getWidth() + 50, getHeight() + 10);
		setLocationRelativeTo(null);
		// The dialog is modal, so this call blocks until the dialog is closed.
		setVisible(true);
	}
}
