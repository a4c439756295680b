/*
 * Holds the board state twice, as per-colour piece lists and as a 64-slot array, along with an
 * incremental Zobrist hash. Every placement change goes through add, remove, move or unmove. Each
 * of these XORs the piece's key for its square out or in, which keeps the hash in step with the
 * board. jouerCoup and dejouerCoup hand off to the Coup and flip the hash's low bit, so playing
 * and then unplaying a move restores the earlier value.
 */
package net.tornedex.yourchess.yourchess;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import net.tornedex.yourchess.yourchess.coup.Coup;
import net.tornedex.yourchess.yourchess.coup.Roque;
import net.tornedex.yourchess.yourchess.piece.Cavalier;
import net.tornedex.yourchess.yourchess.piece.Dame;
import net.tornedex.yourchess.yourchess.piece.Fou;
import net.tornedex.yourchess.yourchess.piece.Piece;
import net.tornedex.yourchess.yourchess.piece.Pion;
import net.tornedex.yourchess.yourchess.piece.Roi;
import net.tornedex.yourchess.yourchess.piece.Tour;

/**
 * Représentation logique de toutes les pièces qui se trouvent sur le plateau de jeu
 */
public class Echiquier implements Serializable {
    private HashMap<Couleur, List<Piece>> pieces;
    /**
     * setAt writes to slot Position.hashCode(), so reads through the (x-1)*8+(y-1) formula match
     * only where the two agree.
     */
    private Piece[] piecesT;
    private static long keys[][] = new long[12][64];
    /**
     * XOR of one key per placed piece and square, plus a bit toggled on each played or unplayed
     * move; it is 0 for an empty board.
     */
    private long hash;
    private HashMap<Couleur,Roi> rois;

    static {
        // Clés de Zobrist, graine fixe pour obtenir toujours les mêmes valeurs. Elles sont
        // remplies au chargement de la classe, donc aussi dans un processus qui ne reçoit ses
        // échiquiers que par désérialisation.
        Random r = new Random(500);
        for (int i = 0;i < keys.length;i++)
            for (int j = 0;j < keys[i].length;j++)
                keys[i][j] = r.nextLong();
    }

    public Echiquier() {
        pieces = new HashMap<Couleur, List<Piece>>();
        piecesT = new Piece[64];
        hash = 0;
        rois = new HashMap<Couleur, Roi>();

        pieces.put(Couleur.blanc, new LinkedList<Piece>());
        pieces.put(Couleur.noir, new LinkedList<Piece>());
    }

    public Piece getPiecePosition(Position p) {
        return getPiecePosition(p.getX(), p.getY());
    }

    public Piece getPiecePosition(int x, int y) {
        // Columns x and rows y run from 1 to 8, so (1,1) maps to slot 0, (2,1) to 8 and (8,8) to
        // 63.
        return piecesT[(x-1)*8 + (y-1)];
    }

    public List<Piece> getPieces(Couleur c) {
        return pieces.get(c);
    }

    public List<Piece> getPieces() {
        List<Piece> res = new LinkedList<Piece>();
        for (List<Piece> ps : pieces.values())
            res.addAll(ps);
        return res;
    }

    private void updatePiece(Piece p) {
        // pieceHash returns 1 to 12, so subtracting one picks the key row. XOR toggles, so
        // applying the same piece and square twice cancels out.
        hash ^= keys[pieceHash(p)-1][p.getPosition().hashCode()];
    }

    private void setAt(Position p, Piece pp) {
        piecesT[p.hashCode()] = pp;
    }

    public void remove(Piece p) {
        // The key is taken before the slot is cleared, while the piece still reports its square.
        updatePiece(p);
        setAt(p.getPosition(), null);
        pieces.get(p.getCouleur()).remove(p);
        p.setAlive(false);
    }

    /**
     * White pawn, knight, rook, queen, bishop and king give 1 to 6, and black adds 6; for example,
     * a black rook gives 3 + 6 = 9.
     */
    private int pieceHash(Piece p) {
        int num = 0;
        if (p instanceof Pion)
            num = 0 + 1;
        else if (p instanceof Cavalier)
            num = 1 + 1;
        else if (p instanceof Tour)
            num = 2 + 1;
        else if (p instanceof Dame)
            num = 3 + 1;
        else if (p instanceof Fou)
            num = 4 + 1;
        else if (p instanceof Roi)
            num = 5 + 1;
        if (p.getCouleur().isNoir())
            num += 6;
        return num;
    }

    public void add(Piece piece) {
        getPieces(piece.getCouleur()).add(piece);
        setAt(piece.getPosition(), piece);
        piece.setAlive(true);
        updatePiece(piece);
        // The list is re-sorted after each insertion, which relies on Piece's natural ordering.
        Collections.sort(getPieces(piece.getCouleur()));
        if (piece.estRoi())
            rois.put(piece.getCouleur(), (Roi) piece);
    }

    public void move(Piece piece, Position dest) {
        // The old square's key must be XORed out before onMove changes the position; the new
        // square's key is XORed in afterwards.
        updatePiece(piece);
        setAt(piece.getPosition(), null);
        piece.onMove(dest);
        updatePiece(piece);
        setAt(piece.getPosition(), piece);
    }

    public void unmove(Piece piece, Position dest) {
        updatePiece(piece);
        setAt(piece.getPosition(), null);
        piece.onUnmove(dest);
        updatePiece(piece);
        setAt(piece.getPosition(), piece);
    }

    public void realiserRoque(Roque roque) {
        // The row comes from the king's square. Short castling moves the rook from column 8 to 6
        // (on row 1, from (8,1) to (6,1)), and long castling moves it from column 1 to 4, before
        // the king moves.
        int y = roque.getPiece().getPosition().getY();
        if (roque.isPetitRoque())
            move(getPiecePosition(8, y), Position.get(6, y));
        else
            move(getPiecePosition(1, y), Position.get(4, y));
        move(roque.getPiece(), roque.getDestination());
    }

    public void derealiserRoque(Roque roque) {
        int y = roque.getPiece().getPosition().getY();
        // Reverses realiserRoque: it finds the rook on column 6 or 4, sends it back to 8 or 1,
        // then returns the king to the source.
        if (roque.isPetitRoque())
            unmove(getPiecePosition(6, y), Position.get(8, y));
        else
            unmove(getPiecePosition(4, y), Position.get(1, y));
        unmove(roque.getPiece(), roque.getSource());
    }

    public void promotionPiece(Piece oldP, Piece newP) {
        // The hash drops the old piece's key and gains the new one's, while the display flags swap
        // which piece is shown.
        remove(oldP);
        oldP.setDisplay(false);
        add(newP);
        newP.setDisplay(true);
    }

    public Roi getRoi(Couleur c) {
        return rois.get(c);
    }

    public void jouerCoup(Couleur c, Coup coup){
        coup.jouer(this, c);
        // Flipping bit 0 marks whose turn it is, and dejouerCoup flips it back.
        hash ^= 1;
    }

    public void dejouerCoup(Couleur c, Coup coup){
        coup.dejouer(this, c);
        hash ^= 1;
    }

    public long getHash() {
        return hash;
    }

    @Override
    public String toString() {
        return hash + "";
    }
}
