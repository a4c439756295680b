/*
 * Plays one computer turn: for each inventory card it scans the zones that are empty or hold a
 * face-up wolf, tries all four rotations of the card's visible face, then flips it and tries four
 * more, and calls GuerreMoutonsLogic.play once canPlay accepts a placement. Rotations and flips
 * change the card itself, so the card keeps whatever face it ends on. The turn is always ended and
 * submitted at the end.
 */
package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.AILogic;
import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.state.Inventory;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;
import fr.weldelia.ecole.easygame.state.Zone;

import java.util.ArrayList;
import java.util.List;

public class GuerreMoutonsAILogic implements AILogic {

	/**
	 * Targets are empty zones plus zones whose first entity is a wolf card still on its recto,
	 * since isWolf is false on the verso.
	 */
	private List<Zone> getFreeZones(GuerreMoutonsGameState gameState) {
		List<Zone> freeZones = new ArrayList<Zone>();

		for (Zone z : gameState.getBoard().getZones()) {
			if (z.isEmpty()) {
				freeZones.add(z);
			} else if (((GuerreMoutonsCard) z.getEntity(0)).isWolf()) {
				freeZones.add(z);
			}
		}

		return freeZones;
	}

	@Override
	public void think(Game game, Player player) {
		GuerreMoutonsGameState gameState = (GuerreMoutonsGameState) game
				.getGameState();
		GuerreMoutonsPlayer gameMoPlayer = (GuerreMoutonsPlayer) player;

		Inventory inv = player.getInventory();
		boolean canPlay = false;

		// On parcourt l'ensemble des cartes de l'inventaire
		for (int i = 0; i < inv.getEntityCount(); i++) {
			GuerreMoutonsCard card = (GuerreMoutonsCard) inv.getEntity(i);

			// Et on regarde si on peut les placer
			for (Zone z2 : getFreeZones(gameState)) {
				// Four right rotations bring the face back to its start, so each side is tried
				// once at north.
				for (int j = 0; j < 4; j++) {
					if (GuerreMoutonsLogic.canPlay(game, card,
							(SingleEntityZone) z2)) {
						canPlay = true;
						GuerreMoutonsLogic.play(game, card,
								(SingleEntityZone) z2);
						break;
					}
					card.rotateRight();
				}
				if (canPlay) {
					break;
				}
				// After this flip and its four rotations, a failed card stays on the other face,
				// so the next zone starts from that face.
				card.flip();
				for (int j = 0; j < 4; j++) {
					if (GuerreMoutonsLogic.canPlay(game, card,
							(SingleEntityZone) z2)) {
						canPlay = true;
						GuerreMoutonsLogic.play(game, card,
								(SingleEntityZone) z2);
						break;
					}
					card.rotateRight();
				}
				if (canPlay) {
					break;
				}
			}
		}

		// Il faut alors passer son tour
		if (!canPlay) {
			// Si tous les autres joueurs ont abandonné, l'IA abandonne
			int nbJoueursPartis = 0;
			for (Player player2 : gameState.getPlayers()) {
				GuerreMoutonsPlayer joueurPartis = (GuerreMoutonsPlayer) player2;
				if (joueurPartis.hasLeft()) {
					nbJoueursPartis++;
				}
			}

			// Tous les autres joueurs ont abandonné
			if (gameState.getPlayers().size() - 1 == nbJoueursPartis) {
				gameMoPlayer.leaveGame();
				gameState.onGiveUpPlayer(gameMoPlayer);
			}

		}

		// Si on a plus de carte, on abandonne
		if (inv.getEntityCount() == 0) {
			gameMoPlayer.leaveGame();
			gameState.onGiveUpPlayer(gameMoPlayer);
		}

		game.endTurn();
		game.submitTurn();
	}

}
