package fr.weldelia.ecole.easygame;

import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.state.GameState;

import java.awt.Dimension;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

/**
 * Constitue la base de tous les programmes lancés dans le moteur de jeu.<br>
 * Une sous-classe concrête de cette classe indique les données utilisées pour la création d'un programme.<br>
 * <br>
 * Cette classe a pour but d'uniformiser toutes les applications de ce moteur, de sorte, alors, à n'avoir rien d'autre
 * à fournir à ce moteur qu'une sous-classe concrête de ce type.<br>
 *
 * @see Client
 */
public abstract class LaunchableGame {
	
	/**
	 * Accesseur de la liste des AIs.
	 */
	public final List<Class<? extends AILogic>> getAvailableAIs() {
		final List<Class<? extends AILogic>> ais = new ArrayList<>();
		collectAIClasses(ais);
		return ais;
	}
	
	/**
	 * Constructeur de l'implémentation de la logique de l'application launchable.
	 * 
	 * @return Une instance de la logique du jeu.
	 */
	public abstract MessageReceiver instantiateLogic();
	
	/**
	 * Constructeur de l'implémentation du state du jeu en cours.
	 * 
	 * @return Une instance de l'état du jeu.
	 */
	public abstract GameState instantiateGameState();
	
	/**
	 * Approxime une demande de l'utilisateur demandant à mettre en évidence une plugin GUI.
	 * 
	 * @param game
	 *          Le jeu en cours.
	 */
	public abstract void registerPlugins(final Game game);
	
	/**
	 * Docte les AIs au fur et à mesure de leur ajout pour l'implémentation de ce jeu.
	 * 
	 * @param out 
	 * 				Liste de classes AIs.
	 */
	protected abstract void collectAIClasses(final List<Class<? extends AILogic>> out);
	
	/**
	 * Renvoit la dimension des cases.
	 * 
	 * @return La dimension des cases.
	 */
	public abstract Dimension getInventoryEntitySize();
	
	/**
	 * Renvoit une valeur indiquant si l'annulation du tour
	 * 
	 * @return Vrai si l'annulation du tour est autorisée, faux autrement.
	 */
	public abstract boolean isCancelTurnAllowed();
	
	public abstract Image getImage();
}
