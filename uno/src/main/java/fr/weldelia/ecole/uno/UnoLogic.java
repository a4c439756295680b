package fr.weldelia.ecole.uno;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.ServerClient;
import fr.weldelia.ecole.easygame.dialogs.Dialog;
import fr.weldelia.ecole.easygame.events.MouseClickEvent;
import fr.weldelia.ecole.easygame.messaging.AddEntityToZoneMessage;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.MouseMessage;
import fr.weldelia.ecole.easygame.messaging.PrepareMessage;
import fr.weldelia.ecole.easygame.state.Inventory;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
* Game logic of UNO.
*/
final class UnoLogic extends MessageReceiver {

    /**
    * Resets the game to the state of the very beginning of the round.
    * @param state The game state to reset.
    */
    private void resetGame(final UnoGameState state) {

        // Adds the cards of the players to the deck
        for (final Player player : state.getPlayers()) {

            final Inventory inventory = player.getInventory();

            for (int i = 0; i < inventory.getEntityCount(); i++) {
                final UnoCard entity = (UnoCard) inventory.getEntity(i);
                state.addCardToDeck(entity);
                inventory.removeEntity(entity);
            }
        }

        // Adds the cards of the board to the deck
        final Zone zoneAt = state.getBoard().getZoneAt(0, 0);

        // Index 0 is read each time because every removal shifts the remaining cards down.
        while (!zoneAt.isEmpty()) {
            final UnoCard entity = (UnoCard) zoneAt.getEntity(0);
            state.addCardToDeck(entity);
            zoneAt.removeEntity(entity);
        }

        // Distributes 7 cards to each player
        for (final Player player : state.getPlayers()) {

            // The deck must hold 7 cards per player plus one for the board.
            for (int i = 0; i < 7; i++) {
                player.getInventory().addEntity(state.drawCardFromDeck());
            }

            ((UnoPlayer) player).setCanPlay();
        }

        // Adds a card on the board
        state.getBoard().getZoneAt(0, 0).addEntity(state.drawCardFromDeck());

        state.resetPlayerOrder();
    }

    @Override
    public void prepare(final Game game, final PrepareMessage message) {
        for (final ServerClient client : message.getClients()) {
            game.getGameState().addPlayer(new UnoPlayer(client.getId(), client.getNickname()));
        }
    }

    @Override
    public void onAddEntityToZone(final Game game, final AddEntityToZoneMessage message) {

        // Nothing to do while the zone holds a single card
        if (message.getZone().getNbEntities() == 1) {
            return;
        }

        // This point is reached only when the zone already held a card. A card put on an empty
        // zone never applies its effect.
        final UnoGameState gameState = (UnoGameState) game.getGameState();
        // The next player is read before REVERSE can change the order, so the draw and skip
        // effects hit the player who would have played next.
        final UnoPlayer nextPlayer = (UnoPlayer) gameState.getNextPlayer();
        final UnoCard entity = (UnoCard) message.getEntity();

        switch (entity.getType()) {
            case DRAW2:
                for (int i = 0; i < 2; i++) {
                    nextPlayer.getInventory().addEntity(gameState.drawCardFromDeck());
                }

                // The "next" player is also skipped
                nextPlayer.switchCanPlay();
                break;

            case DRAW4:
                for (int i = 0; i < 4; i++) {
                    nextPlayer.getInventory().addEntity(gameState.drawCardFromDeck());
                }

                // The "next" player is also skipped
                nextPlayer.switchCanPlay();
                break;

            case REVERSE:
                // Reversing only changes direction. Unlike SKIP and the draw cards, no player
                // loses a turn.
                gameState.reversePlayerOrder();
                break;

            case SKIP:
                // The "next" player is skipped
                nextPlayer.switchCanPlay();
                break;

            default:
                break;
        }
    }

    @Override
    public void mouse(final Game game, final MouseMessage message) {

        final MouseClickEvent event = message.getEvent();
        final int x = event.getX();
        final int y = event.getY();
        final UnoGameState gameState = (UnoGameState) game.getGameState();

        // Retrieves the zone that was clicked on
        final Zone zoneAt = game.getGameState().getBoard().getZoneAt(x, y);
        final Player currentPlayer = game.getGameState().getCurrentPlayer();

        // A click off the board (null zone) or on an empty zone is ignored.
        if (zoneAt != null && !zoneAt.isEmpty()) {

            final UnoCard selectedEntity = (UnoCard) currentPlayer.getInventory().getSelectedEntity();
            if (selectedEntity != null) {
                if (gameState.canPlay(currentPlayer, selectedEntity)) {
                    gameState.play(currentPlayer, selectedEntity);
                    // The turn ends only after a legal play. A rejected card leaves the same
                    // player to choose again.
                    game.endTurn();
                }
            }
        }
    }

