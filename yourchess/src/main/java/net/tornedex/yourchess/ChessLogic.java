/*
 * Handles the framework's game events: player setup, start, mouse clicks, end of turn and end of
 * game. Clicks work in two steps held in _selected. The first click on an occupied square selects
 * its piece and highlights its moves. The second click converts the clicked square to chess
 * coordinates and tries the move through ChessGameState.playAt, ending the turn on success. After
 * each turn the game ends once the Partie is finished, and a dialog then shows the winner or the
 * draw reason.
 */
package net.tornedex.yourchess;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.ServerClient;
import fr.weldelia.ecole.easygame.dialogs.Dialog;
import fr.weldelia.ecole.easygame.events.MouseClickEvent;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.MouseMessage;
import fr.weldelia.ecole.easygame.messaging.PrepareMessage;
import fr.weldelia.ecole.easygame.state.Zone;


import net.tornedex.yourchess.yourchess.Couleur;

final class ChessLogic extends MessageReceiver
{
    /**
     * The piece picked by the first click, or null when nothing is selected. It is cleared after
     * every second click, whether or not the move succeeded.
     */
    private ChessPiece _selected;

    @Override
    public void prepare(Game game, PrepareMessage message)
    {
        for (ServerClient client : message.getClients())
        {
            int id = client.getId();
            String nickname = client.getNickname();
            // Le client 0 est blanc, l'autre est noir :-)
            ChessPlayer p = new ChessPlayer(id, nickname, id == 0 ? Couleur.blanc : Couleur.noir);
            game.getGameState().addPlayer(p);
        }
    }

    @Override
    public void onStartGame(Game game)
    {
        ChessGameState gs = (ChessGameState)game.getGameState();
        gs.init();
    }

    @Override
    public void mouse(Game game, MouseMessage mouse)
    {
        MouseClickEvent event = mouse.getEvent();
        int mx = event.getX();
        int my = event.getY();

        ChessGameState gs = (ChessGameState)game.getGameState();
        ChessBoard board = (ChessBoard)gs.getBoard();
        Zone zone = board.getZoneAt(mx, my);
        ChessPlayer player = (ChessPlayer)gs.getCurrentPlayer();
        // Clicks are ignored while a turn is ending and when they fall outside every zone.
        if (game.isEndOfTurn())
            return;

        if (zone == null)
            return;

        if (_selected == null)
        {
            if (zone.isEmpty())
                return;
            // Any occupied square can be selected, including one holding an opponent's piece;
            // playAt decides later whether the move is allowed.
            _selected = (ChessPiece)zone.getEntity(0);
            gs.highlight(player, _selected);
        }
        else
        {
            // Zone corners are multiples of W, so this yields chess coordinates: the zone at (96,
            // 336) is column 2, row 7, giving x = 3, y = 1.
            int column = zone.getX() / ChessBoard.W;
            int row = zone.getY() / ChessBoard.W;
            int x = 1 + column;
            int y = 8 - row;
            boolean success = gs.playAt(player, _selected, x, y);

            if (success)
                game.endTurn();

            // Highlights are cleared even after a failed move, so the player must select a piece
            // again.
            gs.unhighlight(_selected);
            _selected = null;
        }
    }

    @Override
    public void afterTurn(Game game)
    {
        ChessGameState gs = (ChessGameState)game.getGameState();
        // The end of the game is checked after every turn, whether human or AI.
        if (gs.isEnded())
            game.endGame();
    }

    @Override
    public void onEndGame(Game game)
    {
        ChessGameState gs = (ChessGameState)game.getGameState();
        ChessPlayer winner = gs.getWinner();
        String message;
        if (winner != null)
            message = winner.getNickname() + " a gagné la partie !";
        else
            message = "Partie nulle : " + gs.getEndOfGameReason();

        Dialog dialog = new Dialog("Fin de partie.", message);
        dialog.display();
    }
}
