/*
 * Shows a modal dialog for joining a hosted game, asking for an IP address, a port and a nickname.
 * Play refuses an empty nickname, then passes all three values to the manager's
 * launchGameAsClient. On success the dialog hides; on failure an error message is shown and the
 * dialog stays open for another try.
 */
package fr.weldelia.ecole.manager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Panel demandant l'ip, le port et le pseudo de l'utilisateur
 * lorsqu'il souhaite rejoindre une partie
 *
 */
public final class JoinPanel extends PlayPanel  implements ActionListener {
	private static final long serialVersionUID = 1L;
	private InfoGame _infoGame;
	private JTextField _ip = new JTextField(12);
	private JTextField _nickname = new JTextField(12);
	private JSpinner _port = new JSpinner(
			new SpinnerNumberModel(4545, 1025, 65534, 1));
	private JButton _play = new JButton("Jouer");
	
	public JoinPanel(GameManager manager, InfoGame infoGame) {
		super(manager);
		_infoGame = infoGame;
		_play.addActionListener(this);
		// chreation du panel ip / port
		GridLayout grid = new GridLayout(3,1,12,1);
		JPanel textPane = new JPanel();
		textPane.setLayout(grid);
		
		// panel main
		super.getMainPanel().setBorder(BorderFactory.createLineBorder(Color.black));
		
		_ip.setPreferredSize(new Dimension(200,30));
		_port.setPreferredSize(new Dimension(185,30));
		_nickname.setPreferredSize(new Dimension(170,30));
		
		JLabel ji = new JLabel("IP :");
		textPane.add(ji,BorderLayout.WEST);
		textPane.add(_ip,BorderLayout.CENTER);
		JLabel jp = new JLabel("Port :");
		textPane.add(jp,BorderLayout.WEST);
		textPane.add(_port,BorderLayout.CENTER);
		JLabel jn = new JLabel("Pseudo :");
		textPane.add(jn,BorderLayout.WEST);
		textPane.add(_nickname,BorderLayout.CENTER);
		
		textPane.setBorder(BorderFactory.createLoweredBevelBorder());
		ji.setHorizontalAlignment(JLabel.RIGHT);
		jp.setHorizontalAlignment(JLabel.RIGHT);
		jn.setHorizontalAlignment(JLabel.RIGHT);
		
		super.getSouthPanel().add(_play);
		super.getMainPanel().add(textPane);

		setTitle("Rejoindre partie de " + _infoGame.getName());
		pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (e.getSource().equals(_play)) {
			// Only the nickname is checked here; the IP text is passed on as typed.
			if (_nickname.getText().isEmpty()) {
				_nickname.grabFocus();
				return;
			}
			int port = (Integer) _port.getValue();
			// A true result hides the dialog; false leaves it open and shows the error.
			if(super.getManager().launchGameAsClient(_infoGame, _ip.getText(),
					port, _nickname.getText()))
				this.setVisible(false);
			else JOptionPane.showMessageDialog(null, "Aucun serveur de jeu trouvé à la destination renseignée.", "Alert", JOptionPane.ERROR_MESSAGE);
		}
	}
}
