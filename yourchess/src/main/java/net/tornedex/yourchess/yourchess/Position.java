package net.tornedex.yourchess.yourchess;

import java.io.Serializable;

/**
 * Classe qui définit une position dans l'échiquier <br />
 * Cette classe est immuable: on a un set de 64 objets Position qui sont utilisés/réutilisés
 */
public final class Position implements Serializable {



    /**
        Liste des 64 positions
     */
    private static Position[] positions = new Position[64];

    /**
        init de la liste
     */
    static {
        // The array is filled through hashCode(), so each slot holds the square whose index get()
        // computes: (1,1) goes to slot 0 and (8,8) to slot 63.
        for (int i = 0 ; i < 64 ; ++i) {
            Position pos = new Position(1 + i/8, 1 + i%8);
            positions[pos.hashCode()] = pos;
        }
    }


    private int x;
    private int y;





    /**
        Constructeur privé
     */
    private Position(int x, int y) {
        this.x = x;
        this.y = y;
    }




    /**
     * Méthode utilisée pour obtenir un objet Position
     * @param x
     * @param y
     * @return un objet position, attention à ne pas en modifier les attributs
     */
    public static Position get(int x, int y) {
        // Both x and y must be in 1..8; this is the same formula as hashCode(), so get(4,8)
        // returns slot 31.
        return positions[(x-1)*8+y-1];
    }





    public Couleur getCouleur() {
        // The colour depends only on parity: if x and y are both even or both odd the square is
        // noir, so (1,1) is noir and (1,2) is blanc.
        return (x%2 == 0) == (y%2 == 0) ? Couleur.noir : Couleur.blanc;
    }




    /*        $ Getters $        */

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }







    /*        $ Fonctions, Utilitaires $        */



    /**
     *
     * @param pos position de référence
     * @return 'true' si les deux positions sont égales
     */
    public boolean equals(Position pos) {
        // This overload does not override Object.equals; because positions are shared instances,
        // == gives the same result.
        return pos != null && equals(pos.getX(), pos.getY());
    }
    public boolean equals(int cx, int cy) {
        return getX() == cx && getY() == cy;
    }











    /*        $ Fonctions de conversions $        */




    /**
     * Retourne un objet Position à partir de la chaine passée
     * @param pos position de type <Lettre minuscule><Chiffre> (ex: 'd8', 'f2')
     * @return La position, ou null si une erreur
     */
    public static Position parse(String pos) {
        // Only the first two characters are read, and a shorter string throws; "d8" gives x=4 and
        // y=8.
        int x = pos.charAt(0);
        int y = pos.charAt(1);
        x -= 'a' - 1;  // 'a' -> 1
        y -= '0';  // '1' -> 1

        if (x < 1 || x > 8)
            return null;
        if (y < 1 || y > 8)
            return null;
        return Position.get(x, y);
    }







    /**
     * Convertit la position en chaîne de caractère
     * @return
     */
    public String toString() {
        // Inverse of parse(): x=4, y=8 gives "d8".
        return ((char)(x+'a'-1))+""+y;
    }



    public int hashCode() {
        return (x-1)*8+y-1;
    }

}
