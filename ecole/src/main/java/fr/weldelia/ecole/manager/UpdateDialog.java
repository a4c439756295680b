package fr.weldelia.ecole.manager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel de mise a jour
 * 
 */
public final class UpdateDialog extends JDialog implements ActionListener, MouseListener {

    private static final long serialVersionUID = 1L;
    
    private XMLConfig _xml;
    private JPanel _mainPanel = new JPanel(new BorderLayout());
    private JButton _updateButton = new JButton("Mettre à jour");
    private JButton _cancelButton = new JButton("Annuler");
    private List<JCheckBox> _listGames = new ArrayList<JCheckBox>();
    private URL _path = null;
    private GameManager _gm;
    private JTextArea _description;
    private double _progress = 0;
    private String[] _jarNames;
    private String[] _descriptions;
    private LoadingDialog _ld;

    /**
     * Creer un panel de mise à jour
     * 
     * @param gameManager
     * @throws IOException
     *             Si une URL n'est pas valide, ou si games.xml ne peut être obtenu ou lu
     */
    public UpdateDialog(final GameManager gameManager)
            throws IOException {
        _path = new URL(System.getProperty("updates.url", "http://updates.example/"));
        setSize(new Dimension(600, 300));
        setTitle("Mise à jour des jeux");
        _xml = new XMLConfig(getFileUpdate(_path.toString() + "games.xml"));
        _gm = gameManager;
        _description = new JTextArea();
        _description.setLineWrap(true);
        _description.setEditable(false);
        gamesToUpdate();

        _updateButton.addActionListener(this);
        _cancelButton.addActionListener(this);
        JPanel button = new JPanel(new FlowLayout());
        button.add(_cancelButton);
        button.add(_updateButton);
        JLabel title = new JLabel("Mise à jour des jeux",
                                SwingConstants.CENTER);
        _mainPanel.add(title, BorderLayout.NORTH);
        _mainPanel.add(button, BorderLayout.SOUTH);
        _mainPanel.add(_description, BorderLayout.CENTER);
        this.add(_mainPanel);
        this._descriptions = _xml.getDescriptions();

        this.setModal(true);
    }

    /**
     * @return un tableau contenant le nom des fichiers .jar
     */
    private String[] getGameNameJar() {
        return _xml.getGamesNamesJars();
    }

