package fr.weldelia.ecole.manager;

import fr.weldelia.ecole.easygame.LaunchableGame;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Donnée sur un jeu
 * 
 * 
 */
public final class InfoGame {
	private String _name;
	private String _description;
	private Image _image;
	private int _minPlayer;
	private int _maxPlayer;
	private String _url;
	private String _jarName;
	private LaunchableGame _launchable;
	private ClassLoader _loader;

	/**
	 * Permet d'instancier un jeu
	 * @param xml un objet XmlConfig pour ce jeu
	 * @param jarName le nom du jar du jeu
	 *        (tel que le définit le xml)
	 * @param bi l'image associé au jeu
	 */
	public InfoGame(XMLConfig xml, String jarName, final Image bi) {
		_jarName = jarName;
		_image = bi;
		_name = xml.getName();
		_description = xml.getDescription();
		if (_description == null)
			_description = "";
		_minPlayer = Integer.parseInt(xml.getMinPlayer());
		_maxPlayer = Integer.parseInt(xml.getMaxPlayer());
		_url = xml.getURL();
	}
	
	/**
	 * Accesseur du nom du jeu
	 * @return nom du jeu
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Accesseur de la description du jeu
	 * @return description du jeu
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * Accesseur du nombre min de joueurs
	 * @return nombre min de joueurs
	 */
	public int getMinPlayer() {
		return _minPlayer;
	}

	/**
	 * Accesseur du nombre max de joueurs
	 * @return nombre max de joueurs
	 */
	public int getMaxPlayer() {
		return _maxPlayer;
	}

	/**
	 * Teste si le jeu dispose d'une IA (instancie le jeu !)
	 * @return true si une IA est disponible pour ce jeu
	 */
	public boolean hasAI() {
		try {
			return getGameInstance().getAvailableAIs().size()>0;
		} catch (InstantiationException | IllegalAccessException
				| ClassNotFoundException | IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Retourne l'url du site internet du jeu
	 * @return l'url au format string
	 */
	public String getUrl() {
		return _url;
	}
	
	/**
	 * Accesseur de l'image associé au jeu
	 * @return image
	 */
	public Image getImage() {
		return _image;
	}
	
	/**
	 * Instancie le jeu (chargement dynamique du jar)
	 * @return objet LaunchableGame qui contient le jeu
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public LaunchableGame getGameInstance() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException {
		if(_launchable != null)
			return _launchable;
		File file = new File(GameManager.PATH_DIRECTORY + "/" + _jarName);
		if(_loader == null)
			_loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, this.getClass().getClassLoader());
		
		Class<? extends LaunchableGame> c = null;
		JarFile jarFile = new JarFile(file.getAbsolutePath());
		Enumeration<JarEntry> e = jarFile.entries();
        while (e.hasMoreElements()) {
            JarEntry je = e.nextElement();
            String name = je.toString();
            if (!name.endsWith(".class"))
                continue;            
            String className = name.substring(0, name.length() - ".class".length()).replace("/", ".");
            @SuppressWarnings("unchecked")
			Class<? extends LaunchableGame> c2 = (Class<? extends LaunchableGame>) Class.forName(className, true, _loader);
            
            Class<?> sc = c2.getSuperclass();
            while(sc != null && sc != LaunchableGame.class)
            	sc = sc.getSuperclass();
            if(sc != null)
            	c = c2;
        }
        jarFile.close();
        assert(c != null);
		_launchable = c.newInstance();
		return _launchable;
	}

	/**
	 * retourne le classLoader correspondant a ce jeu
	 * (null tant que le jeu n'a pas été instancié)
	 * @return ClassLoader pour le jeu
	 */
	public ClassLoader getLoader() {
		return _loader;
	}
}
