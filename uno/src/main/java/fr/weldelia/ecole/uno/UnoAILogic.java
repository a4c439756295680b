package fr.weldelia.ecole.uno;

import fr.weldelia.ecole.easygame.AILogic;
import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.state.Inventory;
import fr.weldelia.ecole.easygame.state.Player;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Cerveau d'une AI du Uno.
 * Il s'agit d'un algorithme très basique qui parcours les cartes du joueur
 * et repère les cartes possibles à jouer (il n'utilise pas les cartes qui
 * sont pas compatible). Si aucune carte n'est applicable il se résout à en
 * piocher une.
 */
public final class UnoAILogic implements AILogic {
	
	/** Générateur de nombre aléatoires. */
	private Random _rand;
	
	/** Crée une AI basique du uno. */
	public UnoAILogic() {
		_rand = new Random();
	}

	/** Voir le contrat dans la classe parente. */
	@Override
	public void think(Game game, Player player) {
		// On attend un peu pour que l'affichage non lagué.
		try {
			// An 800 ms pause makes each AI move visible instead of instantaneous. An interrupt
			// only shortens the pause.
			Thread.sleep(800);
		} catch (InterruptedException ie) {
			// Erreur non intéressante.
		}

		UnoGameState gameState = (UnoGameState) game.getGameState();
		Inventory inventory = player.getInventory();

		List<UnoCard> possibleMove = new ArrayList<UnoCard>();
		Map<Color, Integer> colorCards = new HashMap<Color, Integer>();
		// These are the same four colors as UnoCard.COLOR_LIST. A card of any other color would
		// make colorCards.get return null and fail on the increment below.
		Color[] allColors = new Color[]{ Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW };
		for (Color c : allColors) {
			colorCards.put(c, 0);
		}

		// On construit de manière simple la liste des cartes valides possibles à jouer.
		for (int i=0; i<inventory.getEntityCount(); ++i) {
			UnoCard card = (UnoCard) inventory.getEntity(i);
			if (gameState.canPlay(player, card)) {
				possibleMove.add(card);
			}

			// Every card in hand is counted by color, playable or not. Wild cards count under
			// their current color.
			colorCards.put(card.getColor(), colorCards.get(card.getColor())+1);
		}

		// When nothing is playable, the AI draws one card and ends its turn without trying to play
		// it.
		if (possibleMove.isEmpty()) {
			// Aucune possibilité, on pioche.
			gameState.getCurrentPlayer().getInventory().addEntity(
					gameState.drawCardFromDeck());
		} else {
			// On joue une carte jouable choisie aléatoirement.
			UnoCard card = possibleMove.get(_rand.nextInt(possibleMove.size()));

			// On choisit la couleur la plus présente dans la main.
			if (card.getType().equals(CardType.DRAW4) || card.getType().equals(CardType.COLOR)) {
				// Counting starts from blue and uses a strict comparison, so a tie keeps the
				// earlier color: two blue and two red gives blue.
				Color favoriteColor = Color.BLUE;
				for (Color c : allColors) {
					if (colorCards.get(c) > colorCards.get(favoriteColor)) {
						favoriteColor = c;
					}
				}

				// On fait tourner la couleur de la carte jusqu'à la couleur choisie.
				while (!card.getColor().equals(favoriteColor))
					card.nextColor();
			}

			// C'est parti, on joue !
			gameState.play(player, card);
		}

		// On termine le tour.
		game.endTurn();
	}
}
