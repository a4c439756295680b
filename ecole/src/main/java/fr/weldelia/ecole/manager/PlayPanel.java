/*
 * Gives the game-launch dialogs a shared modal, non-resizable frame whose main panel holds a south
 * button row with Cancel. Subclasses add their own fields to getMainPanel and buttons to
 * getSouthPanel. Their actionPerformed calls this one first so that Cancel hides the dialog.
 */
package fr.weldelia.ecole.manager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Panel de base des fenetres de lancement de partie
 * 
 */
public abstract class PlayPanel extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;
    private GameManager _manager;
    private JPanel _mainPanel = new JPanel(new BorderLayout());
    private JButton _cancel = new JButton("Annuler");
    private JPanel _south = new JPanel();

    /**
     * Creation d'un panel
     * 
     * @param gManager
     */
    public PlayPanel(final GameManager gManager) {
        _manager = gManager;
        _cancel.addActionListener(this);
        _south.add(_cancel);

        _mainPanel.add(_south, BorderLayout.SOUTH);
        setResizable(false);
        add(_mainPanel);
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
        // hidden by Cancel or by a successful launch.
        setModal(true);
    }

    protected final JPanel getMainPanel() {
        return _mainPanel;
    }

    protected final JPanel getSouthPanel() {
        return _south;
    }

    protected final GameManager getManager() {
        return _manager;
    }

    /**
     * Only Cancel is handled here; subclasses compare the event source against their own buttons.
     */
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource().equals(_cancel))
            setVisible(false);
    }

}