    @Override
    public void onStartGame(final Game game) {

        final UnoGameState gameState = (UnoGameState) game.getGameState();

        // Filling the deck
        for (final Color color : UnoCard.COLOR_LIST) {

            // A single 0
            gameState.addCardToDeck(new UnoCard(0, color));

            // Two cards for each other value
            for (int i = 1; i < 10; i++) {
                // Per color this gives one 0, two each of 1 to 9, and two each of DRAW2, REVERSE
                // and SKIP: 1 + 18 + 6 = 25 cards.
                gameState.addCardToDeck(new UnoCard(i, color));
                gameState.addCardToDeck(new UnoCard(i, color));
            }

            // Two of each special card for each color
            gameState.addCardToDeck(new UnoCard(CardType.DRAW2, color));
            gameState.addCardToDeck(new UnoCard(CardType.DRAW2, color));
            gameState.addCardToDeck(new UnoCard(CardType.REVERSE, color));
            gameState.addCardToDeck(new UnoCard(CardType.REVERSE, color));
            gameState.addCardToDeck(new UnoCard(CardType.SKIP, color));
            gameState.addCardToDeck(new UnoCard(CardType.SKIP, color));
        }

        // Four draw cards (draws 4) and four cards that change color (black color)
        for (int i = 0; i < 4; i++) {
            // Black cards are added outside the color loop, giving exactly 4 DRAW4 and 4 COLOR
            // cards.
            gameState.addCardToDeck(new UnoCard(CardType.DRAW4));
            gameState.addCardToDeck(new UnoCard(CardType.COLOR));
        }

        // Hands and board are still empty at this point, so resetGame only deals from the new
        // deck.
        resetGame(gameState);
    }

    @Override
    public void onBeforeTurn(final Game game) {

        final UnoGameState gameState = (UnoGameState) game.getGameState();
        final UnoPlayer currentPlayer = (UnoPlayer) gameState.getCurrentPlayer();

        // The round reset happens at the start of the next turn, once afterTurn has scored an
        // emptied hand.
        if (gameState.isNewRound()) {
            resetGame(gameState);
            gameState.setNewRound(false);

            // Sleeps for two seconds
            try {
                // This blocks the calling thread for 2000 ms before play resumes.
                Thread.sleep(2000);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A skipped player gets the flag back here, so they play normally on their following turn.
        if (!currentPlayer.canPlay()) {
            // Skips this player's turn and sets "canPlay" back to true
            currentPlayer.setCanPlay();
            game.endTurn();
        }
    }

    @Override
    public void afterTurn(final Game game) {

        final UnoGameState gameState = (UnoGameState) game.getGameState();
        boolean gameEnded = false;

        // Computes the score of each player
        for (final Player player : gameState.getPlayers()) {

            // When a player has no cards
            if (player.getInventory().isEmpty()) {
                // Each player's leftover cards are added to their own total. The player with the
                // empty hand adds 0.
                for (final Player otherPlayer : gameState.getPlayers()) {

                    int roundPoints = 0;
                    final Inventory inventory = otherPlayer.getInventory();

                    // Cards are always taken from index 0 until the hand is empty. Each one goes
                    // back to the deck before the next round is dealt.
                    while (!inventory.isEmpty()) {
                        final UnoCard entity = (UnoCard) inventory.getEntity(0);
                        roundPoints += entity.getPoints();
                        inventory.removeEntity(entity);
                        gameState.addCardToDeck(entity);
                    }

                    ((UnoPlayer) otherPlayer).addPoints(roundPoints);
                }

                gameState.newRound();

                for (final Player otherPlayer : game.getGameState().getPlayers()) {
                    // The game ends once any player's accumulated total reaches 500 after a round
                    // is scored.
                    if (((UnoPlayer) otherPlayer).getPoints() >= 500) {
                        gameEnded = true;
                    }
                }

                // Only the first empty hand found is scored, so a round is counted once per turn.
                break;
            }
        }

        if (gameEnded) {
            game.endGame();
        }
    }

    @Override
    public void onEndGame(final Game game) {

        final UnoGameState gameState = (UnoGameState) game.getGameState();
        // Sorting a copy leaves the game state's player list, and so the play order, unchanged.
        final List<Player> list = new ArrayList<>(gameState.getPlayers());
        Collections.sort(list, new Comparator<Player>() {
            @Override
            public int compare(final Player p1, final Player p2) {

                final UnoPlayer player1 = (UnoPlayer) p1;
                final UnoPlayer player2 = (UnoPlayer) p2;

                // Sorts by increasing points
                return player1.getPoints() - player2.getPoints();
            }
        });

        // After the ascending sort, the first player has the fewest points and is the one
        // congratulated.
        final Dialog dialog = new Dialog("Fin de partie", "Bien joué " + list.get(0).getNickname() + " !");

        for (final Player player : list) {
            dialog.addLine(player.getNickname(), "" + ((UnoPlayer) player).getPoints());
        }

        dialog.display();
    }
}