    /**
     * Retourne le hash MD5 d'un fichier
     * 
     * @param path
     *            chemin du fichier
     * @return le hash MD5 du fichier (null si l'algorithme MD5 n'est pas disponible)
     * @throws IOException
     *             si la lecture du fichier a echoue
     */
    private String getMD5(final String path) throws IOException {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            return null;
        }
        FileInputStream fis = new FileInputStream(path);
        byte[] dataBytes = new byte[1024];
        int nread = 0;
        while ((nread = fis.read(dataBytes)) != -1) {
            m.update(dataBytes, 0, nread);
        }
        byte[] mdbytes = m.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : mdbytes) {
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        fis.close();
        return sb.toString();
    }

    /**
     * Remplis le panel avec les jeux ou les mises a jour peuvent se faire
     */
    public void gamesToUpdate() {
        String[] names = this._xml.getNames();
        this._jarNames = getGameNameJar();
        String[] versions = this._xml.getVersionsGames();
        Box box = Box.createVerticalBox();
        for (int i = 0; i < names.length; i++) {
            JCheckBox cb = new JCheckBox(names[i]);
            String path = GameManager.PATH_DIRECTORY + "/" + _jarNames[i] + ".jar";
            try {
                String hash = getMD5(path);
                if(hash != null)
                	if (versions[i].equals(hash))
                		cb.setEnabled(false);
            } catch (IOException e) {
            }
            box.add(cb);
            cb.addActionListener(this);
            cb.addMouseListener(this);
            this._listGames.add(cb);
        }
        this._mainPanel.add(box, BorderLayout.WEST);
    }

    /**
     * Affiche la description d'un jeu dans la zone de description
     * 
     * @param jeu
     *            le jeu a afficher
     */
    private void showInformation(final int jeu) {
        this._description.setText(this._descriptions[jeu]);
    }

    /**
     * Contacte le serveur afin de demander un fichier de mise a jour
     * 
     * @param surl
     *            : url du fichier a obtenir
     * @return null si il y a un probleme sinon le corp du fichier demande
     */
    private InputStream getFileUpdate(final String surl) {
        InputStream is = null;
        try {
            URL url = new URL(surl);
            URLConnection urlC = url.openConnection();
            urlC.setUseCaches(false);
            urlC.connect();
            is = urlC.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    public void actionPerformed(final ActionEvent e) {
        if (e.getSource().equals(this._cancelButton)) {
            this.setVisible(false);
        }
        if (e.getSource().equals(this._updateButton)) {
        	_ld = new LoadingDialog(this);
    		_ld.setModal(true);
            _ld.setVisible(true);
            _ld.setAlwaysOnTop(true);
            _ld.setLocationRelativeTo(this);
        }
    }
    
    /**
	 * Telecharge les jeux selectionnes et les sauvegarde dans Games
	 * 
	 */
    public void getUpdate() {
    	int i = 0;
        int nb = 0;
        for (JCheckBox jc : this._listGames) {
            if (jc.isSelected()) {
            	nb++;
            }
        }
        double myPercent;
		for (JCheckBox jc : this._listGames) {
			if (jc.isSelected()) {
					String name = this._jarNames[i];
					InputStream is = getFileUpdate(this._path + name + ".jar");
					FileOutputStream fos;
					File f = new File(GameManager.PATH_DIRECTORY);
					if (!f.exists())  {
						f.mkdirs();
					}
					File target = new File(f, name + ".jar");
					try {
						// Un téléchargement qui n'a pu commencer (is null) est passé comme une cible hors du dossier,
						// avant que le jar en place ne soit ouvert en écriture.
						if (is == null || !isInFolder(f, target)) {
							throw new FileNotFoundException(target.getPath());
						}
						fos = new FileOutputStream(target);
					} catch (FileNotFoundException e) {
							e.printStackTrace();
						continue;
					}

					byte[] buf = new byte[1024];
					try {
						int ret;
						while ((ret = is.read(buf)) != -1) {
							fos.write(buf, 0, ret);
						}
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					myPercent = Math.ceil(100f/nb); //on calcule le pourcentage auquel on souhaite augmenter
					_progress += myPercent; //on l'ajoute au pourcentage global
					majProgress();
			}
			i++;
		}
		// Fini, même sans jeu coché ou avec des jeux passés : la boite de chargement se ferme.
		_progress = 100;
		majProgress();
		_gm.updateListGamesInterface();

	}

    /**
     * Met a jour la boite de chargement dans le thread de Swing : le thread de telechargement est
     * lance par le constructeur de la boite, avant que _ld ne soit affecte.
     */
    private void majProgress() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _ld.majProgress();
            }
        });
    }

    /**
     * Indique si un fichier se trouve dans un dossier donne
     * 
     * @param base
     *            le dossier
     * @param file
     *            le fichier
     * @return true si le fichier est dans le dossier
     */
    private static boolean isInFolder(final File base, final File file) {
        try {
            return file.getCanonicalFile().toPath()
                    .startsWith(base.getCanonicalFile().toPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renvoie la valeur du pourcentage de mise a jour
     * @return le pourcentage
     */
    public int getProgress() {
    	return (int) _progress;
    }
    
    public void mouseClicked(final MouseEvent e) {
    }

    public void mouseEntered(final MouseEvent e) {
        int i = 0;
        for (JCheckBox jc : this._listGames) {
            if (jc.equals(e.getSource())) {
                break;
            }
            i++;
        }
        showInformation(i);
    }

    public void mouseExited(final MouseEvent e) {
    }

    public void mousePressed(final MouseEvent e) {
    }

    public void mouseReleased(final MouseEvent e) {

    }

}
