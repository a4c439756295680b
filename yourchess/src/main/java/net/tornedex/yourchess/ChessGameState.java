/*
 * Holds the chess Partie behind the framework's game state and turns player actions into moves on
 * it. The constructor builds the board and hands it the Partie's Echiquier. init binds the two
 * framework players to the Partie and starts it. playAt and play submit moves, redrawing the board
 * only when the Partie accepts them. highlight and unhighlight drive the green destination marks
 * for a selected piece, while isEnded, getWinner and getEndOfGameReason report the outcome.
 */
package net.tornedex.yourchess;

import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.state.Zone;

import java.util.List;

import net.tornedex.yourchess.yourchess.Joueur;
import net.tornedex.yourchess.yourchess.Partie;
import net.tornedex.yourchess.yourchess.Position;
import net.tornedex.yourchess.yourchess.coup.Coup;
import net.tornedex.yourchess.yourchess.coup.CoupFactory;
import net.tornedex.yourchess.yourchess.coup.IDeplacement;
import net.tornedex.yourchess.yourchess.coup.Promotion;

final class ChessGameState extends GameState
{
    private Partie _partie;

    public ChessGameState()
    {
        super(new ChessBoard());
        _partie = new Partie();

        ((ChessBoard)getBoard()).setEchiquier(_partie.getEchiquier());
    }

    @Override
    public void init()
    {
        // Unchecked double cast that relies on every player added by ChessLogic being a
        // ChessPlayer; the first player added becomes j1.
        List<ChessPlayer> players = (List<ChessPlayer>)(List)getPlayers();
        Joueur j1 = players.get(0).getJoueur();
        Joueur j2 = players.get(1).getJoueur();
        _partie.preparerPartie(j1, j2);
        ((ChessBoard)getBoard()).refresh(_partie);
        _partie.commencerPartie();
    }

    public boolean playAt(ChessPlayer player, ChessPiece piece, int x, int y)
    {
        Joueur j = player.getJoueur();
        Coup c = CoupFactory.create(_partie, piece.getPiece(), Position.get(x, y));
        // A null move rejects the click without touching the Partie.
        if (c == null)
            return false;

        if (c instanceof Promotion)
        {
            Promotion p = (Promotion)c;

            // A promotion with no chosen piece is given "D", so it is played without asking the
            // user.
            while (p.getPromotion() == null)
            {
                p.setPromotion("D");
            }
        }

        // If the Partie refuses the move, false is returned and the board is left unchanged.
        if (!_partie.jouerCoup(j, c))
            return false;
        System.out.println(c);

        ((ChessBoard)getBoard()).refresh(_partie);
        return true;
    }

    public void play(ChessPlayer player, Coup c)
    {
        Joueur j = player.getJoueur();
        // Used for AI moves: a refused move is dropped silently, and the caller cannot tell that
        // it failed.
        if (!_partie.jouerCoup(j, c))
            return;

        ((ChessBoard)getBoard()).refresh(_partie);
    }

    public boolean isEnded()
    {
        return _partie.estFinie();
    }

    public ChessPlayer getWinner()
    {
        Joueur j = _partie.getGagnant();
        if (j == null)
            return null;
        ChessPlayer p = (ChessPlayer)getPlayers().get(0);
        // Players are matched by reference to their Joueur. A null gagnant means there is no
        // winner, which ChessLogic reports as a draw.
        if (p.getJoueur() == j)
            return p;
        else
            return (ChessPlayer)getPlayers().get(1);
    }

    public void unhighlight(ChessPiece selected)
    {
        selected.highlight(false);
        for (Zone zone : getBoard().getZones())
        {
            SelectedZoneShape shape = (SelectedZoneShape)zone.getShape();
            shape.setSelected(false);
        }
    }

    public void highlight(ChessPlayer player, ChessPiece p)
    {
        p.highlight(true);
        // Moves are listed for the given player, so a piece that none of that player's moves
        // starts from gets no marks and the dark highlight.
        List<Coup> coups = _partie.listeDesCoupsJouable(player.getJoueur());
        boolean canOnlyAttack = true;
        for (Coup coup : coups)
        {
            if (!(coup instanceof IDeplacement))
                continue;
            IDeplacement d = (IDeplacement)coup;
            // Only moves that start from the selected piece's square count.
            if (!d.getSource().equals(p.getPiece().getPosition()))
                continue;

            Position pos = d.getDestination();
            // Uses the same mapping as ChessBoard; for example, destination (5, 4) gives the zone
            // at (192, 192).
            Zone zone = getBoard().getZoneAt((pos.getX() - 1) * ChessBoard.W, (8 - pos.getY()) * ChessBoard.W);
            if (zone == null)
                continue;
            SelectedZoneShape shape = (SelectedZoneShape)zone.getShape();
            shape.setSelected(true);
            canOnlyAttack = false;
        }

        // The dark flag is set after highlight(true), which resets it. It marks a piece with no
        // destination to show.
        if (canOnlyAttack)
            p.setDarkHighlight();
    }

    public Partie getPartie()
    {
        return _partie;
    }

    public String getEndOfGameReason()
    {
        return _partie.getMotifDeFin();
    }
}
