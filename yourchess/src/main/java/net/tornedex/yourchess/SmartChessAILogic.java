/*
 * Computer player. Each time it is asked to think, it builds a new OrdinateurIntelligent for the
 * player's colour, attaches the current Partie, asks it for a move and plays that move through
 * ChessGameState.play, which refreshes the board.
 */
package net.tornedex.yourchess;

import fr.weldelia.ecole.easygame.AILogic;
import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.state.Player;

import java.util.Random;

import net.tornedex.yourchess.yourchess.Partie;
import net.tornedex.yourchess.yourchess.coup.Coup;
import net.tornedex.yourchess.yourchess.ordinateur.Ordinateur;
import net.tornedex.yourchess.yourchess.ordinateur.OrdinateurIntelligent;

public class SmartChessAILogic implements AILogic
{
    private Random _rand = new Random();

    @Override
    public void think(Game game, Player player)
    {
        // The time limit is set to a random value from 1000 to 4999 on every turn. Because it is
        // set through a static method, it applies to every OrdinateurIntelligent.
        OrdinateurIntelligent.setTimeMax(_rand.nextInt(4000) + 1000);

        ChessGameState gs = (ChessGameState)game.getGameState();
        ChessPlayer cp = (ChessPlayer)player;
        Partie partie = gs.getPartie();

        Ordinateur ai = new OrdinateurIntelligent(cp.getJoueur().getCouleur());
        ai.setPartie(partie);
        Coup coup = ai.jouerCoup();

        gs.play(cp, coup);
    }
}
