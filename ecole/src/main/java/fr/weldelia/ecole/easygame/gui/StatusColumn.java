package fr.weldelia.ecole.easygame.gui;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.utils.ImageUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Colonne de statut. Elle se trouve à gauche de la partie graphique.
 * 
 */
public final class StatusColumn extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Used for both the preferred width of the column and the width of the plugin filler.
	 */
	private static final int WIDTH = 180;

	private Game _game;
	private JPanel _pluginsPanel;
	
	private JButton _cancelTurnButton;
	private JButton _endTurnButton;
	private JButton _quitButton;
	
	/**
	 * Constructeur de StatusColumn.
	 *
	 * @param game Référence globale du jeu.
	 *
	 */
	public StatusColumn(Game game)
	{
		_game = game;
		_pluginsPanel = new JPanel();
		setPreferredSize(new Dimension(WIDTH, 100));
		setLayout(new BorderLayout());
		
		Image image = _game.getImage();
		
		if (image != null)
		{
			// The game image is requested at 100 x 100 and centred at the top of the column.
			Image resized = ImageUtils.resizeImage(image, 100, 100);
			JLabel imageLabel = new JLabel(new ImageIcon(resized), SwingConstants.CENTER);
			
			add(imageLabel,BorderLayout.PAGE_START);
		}
		
		// Buttons take PAGE_END and plugins take CENTER, so the plugin area fills the space
		// between the image and the buttons.
		buildGameButtonsPanel();
		buildPluginsColumn();
	}
	
	/**
	 * Reconstruit la zone des plugins.
	 * @see StatusColumn#buildPluginsColumn()
	 */
	public void rebuildPluginsColumn()
	{
		// BorderLayout keeps one component per region, so the old plugin panel is removed before a
		// new one is added to CENTER.
		remove(_pluginsPanel);
		buildPluginsColumn();
	}
	
	/**
	 * Construit la zone des plugins.
	 */
	private void buildPluginsColumn()
	{
		_pluginsPanel = new JPanel();
		_pluginsPanel.setLayout(new BoxLayout(_pluginsPanel, BoxLayout.PAGE_AXIS));
		// Plugin panels are built here at construction, then rebuilt through rebuildPluginsColumn
		// after engine and plugins are initialised.
		int nPlugins = _game.getNbPlugins();

		for (int i = 0; i < nPlugins; i++)
		{
			JPanel component = _game.getPlugin(i).buildUI();

			// BoxLayout ignores the NORTH constraint. Panels stack top to bottom in plugin order,
			// and the trailing filler takes the remaining height.
			_pluginsPanel.add(component, BorderLayout.NORTH);
		}
		
		// make greedy
		_pluginsPanel.add(new Box.Filler(new Dimension(0, 0), new Dimension(WIDTH, 4000), new Dimension(WIDTH, 4000)));		
		add(_pluginsPanel, BorderLayout.CENTER);
	}

	/**
	 * Construit les boutons de fin de tour, annulation de tour et quitter.
	 */
	private void buildGameButtonsPanel()
	{
		JPanel panel = new JPanel();
		// Three rows when the engine allows cancelling, otherwise one row holding only the quit
		// button.
		panel.setLayout(new GridLayout(_game.canCancelTurn() ? 3 : 1, 1));
		
		_cancelTurnButton = new JButton("Annuler le tour");
		_endTurnButton = new JButton("Fin du tour");
		_quitButton = new JButton("Quitter");
		
		// All three buttons get the listener even when two are not shown. setEndOfTurnEnabled
		// still acts on the hidden end-of-turn button.
		_cancelTurnButton.addActionListener(this);
		_endTurnButton.addActionListener(this);
		_quitButton.addActionListener(this);
		
		if (_game.canCancelTurn()) // Si le moteur le permet
		{
			panel.add(_cancelTurnButton);
			panel.add(_endTurnButton);
		}
		panel.add(_quitButton);

		add(panel, BorderLayout.PAGE_END);
	}
	
	/**
	 * Active ou désactive le bouton de fin de tour.
	 *
	 * @param enabled <code>true</code> pour activer le bouton.
	 */
	public void setEndOfTurnEnabled(boolean enabled)
	{
		_endTurnButton.setEnabled(enabled);
	}
	
	/**
	 * Appelé lorsque une action contextuelle est déclenchée sur le panneau de statut.
	 *
	 * @param e L'évenement.
	 *
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The action is chosen by the identity of the source button.
		if (e.getSource().equals(_quitButton))
			_game.closeWindow();
		else if (e.getSource().equals(_endTurnButton))
			_game.submitTurn();
		else if (e.getSource().equals(_cancelTurnButton))
			_game.resetTurn();
		
	}
}
