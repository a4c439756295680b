package net.tornedex.yourchess.yourchess.coup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;
import net.tornedex.yourchess.yourchess.piece.Piece;
import net.tornedex.yourchess.yourchess.piece.Pion;

/**
    Déplacement de pièce, éventuellement avec une prise
 */

public class Deplacement extends Coup implements IDeplacement, IPrise {
    
    /**
     * Optional piece letter, source, '-' or 'x', destination; for example "e2-e4" or "Cb1xc3".
     */
    private static Pattern pattern = Pattern.compile("^([CTFDR])?([a-h][1-8])([-x])([a-h][1-8])$");
    
    private Position source, destination;
    Piece piece;
    private Piece prise = null;

    public Deplacement(Piece piece, Position destination) {
        // The source is fixed when the move is built, so the move must be built before the piece
        // moves; dejouer sends the piece back here.
        this.source = piece.getPosition();
        this.destination = destination;
        this.piece = piece;
    }

    /**
     * On a capture, the destination is the square of the captured piece.
     */
    public Deplacement(Piece piece, Piece prise) {
        this(piece, prise.getPosition());
        this.prise = prise;
    }








    /*        $ Executions $        */

    public void jouer(Echiquier echiquier, Couleur tour) {

        // prise ?
        if (prise != null)
            echiquier.remove(prise);

        // Déplacement
        echiquier.move(piece, getDestination());
    }



    /**
     * Undoes jouer in reverse order, so the destination is free again before the captured piece
     * comes back.
     */
    public void dejouer(Echiquier echiquier, Couleur tour) {
        // Annulation Deplacement
        echiquier.unmove(piece, getSource());

        // prise ?
        if (prise != null)
            echiquier.add(prise);
    }









    /*        $ Getters $        */

    public Position getSource() {
        return source;
    }

    public Piece getPiece() {
        return piece;
    }

    public Position getDestination() {
        return destination;
    }

    public Piece getPrise() {
        return prise;
    }










    /*        $ Fonctions $        */


    public boolean equals(Coup c) {
        // Only the squares are compared, not the piece or the capture; a Promotion on the same
        // squares is therefore equal.
        if ( !(c instanceof Deplacement))
            return false;
        Deplacement dep = (Deplacement) c;
        if ( !dep.getSource().equals(getSource()) )
            return false;
        return dep.getDestination().equals(getDestination());
    }


    public boolean lowEquals(IDeplacement dep) {
        if ( !dep.getSource().equals(getSource()) )
            return false;
        return dep.getDestination().equals(getDestination());
    }


    public String notationComplete() {
        // Pawns carry no letter: "e2-e4", while other pieces give "Cb1-c3".
        if (getPiece() instanceof Pion)
            return ""+getSource()+(getPrise() != null ? 'x' : '-')+getDestination();
        char c = getPiece().getNom().charAt(0);
        return ""+c+getSource()+(getPrise() != null ? 'x' : '-')+getDestination();
    }



    /**
     * Notation abrégée
     * @param echiquier
     * @return
     */
    public String notationAbregee(Echiquier echiquier) {
        char piece = 0;
        if (!(getPiece() instanceof Pion))
            piece = getPiece().getNom().charAt(0);

        // Une prise ?
        char prise = (getPrise() != null ? 'x' : 0);

        // Récup. des positions
        String destination = getDestination().toString();

        // Comment exprimer la source ?
        // dépend si celle-ci est ambigue ou non...
        char ligneDeSource = 0;
        char colonneDeSource = 0;

        // recherche des pièces pouvant se déplacer sur destination
        if (getPrise() != null && getPiece() instanceof Pion) // la source est directe
            colonneDeSource = getSource().toString().charAt(0);
        
        // Peut-on atteindre la même position ?
        for (Piece p : echiquier.getPieces(getPiece().getCouleur())) {
            // The identity comparison skips the moving piece itself; only a piece of the same kind
            // makes the move ambiguous.
            if (getPiece() == p || p.getClass() != getPiece().getClass())
                continue;
            for (Position pos : p.positionsAtteignableEchiquier(echiquier)) {
                if ( pos.equals(getDestination()) ) { // quelqu'un d'autre peut atteindre dest ???
                    // Another piece of the same kind that reaches the destination from the same
                    // file (same x) adds the source rank digit; from another file it adds the
                    // source file letter.
                    if (p.getPosition().getX() == getSource().getX())
                        ligneDeSource = getSource().toString().charAt(1);
                    else
                        colonneDeSource = getSource().toString().charAt(0);
                }
            }
        }

        // The chars left unset (0) are not written.
        return (piece+""+colonneDeSource+ligneDeSource+prise+destination).replace("\0", "");
    }











    /*        $ Conversions $        */


    /**
     * Retourne le déplacement correspondant.
     * @param echiquier
     * @param couleur
     * @param text
     * @return
     */
    public static Deplacement parseNotationComplete(Echiquier echiquier, Couleur couleur, String text) {
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches())
            return null;

        // 'P' is only a default; it is compared only when a letter was written.
        char piece = 'P';
        boolean nom = false;
        if (matcher.group(1) != null) {
            piece = matcher.group(1).charAt(0);
            nom = true;
        }
        Position source = Position.parse(matcher.group(2));
        char t = matcher.group(3).charAt(0);
        Position destination = Position.parse(matcher.group(4));

        // pièce source ?
        Piece p = echiquier.getPiecePosition(source);
        if (p == null)
            return null;
        // si le coup commence par une lettre, c'est que la piece va être nommée
        if (nom && p.getNom().charAt(0) != piece)
            return null;

        Deplacement dep = null;
        // '-' requires an empty destination, and 'x' requires a piece of the other colour there;
        // in every other case the result is null.
        Piece dest = echiquier.getPiecePosition(destination);
        // vérifie que la case d'arrivée correspond au type de coup
        if (t == '-' && dest == null)
            dep = new Deplacement(p, destination);
        else if (t == 'x' && dest != null && dest.getCouleur() != couleur)
            dep = new Deplacement(p, dest);

        return dep;
    }
}
