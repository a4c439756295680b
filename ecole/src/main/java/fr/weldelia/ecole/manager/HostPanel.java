/*
 * Shows a modal dialog for hosting a game: the user picks a listening port, a player count within
 * the game's minimum and maximum, and for each player a choice of IA, Local (with a nickname) or
 * Distant. builder lays out the dialog once. buildRadioButtons fills _centerCenter with one row
 * per player and keeps _players in the same row order. Changing the count spinner rebuilds every
 * row. On Play, getPlayers turns the selected choices into a name list, which goes with the port
 * to the manager's launchGameAsServer.
 */
package fr.weldelia.ecole.manager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel servant a choisir le nombre de joueurs et
 * leur nature
 * 
 */
public final class HostPanel extends PlayPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private InfoGame _infogame;
	private JLabel _labelport = new JLabel("Port");
	/**
	 * The spinner starts at 4545 and accepts values from 1025 to 65534 in steps of 1.
	 */
	private JSpinner _port = new JSpinner(
			new SpinnerNumberModel(4545, 1025, 65534, 1));
	private JPanel _labelField = new JPanel();
	private JPanel _textField = new JPanel();
	private JPanel _north = new JPanel();
	private JPanel _center = new JPanel();
	private JPanel _centerNorth = new JPanel();
	private JPanel _centerCenter = new JPanel();
	private JButton _play = new JButton("Jouer");
	private JSpinner _numberPlayer;
	private JLabel _labelPlayer = new JLabel("Nombre de joueurs");
	/**
	 * Holds one group per player row, in display order; buildRadioButtons clears and refills it,
	 * and getPlayers reads it.
	 */
	private List<ButtonGroup> _players = new ArrayList<ButtonGroup>();
	/**
	 * Kept as a field so buildRadioButtons can set the row count to the current player count.
	 */
	private GridLayout _gr;

	public HostPanel(GameManager gManager, InfoGame infogame) {
		super(gManager);
		_play.addActionListener(this);
		_infogame = infogame;
		// builder must run before pack so the dialog is sized around all of its components.
		builder();
		setTitle("Héberger partie de " + _infogame.getName());
		pack();
	}

	public void builder() {
		_gr = new GridLayout(_infogame.getMinPlayer(), 3);
		_centerCenter.setLayout(_gr);
		// Value, minimum and maximum come from the game, so every nb passed to buildRadioButtons
		// stays in range; with a minimum of 2 and a maximum of 4, only 2, 3 and 4 can be chosen.
		SpinnerNumberModel numberModel = new SpinnerNumberModel(_infogame.getMinPlayer(), 
				_infogame.getMinPlayer(),_infogame.getMaxPlayer(), 1);

		_numberPlayer = new JSpinner(numberModel);
		((JSpinner.DefaultEditor) _numberPlayer.getEditor())
				.getTextField().setColumns(2);

		final ChangeListener numberChangeListener = new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				int nb = (Integer) _numberPlayer.getValue();
				// Every row is removed and nb fresh rows are built, so choices and nicknames typed
				// before the change are lost; revalidate then lays out the new rows.
				_centerCenter.removeAll();
				buildRadioButtons(nb);
				_centerCenter.revalidate();
			}
		};

		// add components to panels
		_centerNorth.add(_labelPlayer);
		_centerNorth.add(_numberPlayer);
		_center.setLayout(new BorderLayout());
		_center.add(_centerNorth, BorderLayout.NORTH);
		// The first rows are built before the listener is attached, so this call is the only one
		// that runs during construction.
		buildRadioButtons(_infogame.getMinPlayer());
		_numberPlayer.addChangeListener(numberChangeListener);
		// add box to stock text/field
		_labelField.setLayout(new BoxLayout(_labelField, BoxLayout.Y_AXIS));
		_textField.setLayout(new BoxLayout(_textField, BoxLayout.Y_AXIS));
		// PANE SOUTH
		super.getSouthPanel().add(_play);
		// PANE NORTH
		_labelport.setLabelFor(_port);
		_port.setPreferredSize(new Dimension(200, 30));
		_labelField.add(_labelport);
		_textField.add(_port);
		_north.add(_labelField);
		_north.add(_textField);
		super.getMainPanel().add(_north, BorderLayout.NORTH);
		// PANE CENTER
		super.getMainPanel().add(_center, BorderLayout.CENTER);

		// Rows scroll vertically only, so a large player count does not widen the dialog beyond
		// its preferred size.
		JScrollPane pane = new JScrollPane(_centerCenter);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.getVerticalScrollBar().setUnitIncrement(16);
		pane.setPreferredSize(new Dimension(330, 200));
		_center.add(pane, BorderLayout.SOUTH);

	}

	/**
	 * Construit les 3 differents choix de la nature des joueurs
	 * 
	 * @param nb
	 *            : nombre de joueurs
	 */
	public void buildRadioButtons(final int nb) {

		// With a nonzero row count, GridLayout derives the column count from the number of
		// components, so nb panels are laid out one per row.
		_gr.setRows(nb);
		// Keeps _players in step with the new rows; the caller must already have emptied
		// _centerCenter, as stateChanged does.
		_players.clear();

		for (int i = 0; i < nb; i++) {
			final ButtonGroup btnGroup = new ButtonGroup();
			final JRadioButton radio1 = new JRadioButton("IA");
			final JRadioButton radio2 = new JRadioButton("Local");
			final JTextField nickname = new JTextField(8);
			final JRadioButton radio3 = new JRadioButton("Distant");
			// Local starts selected, so each row has a selection and its nickname field starts
			// enabled.
			radio2.setSelected(true);
			final JPanel pane = new JPanel();

			pane.setLayout(new FlowLayout());

			pane.add(radio1);
			pane.add(radio2);
			pane.add(nickname);
			pane.add(radio3);
			_centerCenter.add(pane);

			btnGroup.add(radio1);
			btnGroup.add(radio2);
			btnGroup.add(radio3);
			_players.add(btnGroup);
			// hasAI is asked once per row; InfoGame caches the loaded game, so only the first call
			// loads the jar.
			if (!_infogame.hasAI())
				radio1.setEnabled(false);
			// Lets getPlayers find the nickname field from the button alone, since a ButtonGroup
			// holds only buttons.
			radio2.putClientProperty("nickname", nickname);
			radio2.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if(radio2.isSelected())
						nickname.setEnabled(true);
					else
						nickname.setEnabled(false);
				}
			});
		}
	}


	/**
	 * Renvoie le nom (pseudo) des joueurs selon leur type Si c'est une IA ou une
	 * personne a distance, renvoie juste le texte du bouton, sinon va chercher
	 * dans le JTextField associe au bouton le pseudo du joueur
	 * @return List des noms de joueurs
	 */
	public List<String> getPlayers() {
		// For each group, the selected button gives IA or Distant as its own text, and Local gives
		// the nickname typed beside it. For example, the rows IA, Local "Bob", Distant give ["IA",
		// "Bob", "Distant"].
		List<String> list = new LinkedList<String>();

		for (ButtonGroup bg : _players) {
			Enumeration<AbstractButton> data = bg.getElements();

			while (data.hasMoreElements()) {
				AbstractButton b = data.nextElement();

				if (b.isSelected()) {
					if (b.getText().equals("Local")) {
						JTextField nickname = (JTextField) b
								.getClientProperty("nickname");
						// One empty nickname rejects the whole list: the field gets focus and null
						// tells the caller not to launch.
						if (nickname.getText().isEmpty()) {
							nickname.grabFocus();
							return null;
						}
						list.add(nickname.getText());
						break;
					}
					list.add(b.getText());
					break;
				}
			}
		}
		return list;

	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		// The parent call handles Cancel; a null list or a failed launch leaves the dialog open.
		if (e.getSource().equals(_play)) {
			int port = (Integer) _port.getValue();
			List<String> players = getPlayers();
			if(players != null)
				if(super.getManager().launchGameAsServer(_infogame,
						port, players))
					this.setVisible(false);
		} 
	}
}
