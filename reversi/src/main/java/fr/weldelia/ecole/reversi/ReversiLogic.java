package fr.weldelia.ecole.reversi;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.ServerClient;
import fr.weldelia.ecole.easygame.dialogs.Dialog;
import fr.weldelia.ecole.easygame.events.MouseClickEvent;
import fr.weldelia.ecole.easygame.messaging.AddEntityToZoneMessage;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.MouseMessage;
import fr.weldelia.ecole.easygame.messaging.PrepareMessage;
import fr.weldelia.ecole.easygame.state.Board;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Color;

/**
 * Voir la doc : {@link MessageReceiver}
 * L'idée ici est de traiter les messages permettant d'appliquer divers comportements : 
 * initialisation, fin de partie, écoute des clics du joueur, etc.
 * 
 * Un joueur sans case jouable passe son tour ; fin de partie quand aucun des deux ne peut jouer
 * (grille remplie ou non)
 */

class ReversiLogic extends MessageReceiver
{
	@Override
	public void prepare(Game game, PrepareMessage msg)
	{
		for (ServerClient client : msg.getClients())
		{
			// Client id 0 plays white and every other id plays black. onEndGame relies on player 1
			// being white.
			game.getGameState().addPlayer(new ReversiPlayer(client.getId(), client.getNickname(), (client.getId() == 0) ? Color.WHITE : Color.BLACK));
		}
	}

	@Override
	public void mouse(Game game, MouseMessage msg)
	{
		MouseClickEvent ev = msg.getEvent();
		int x = ev.getX();
		int y = ev.getY();

		// accéder à l'état de la grille
		ReversiBoard board = (ReversiBoard) game.getGameState().getBoard();
		// trouver la case où le joueur a cliqué
		Zone zone = board.getZoneAt(x, y);

		Player player = game.getGameState().getCurrentPlayer();

		// Clicks are ignored while a turn is ending, so a second piece cannot be placed in the
		// same turn.
		if (game.isEndOfTurn())
			return;

		// vérifier que la case est jouable
		if (zone != null && board.canPlayAt(player, zone))
		{
			// jouer
			zone.addEntity(new ReversiPiece(player));

			game.endTurn();
		}
	}

	@Override
	public void onStartGame(Game game)
	{
		int s = ReversiBoard.CELL_SIZE;
		ReversiGameState gs = (ReversiGameState) game.getGameState();
		Board board = gs.getBoard();
		// placer les quatre pions de départ au centre de la grille
		board.getZoneAt(3 * s, 3 * s).addEntity(new ReversiPiece(gs.getPlayer1()));
		board.getZoneAt(4 * s, 4 * s).addEntity(new ReversiPiece(gs.getPlayer1()));
		board.getZoneAt(3 * s, 4 * s).addEntity(new ReversiPiece(gs.getPlayer2()));
		board.getZoneAt(4 * s, 3 * s).addEntity(new ReversiPiece(gs.getPlayer2()));
	}

	@Override
	public void onEndGame(Game game)
	{
		ReversiGameState gs = (ReversiGameState) game.getGameState();
		ReversiBoard board = (ReversiBoard) game.getGameState().getBoard();

		int c1 = board.count(gs.getPlayer1());
		int c2 = board.count(gs.getPlayer2());

		String message;

		// The winner's colour in these messages assumes player 1 is white.
		if (c1 > c2)
			message = "Bien joué joueur Blanc";
		else if (c1 < c2)
			message = "Bien joué joueur Noir";
		else
			message = "Egalité";

		Dialog d = new Dialog("Fin de partie", message);
		d.addLine(gs.getPlayer1().getNickname(), "" + c1);
		d.addLine(gs.getPlayer2().getNickname(), "" + c2);
		d.display();
	}

	@Override
	public void afterTurn(Game game)
	{
		// The turn has passed to the next player: without a playable cell they pass, and the game
		// ends when the other player cannot play either (a full board included).
		ReversiBoard board = (ReversiBoard) game.getGameState().getBoard();
		if (!board.canPlay(game.getGameState().getCurrentPlayer()))
		{
			game.getGameState().nextTurn();
			if (!board.canPlay(game.getGameState().getCurrentPlayer()))
				game.endGame();
		}
	}

	@Override
	public void onAddEntityToZone(Game game, AddEntityToZoneMessage msg)
	{
		Player player = msg.getEntity().getPlayer();
		int s = ReversiBoard.CELL_SIZE;

		// retourner les pions adverses encadrés par le pion joué
		ReversiBoard board = (ReversiBoard) game.getGameState().getBoard();

		// Working from the centre of the played cell matches the stepping used in canPlayAt.
		int xm = msg.getZone().getX() + s / 2;
		int ym = msg.getZone().getY() + s / 2;

		for (int x1 = -1; x1 <= 1; x1++)
		{
			for (int y1 = -1; y1 <= 1; y1++)
			{
				if (x1 == 0 && y1 == 0)
					continue;

				int px = xm + s * x1;
				int py = ym + s * y1;
				boolean seen = false;

				// This is the same walk as canPlayAt: it passes over opponent pieces until it
				// reaches the player's own piece.
				while (board.at(px, py) != player && board.at(px, py) != null)
				{
					px += s * x1;
					py += s * y1;
					seen = true;
				}

				if (seen && board.at(px, py) == player)
				{
					// The loop walks back from the bounding piece and stops one step behind the
					// played cell. For example, with the played cell centred at 75 and stepping
					// right, it sets 135, 105 and 75, then stops at 45.
					while (px != xm - s * x1 || py != ym - s * y1)
					{
						((SingleEntityZone) board.getZoneAt(px, py)).getEntity().setPlayer(player);

						px -= s * x1;
						py -= s * y1;
					}
				}
			}
		}
	}
}
