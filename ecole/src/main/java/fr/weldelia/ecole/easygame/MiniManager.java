package fr.weldelia.ecole.easygame;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Le lanceur, contient différentes méthodes pour lancer ce que l'on veut selon les besoins.<br>
 * <br>
 * 
 * <br>
 * 
 *
 * @see LaunchableGame
 */
public final class MiniManager {
	
	/**
	 * Le constructeur est privé.<br>
	 * Elle ne prend pas d'argument (toutes les méthodes de cette classe sont static).
	 */
	private MiniManager() {
		// We can't instanciate it.
	}
	
	/**
	 * Receveur des clients.<br>
	 * Initie toutes les prises de contact avec les clients extérieurs.<br>
	 * Fournit un host de thread du programme.
	 * 
	 * @param launchable
	 * 			La version launchable utilisée.
	 * @param port
	 * 			Le port d'écoute du host.
	 * @param nbPlayers
	 * 			Le nombre de joueurs escomptés.
	 */
	private static void host(final LaunchableGame launchable, final int port, final int nbPlayers) {
		final Server server = new Server(port, launchable, nbPlayers, null);
		if (server.tryBind()) {
			server.start();
		} else {
			// Port déjà pris (l'erreur est affichée) : comme toute erreur de lancement, on quitte.
			System.exit(1);
		}
	}
	
	/**
	 * Génère un client utilisé notamment dans les programmes locaux.
	 * 
	 * @param launchable
	 * 			La version launchable utilisée.
	 * @param address
	 * 			L'adresse de l'hote.
	 * @param port
	 * 			Le port par lequel se libre un message à l'hote.
	 */
	private static void human(final LaunchableGame launchable, final String address, final int port) {
		final JFrame window = new JFrame();
		
		final HumanClient client = new HumanClient(address, port, launchable, window, null, "P");
		client.registerPlugins(launchable);
		client.tryConnect();
		client.start();
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.setVisible(true);
	}
	
	private static void nHumans(final LaunchableGame launchable, final String address, final int port, final int nb) {
		final JFrame window = new JFrame();
		
		for (int i = 0; i < nb; ++i) {
			final HumanClient client = new HumanClient(address, port, launchable, window, null, "P" + i);
			client.registerPlugins(launchable);
			client.tryConnect();
			client.start();
			client.setShared();
			
		}
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.setVisible(true);
	}
	
	private static void ai(final LaunchableGame launchable, final String address, final int port)
			throws InstantiationException, IllegalAccessException {
		final AILogic logic = launchable.getAvailableAIs().get(0).newInstance();
		new AIClient(address, port, launchable, null, logic).start();
	}
	/**
	 * Initie les implémentations d'un Client et d'un Server compte tenu de la version launchable en cours.
	 * 
	 * @param launchableName
	 * 			Le nom de la classe de la version launchable utilisée.
	 * @param nbPlayers
	 * 			Le nombre de joueurs escomptés.
	 */
	public static void run(final String launchableName, final int nbPlayers) {
		
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
		try {
			final LaunchableGame launchable = (LaunchableGame) Class.forName(launchableName).newInstance();
			
			host(launchable, 4545, nbPlayers);
			
			if (launchable.getAvailableAIs().size() >= 1) {
				for (int i = 0; i < nbPlayers - 1; ++i) {
					human(launchable, "localhost", 4545);
				}
				ai(launchable, "localhost", 4545);
			} else {
				nHumans(launchable, "localhost", 4545, nbPlayers);
			}
			
		} catch (final Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
