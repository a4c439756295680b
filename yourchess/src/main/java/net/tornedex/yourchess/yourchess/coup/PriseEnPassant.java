/*
 * Models an en passant capture: a pawn moves onto the empty square behind an enemy pawn on the
 * same rank, and that pawn is removed. The constructor fixes the source and destination from the
 * pawns' current squares, so the move must be built before it is played. jouer moves the pawn and
 * then removes the captured one, and dejouer reverses both steps. parseNotationComplete builds the
 * move from text after checking the board.
 */
package net.tornedex.yourchess.yourchess.coup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;
import net.tornedex.yourchess.yourchess.piece.Piece;
import net.tornedex.yourchess.yourchess.piece.Pion;

public class PriseEnPassant extends Coup implements IDeplacement, IPrise {
    
    static private Pattern pattern = Pattern.compile("^([a-h][1-8])x([a-h][1-8])e.p.$");
    private Pion piece;
    private Piece prise;
    private Position destination;
    private Position source;

    public PriseEnPassant(Pion piece, Piece prise) {
        this.piece = piece;
        this.prise = prise;
        // The destination is on the captured pawn's file and one step in the pawn's direction on
        // its rank. With direction 1, a pawn on e5 taking a pawn on d5 lands on d6.
        destination = Position.get(prise.getPosition().getX(), piece.getPosition().getY()+piece.getDirection());
        // Stored once, so later moves of the pawn don't change it.
        source = piece.getPosition();
    }
    
    public Piece getPiece() {
        return piece;
    }
    
    public Piece getPrise() {
        return prise;
    }

    public Position getSource() {
        return source;
    }

    public Position getDestination() {
        return destination;
    }

    public void jouer(Echiquier echiquier, Couleur tour) {
        // déplacement du pion en position d'arrivé
        echiquier.move(piece, getDestination());
        echiquier.remove(prise);
    }

    public void dejouer(Echiquier echiquier, Couleur tour) {
        echiquier.add(prise);
        // Puts the pawn back on its source after the captured pawn is restored, the reverse of
        // jouer's order.
        echiquier.unmove(piece, getSource());
    }

    public boolean equals(Coup coup) {
        if (!(coup instanceof PriseEnPassant))
            return false;
        PriseEnPassant pep = (PriseEnPassant) coup;
        
        // Pieces are compared by identity, not only by squares.
        if (pep.getPiece() != getPiece())
            return false;
        if (pep.getPrise() != getPrise())
            return false;
        if (!pep.getSource().equals(getSource()))
            return false;
        return pep.getDestination().equals(getDestination());
    }

    /**
     * Only squares are compared, so CoupFactory's description of a pawn going to the destination
     * selects this move.
     */
    public boolean lowEquals(IDeplacement dep) {
        if ( !dep.getSource().equals(getSource()) )
            return false;
        return dep.getDestination().equals(getDestination());
    }

    public String notationComplete() {
        return ""+getSource()+'x'+getDestination()+"e.p.";
    }

    public String notationAbregee(Echiquier echiquier) {
        String s = getDestination()+"e.p.";
        if (getPiece() instanceof Pion)
            s = getSource().toString().charAt(0)+s;
        return s;
    }
    
    public static PriseEnPassant parseNotationComplete(Echiquier echiquier, Couleur couleur, String text) {
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches())
            return null;
        
        Position source = Position.parse(matcher.group(1));
        Position destination = Position.parse(matcher.group(2));
        // The captured pawn is on the destination's file and the source's rank: e5xd6 gives d5.
        Position prise = Position.get(destination.getX(), source.getY());
        Piece ps = echiquier.getPiecePosition(source);
        Piece pp = echiquier.getPiecePosition(prise);
        Piece pd = echiquier.getPiecePosition(destination);
        if (!(ps instanceof Pion))
            return null;
        if (!(pp instanceof Pion))
            return null;
        // The landing square must be empty and the captured pawn must be the opponent's.
        if (pd != null)
            return null;
        if (pp.getCouleur() == couleur)
            return null;
        
        return new PriseEnPassant((Pion) ps, pp);
    }
}
