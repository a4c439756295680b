package fr.weldelia.ecole.uno;

/** Le type de carte à jouer.
 * @see UnoCard
 */
public enum CardType {
    /** l'inverion de l'ordre des joueurs */
    REVERSE,
    /** le saut d'un joueur */
    SKIP,
    /** donne 2 cartes au joueur suivant */
    DRAW2,
    /** donne 4 cartes au joueur suivant */
    DRAW4,
    /** choisir une nouvelle couleur */
    COLOR,
    /** une carte de base qui a le numéro dans son attribut _nb */
    BASE
}
