package fr.weldelia.ecole.manager;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class MiniBrowser extends JFrame {

	private static final long serialVersionUID = 1L;
	private InfoGame _current;
	private JEditorPane _jep;
	
	/**
	 * Permet d'afficher le site d'un jeu, dans un JEditorPane
	 * si le navigateur du systeme ne peut pas etre utilise
	 * 
	 * @param infoGame jeu dont le site est a afficher
	 */
	public MiniBrowser(InfoGame infoGame){
		_current = infoGame;
		goToWebSite();
	}
	
	private void buildInterface(){
		_jep = new JEditorPane();
		_jep.setEditable(false);
		JScrollPane jscroll = new JScrollPane(_jep);
		//HTML lecteur pour l'utilisation des liens
		ActivatedHyperlinkListener ahl = new ActivatedHyperlinkListener(_jep);
		_jep.addHyperlinkListener(ahl);
		this.add(jscroll);

		this.setSize(512, 342);
		this.setVisible(true);
	}

	/**
	 * lance le navigateur
	 */
	public final void goToWebSite() {
		String url = _current.getUrl();
		if (Desktop.isDesktopSupported()) {// la lecture est supportee
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.browse(new URI(url));
			} catch (IOException | URISyntaxException | UnsupportedOperationException e) {
				try{
					buildInterface();
					_jep.setPage(url);
				}catch (IOException ex){
					_jep.setContentType("text/html");
					_jep.setText("<html>L'adresse n'est pas valide</html>");
				}
			}
		} else {
			Runtime runtime = Runtime.getRuntime();
			try {// Utilise le lecteur du systeme
				runtime.exec(new String[] {"xdg-open", url});
			} catch (IOException e) {
				try{
					buildInterface();
					_jep.setPage(url);
				}catch (IOException ex){
					_jep.setContentType("text/html");
					_jep.setText("<html>L'adresse n'est pas valide</html>");
				}
			}
		}
	}

}
