/*
 * Runs the rules. prepare adds one coloured player per client. A click on an empty cell places the
 * current player's piece and ends the turn. After each turn, a line of three or a full board ends
 * the game. onEndGame then finds the winner again from the board and shows the result in a dialog.
 */
package fr.weldelia.ecole.morpion;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.ServerClient;
import fr.weldelia.ecole.easygame.dialogs.Dialog;
import fr.weldelia.ecole.easygame.events.MouseClickEvent;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.MouseMessage;
import fr.weldelia.ecole.easygame.messaging.PrepareMessage;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Color;

final class MorpionLogic extends MessageReceiver {
	
	@Override
	public void mouse(Game game, MouseMessage message) {
		MouseClickEvent event = message.getEvent();
		int x = event.getX();
		int y = event.getY();
		// The lookup may give no zone for a click outside the grid, which the null check below
		// ignores.
		Zone zone = game.getGameState().getBoard().getZoneAt(x, y);
		Player currentPlayer = game.getGameState().getCurrentPlayer();
		// Once the turn has ended, further clicks are ignored, so one turn cannot place two
		// pieces.
		if (game.isEndOfTurn())
			return;
		if (zone != null && zone.isEmpty()) {
			zone.addEntity(new MorpionPiece(currentPlayer));
			game.endTurn();
		}
	}

	@Override
	public void prepare(Game game, PrepareMessage message) {
		for(ServerClient client : message.getClients()) {
			// The client with id 0 gets red and every other client gets green.
			game.getGameState().addPlayer(new MorpionPlayer(client.getId(), client.getNickname(),
					client.getId() == 0 ? Color.RED : Color.GREEN));
		}
	}
	
	/**
	 * Retourne null si nul.
	 */
	private MorpionPlayer getWinner(Game game) {
		MorpionBoard board = (MorpionBoard) game.getGameState().getBoard();
		
		// Lignes.
		for(int y = 0; y < 3; y++) {
			// The null check is needed because three empty cells all return null and would
			// otherwise compare equal. Players are compared by reference.
			if(board.getPlayerAt(y, 0) != null
					&& board.getPlayerAt(y, 0) == board.getPlayerAt(y, 1)
					&& board.getPlayerAt(y, 1) == board.getPlayerAt(y, 2)) {
				return board.getPlayerAt(y, 0);
			}
		}
		
		// Colonnes.
		for(int x = 0; x < 3; x++) {
			if(board.getPlayerAt(0, x) != null
					&& board.getPlayerAt(0, x) == board.getPlayerAt(1, x)
					&& board.getPlayerAt(1, x) == board.getPlayerAt(2, x)
					) {
				return board.getPlayerAt(0, x);
			}
		}
		
		// Première diagonale.
		if(board.getPlayerAt(0, 0) != null
				&& board.getPlayerAt(0, 0) == board.getPlayerAt(1, 1)
				&& board.getPlayerAt(1, 1) == board.getPlayerAt(2, 2)
				) {
			return board.getPlayerAt(0, 0);
		}
		
		// Seconde diagonale.
		if(board.getPlayerAt(2, 0) != null
				&& board.getPlayerAt(2, 0) == board.getPlayerAt(1, 1)
				&& board.getPlayerAt(1, 1) == board.getPlayerAt(0, 2)
				) {
			return board.getPlayerAt(2, 0);
		}
		
		return null;
	}
	
	@Override
	public void onAfterTurn(Game game) {
		boolean isFull = true;
		MorpionBoard board = (MorpionBoard) game.getGameState().getBoard();
		// If even one of the nine zones is empty, the board is not full.
		for(Zone zone : board.getZones()) {
			if(zone.isEmpty()) {
				isFull = false;
			}
		}
		// Either a winner or a full board with no winner, which is a draw, ends the game.
		if(getWinner(game) != null || isFull) {
			game.endGame();
		}
	}
	
	@Override
	public void onEndGame(Game game) {
		// Nothing stores the winner, so it is found again here. A null result after a full board
		// means a draw.
		MorpionPlayer winner = getWinner(game);
		String winnerName;
		if(winner == null) {
			winnerName = "Personne n'a gagné.";
		} else {
			winnerName = winner.getNickname() + " a gagné !";
		}
		new Dialog("Fin de partie", winnerName).display();
	}

}
