/*
 * Framework player that carries the chess-side Joueur, a JoueurHumain built from the nickname and
 * colour. The AI logic also uses this class, reading the colour from that Joueur.
 */
package net.tornedex.yourchess;

import fr.weldelia.ecole.easygame.state.Player;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Joueur;
import net.tornedex.yourchess.yourchess.JoueurHumain;

public class ChessPlayer extends Player
{
    private Joueur _joueur;

    public ChessPlayer(int id, String nickname, Couleur couleur)
    {
        super(id, nickname);

        _joueur = new JoueurHumain(nickname, couleur);
    }

    Joueur getJoueur()
    {
        return _joueur;
    }
}
