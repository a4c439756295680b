package net.tornedex.yourchess.yourchess.piece;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;

/**
 * Pièce d'échecs.<br>
 * Une pièces doit générer la liste des cases qu'elle peut atteindre.
 */
public abstract class Piece implements Comparable<Piece>, Serializable {

    /**
     * Package-private so that subclasses read them directly.
     */
    Couleur couleur;
    Position position;
    private String nom;
    private int mouvements = 0;
    /**
     * alive starts false and changes only through setAlive.
     */
    private boolean displayed = true, alive = false;
    /**
     * Cache for positionsAtteignableEchiquier, keyed on Echiquier.getHash.
     */
    private List<Position> positionsEnCache = null;
    private long hashEnCache = 0;

    /**
     * @param couleur La couleur de la pièce.
     * @param pos     La position de la pièce.
     */
    Piece(Position pos, Couleur couleur) {
        // nom is the simple class name, such as "Cavalier".
        this.nom = this.getClass().getSimpleName();
        this.position = pos;
        this.couleur = couleur;
    }

    /**
     * Méthode qui retourne la liste des positions qui sont atteignables par la pièces selon la position et la matrice.
     *
     * @param needMatrix Indique si les retours doivent prendre en compte la matrice (présences d'autres pièces).
     * @return La liste des positions.
     */
    abstract List<Position> getPossiblePositions(Echiquier echiquier, boolean needMatrix);

    /**
     * Méthode permettant d'obtenir le nombre de points de la pièce.
     *
     * @return Le nombre de points de la pièce.
     */
    public abstract int getPoints();

    /**
     * @return Retourne le nom sous forme de char
     */
    public abstract char toSmallString();

    /**
     * @return La liste des positions atteignables.
     */
    public List<Position> positionsAtteignable() {
        // Without a board: reach by geometry alone, ignoring other pieces.
        return getPossiblePositions(null, false);
    }

    /**
     * @param echiquier
     * @return La liste des positions atteignables particularisées à un échiquier.
     */
    public List<Position> positionsAtteignableEchiquier(Echiquier echiquier) {
        // The cached list is returned as is, so callers must not modify it. It is valid only if
        // getHash changes whenever the board changes for this piece. positionsEnCache being null
        // guards the first call, when hashEnCache is still 0.
        if (echiquier.getHash() == hashEnCache)
            if (positionsEnCache != null) return positionsEnCache;

        positionsEnCache = getPossiblePositions(echiquier, true);
        hashEnCache = echiquier.getHash();
        return positionsEnCache;
    }

    /**
     * @param echiquier
     * @return Les pièces ennemies que cette pièce peut prendre.
     */
    public List<Piece> priseDePieces(Echiquier echiquier) {

        List<Piece> L = new LinkedList<Piece>();

        for (Position p : positionsAtteignableEchiquier(echiquier)) {
            Piece c = echiquier.getPiecePosition(p);
            if (c != null) {
                if (!isFriendly(c)) L.add(c);
            }
        }

        return L;
    }

    /**
     * Retourne si une autre pièce est de la même couleur.
     *
     * @param c La 'autre pièce'.
     * @return Si c'est une pièce alliée.
     */
    boolean isFriendly(Piece c) {
        return couleur == c.couleur;
    }

    /**
     * Ceci est appelé quand la pièce bouge pour qu'elle puisse se mettre à jour.
     *
     * @param pos La nouvelle position.
     */
    public void onMove(Position pos) {
        // onMove and onUnmove must stay paired; hasMoved relies on the count returning to 0 after
        // undoing.
        this.mouvements++;
        this.position = pos;
    }

    /**
     * Idem que la précédente mais quand la pièce va au statut de "non bougé".
     *
     * @param pos
     */
    public void onUnmove(Position pos) {
        this.mouvements--;
        this.position = pos;
    }

    /**
     * Retourne vrai si la pièce a déjà bougé, faux sinon.
     *
     * @return Booléen.
     */
    public boolean hasMoved() {
        return (mouvements != 0);
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean b) {
        alive = b;
    }

    /**
     * Retourne la position de la pièce.
     *
     * @return Position
     */
    public Position getPosition() {
        return position;
    }

    /**
     * Retourne la couleur de la pièce.
     *
     * @return Couleur
     */
    public Couleur getCouleur() {
        return couleur;
    }

    /**
     * Retourne vrai si la pièce est un roi, faux sinon.
     *
     * @return Boléen.
     */
    public boolean estRoi() {
        return false;
    }

    public String getNom() {
        return nom;
    }

    public String toString() {
        return nom + " " + couleur;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplay(boolean displayed) {
        this.displayed = displayed;
    }

    @Override
    public int compareTo(Piece that) {
        // Sorts by descending points: queen (5) against pawn (1) gives 1 - 5 = -4, so the queen
        // comes first.
        return that.getPoints() - this.getPoints();
    }

}
