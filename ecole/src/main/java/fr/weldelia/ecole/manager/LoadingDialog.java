package fr.weldelia.ecole.manager;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * 
 *         Boite de dialogue qui affiche une barre de progression durant les
 *         mises a jours
 */
public final class LoadingDialog extends JDialog implements Runnable {
	
    private static final long serialVersionUID = 1L;
    private JProgressBar _progressBar;
    private UpdateDialog _up;


    /**
     * cree une boite de dialogue avec une barre de progression
     */
    public LoadingDialog(final UpdateDialog up) {
        _up = up;
        this.setTitle("Chargement");

        _progressBar = new JProgressBar();
        _progressBar.setValue(0);
        _progressBar.setStringPainted(true);
        TitledBorder border = BorderFactory.createTitledBorder("Téléchargement");
        _progressBar.setBorder(border);

        this.add(_progressBar, BorderLayout.NORTH);
        this.setResizable(false);
        this.setSize(300, 100);
        runUpdate();
    }

    /**
	 * Met a jour la valeur de la progressBar
	 * 
	 * @param val
	 *            percent : Int valeur de la progressBar
	 */
    private void updateBar(final int val) {
        this._progressBar.setValue(val);
    }
    
    private void runUpdate() {
        new Thread(this).start();
    }

    public void run() {
       update();
    }
    
    private void update() {
        _up.getUpdate();  
    }
    
    
    /**
     * Definit la progression de la progressBar a partir de l'objet
     * UpdateDialog
     */
    public void majProgress() {
    	if (SwingUtilities.isEventDispatchThread()) {
    		if (_up.getProgress() >= 100) {
    			this.setModal(false);
    			this.setAlwaysOnTop(false);
        		this.setVisible(false);
        		_up.setVisible(false);
            }
    		updateBar(_up.getProgress());
    	} else {
    		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
					majProgress();
				}
			});
    	}
    }

}
