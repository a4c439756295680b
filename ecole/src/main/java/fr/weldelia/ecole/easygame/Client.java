package fr.weldelia.ecole.easygame;

/**
 * Constitue la base de tous les clients instanciables dans le moteur de jeu.<br>
 * Fournit seulement les méthodes indispensables à un client<br>
 * Les implémentations peuvent étre multiples, mais l'exemple de celle déjà fournie est suffisant dans que le
 * besoin ne se fasse sentir d'un client d'un autre type
 *
 * @see Game
 */
public interface Client {
	
	/**
	 * Amorce la capture d'interruption.<br>
	 * Redéfinit la boucle de jeu.
	 */
	void start();
	
	/**
	 * Demande à l'utilisateur de fournir une vue alternative
	 * (implique l'existence d'une GUI, donc uniquement prévu pour des clients humains).
	 * 
	 * @see HumanClient
	 */
	void registerPlugins(final LaunchableGame launchable);
	
}
