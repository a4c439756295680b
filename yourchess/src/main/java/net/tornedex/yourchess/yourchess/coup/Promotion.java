package net.tornedex.yourchess.yourchess.coup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;
import net.tornedex.yourchess.yourchess.piece.Cavalier;
import net.tornedex.yourchess.yourchess.piece.Dame;
import net.tornedex.yourchess.yourchess.piece.Fou;
import net.tornedex.yourchess.yourchess.piece.Piece;
import net.tornedex.yourchess.yourchess.piece.Pion;
import net.tornedex.yourchess.yourchess.piece.Tour;

/**
 * Cette classe est celle utilisé à joueur un coup d'arrivée en bout de rangée. <br />
 * Sans type de promotion choisi, le pion est promu en Dame
 */
public class Promotion extends Deplacement {
    
    /**
     * The source is on rank 2 or 7 and the destination on rank 1 or 8, with an optional '=' and
     * piece letter: "d7-d8=D" or "d7xc8T".
     */
    private static Pattern pattern = Pattern.compile("^([a-h][27])([-x])([a-h][18])[=]?([CTFD])?$");

    private Piece promu = null;
    /**
     * true while promu is null or is the default Dame created by jouer; getPromotion() then
     * returns null. dejouer keeps that Dame, so a redo puts back the piece that later moves name.
     */
    private boolean faked = true;





    public Promotion(Piece pion, Position destination) {
        super(pion, destination);
    }

    public Promotion(Piece pion, Piece prise) {
        super(pion, prise);
    }







    /*        $ Exécutions $        */

    public void jouer(Echiquier echiquier, Couleur tour) {
        
        // déplacement
        super.jouer(echiquier, tour);

        // Transformation
        if (promu == null) {
            // The default Dame takes the colour of the side to move.
            promu = new Dame(getDestination(), tour);
            faked = true;
        }
        // super.jouer has already put the pawn on the destination, so the swap happens there.
        echiquier.promotionPiece(piece, promu);
    }


    public void dejouer(Echiquier echiquier, Couleur tour) {
        
        // retour au pion
        echiquier.promotionPiece(promu, piece);
        
        super.dejouer(echiquier, tour);
    }










    /*        $ Getters $        */

    public Pion getPiece() {
        // The constructors accept any Piece, but this cast requires a Pion.
        return (Pion)super.getPiece();
    }


    public Piece getPromotion() {
        return faked ? null : promu;
    }








    /*        $ Setters $        */

    private void setPromotion(Piece promotion) {
        promu = promotion;
        faked = false;
    }



    /**
     * Only "D", "F", "C" and "T" are accepted; any other string leaves the current choice
     * unchanged. The colour is taken from the pawn.
     */
    public void setPromotion(String str) {
        
        Couleur couleur = getPiece().getCouleur();
        Piece promotion = null;
        
        switch (str) {
            case "D":
                promotion = new Dame(getDestination(), couleur);
                break;

            case "F":
                promotion = new Fou(getDestination(), couleur);
                break;

            case "C":
                promotion = new Cavalier(getDestination(), couleur);
                break;

            case "T":
                promotion = new Tour(getDestination(), couleur);
                break;
        }

        if (promotion != null)
            setPromotion(promotion);
    }







    /*        $ Fonctions $        */

    public boolean equals(Coup c) {
        // The chosen piece is ignored: two promotions on the same squares are equal.
        if ( !(c instanceof Promotion))
            return false;
        
        return super.equals(c);
    }


    public String notationComplete() {
        // Before jouer or without a choice, the default Dame is shown.
        if (promu == null)
            return super.notationComplete()+"=D";
        return super.notationComplete()+"="+promu.getNom().charAt(0);
    }


    public String notationAbregee(Echiquier echiquier) {
        // Here the letter follows directly, with no '='.
        if (promu == null)
            return super.notationAbregee(echiquier)+'D';
        return super.notationAbregee(echiquier)+promu.getNom().charAt(0);
    }








    /*        $ Conversions $        */

    /**
     *
     * @param echiquier
     * @param text
     * @return Une instance de Promotion correspond à la notation complète (ex: d7-d8=D ou d7xc8=T)
     */
    public static Promotion parseNotationComplete(Echiquier echiquier, String text) {
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches())
            return null;
        
        // recherche de la source - destination
        Position source = Position.parse(matcher.group(1));
        boolean prise = (matcher.group(2).charAt(0) == 'x');
        Position destination = Position.parse(matcher.group(3));
        String s = matcher.group(4);
        
        Piece pion = echiquier.getPiecePosition(source);
        Piece destp = echiquier.getPiecePosition(destination);
        if (!(pion instanceof Pion))
            return null;
        // A capture needs a piece on the destination square, and a plain move needs an empty one.
        if (prise && destp == null)
            return null;
        if (!prise && destp != null)
            return null;
        
        Promotion dep;
        if (prise)
            dep = new Promotion(pion, destp);
        else
            dep = new Promotion(pion, destination);
        if (s != null)
            dep.setPromotion(s);

        return dep;
    }



}
