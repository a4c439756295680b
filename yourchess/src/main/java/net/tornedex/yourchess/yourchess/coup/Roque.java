package net.tornedex.yourchess.yourchess.coup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;
import net.tornedex.yourchess.yourchess.piece.Piece;
import net.tornedex.yourchess.yourchess.piece.Roi;

public class Roque extends Coup implements IDeplacement {
    
    /**
     * Letter O: "O-O" is PETIT and "O-O-O" is GRAND.
     */
    static private Pattern pattern = Pattern.compile("^O-O(-O)?$");

    private Roi roi;
    private Type type;

    public enum Type { PETIT, GRAND; }

    public Roque(Roi roi, Type type) {
        this.roi = roi;
        this.type = type;
    }
    

    public boolean isPetitRoque() {
        return (type == Type.PETIT);
    }
    
    private boolean isGrandRoque() {
        return (type == Type.GRAND);
    }
    
    // IDeplacement Methods
    public Piece getPiece() {
        return roi;
    }
    public Position getSource() {
        // Always file 5, on the king's current rank, even after the king has moved.
        return Position.get(5, roi.getPosition().getY());
    }
    public Position getDestination() {
        // The rank is read from the king when called; the king goes to file 3 for GRAND and to
        // file 7 for PETIT.
        int y = roi.getPosition().getY();
        if (isGrandRoque())
            return Position.get(3, y);
        return Position.get(7, y);
    }
    public boolean lowEquals(IDeplacement dep) {
        // Any king move to the same destination matches, whatever its source, so dragging the king
        // e1 to g1 finds this castling.
        if (!dep.getPiece().estRoi())
            return false;
        return dep.getDestination().equals(getDestination());
    }




    /**
     * cette méthode peut générer un coup "mort" (si une des cases traversées est en échec)
     * => il faut vérifier avec listeDesCoupsCouleur() si le roque est légal
     * @param echiquier
     * @param couleur
     * @param text
     * @return null si une erreur, le roque dans le cas contraire
     */
    public static Roque parseNotationComplete(Echiquier echiquier, Couleur couleur, String text) {
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches())
            return null;
        
        Roque roque;
        // Group 1 is present only for "O-O-O".
        if (matcher.group(1) == null)
            roque = new Roque(echiquier.getRoi(couleur), Type.PETIT);
        else
            roque = new Roque(echiquier.getRoi(couleur), Type.GRAND);
        
        return roque;
    }









    public String notationAbregee(Echiquier echiquier) {
        return notationComplete();
    }

    public String notationComplete() {
        if (isGrandRoque())
            return "O-O-O";
        return "O-O";
    }

    public void jouer(Echiquier echiquier, Couleur tour) {
        echiquier.realiserRoque(this);
    }

    public void dejouer(Echiquier echiquier, Couleur tour) {
        echiquier.derealiserRoque(this);
    }

    /**
     * The type and the king, and so the colour, are compared.
     */
    public boolean equals(Coup c) {
        if (!c.isRoque())
            return false;
        return ((Roque)c).isGrandRoque() == isGrandRoque() && ((Roque)c).roi == roi;
    }
    




}
