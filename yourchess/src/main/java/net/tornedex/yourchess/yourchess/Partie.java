package net.tornedex.yourchess.yourchess;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

import net.tornedex.yourchess.yourchess.coup.Coup;
import net.tornedex.yourchess.yourchess.coup.CoupParser;
import net.tornedex.yourchess.yourchess.coup.Deplacement;
import net.tornedex.yourchess.yourchess.coup.IDeplacement;
import net.tornedex.yourchess.yourchess.coup.IPrise;
import net.tornedex.yourchess.yourchess.coup.PriseEnPassant;
import net.tornedex.yourchess.yourchess.coup.Promotion;
import net.tornedex.yourchess.yourchess.coup.Roque;
import net.tornedex.yourchess.yourchess.ordinateur.OrdinateurAleatoire;
import net.tornedex.yourchess.yourchess.ordinateur.OrdinateurIntelligent;
import net.tornedex.yourchess.yourchess.ordinateur.OrdinateurMoyen;
import net.tornedex.yourchess.yourchess.piece.Cavalier;
import net.tornedex.yourchess.yourchess.piece.Dame;
import net.tornedex.yourchess.yourchess.piece.Fou;
import net.tornedex.yourchess.yourchess.piece.Piece;
import net.tornedex.yourchess.yourchess.piece.Pion;
import net.tornedex.yourchess.yourchess.piece.Roi;
import net.tornedex.yourchess.yourchess.piece.Tour;

/**
 * Patron de conception observateur
 * Classe centralisant tout le moteur de jeu
 */
public class Partie extends Observable implements Serializable {
    /**
     * Echiquier de la partie
     */
    private Echiquier echiquier = new Echiquier();

    /**
     * Les deux joueurs de la partie, joueur1 pour blanc, joueur2 pour noir
     */
    private Joueur joueur1, joueur2;

    /**
     * Joueur dont c'est actuellement au tour
     */
    private Joueur joueurActuel = null;

    /**
     * Joueur positionné gagnant
     */
    private Joueur gagnant = null;

    /**
     * Stocke sous forme de liste l'historique des coups joués dans l'ordre
     */
    private List<Coup> historiqueCoup = new ArrayList<>();

    /**
     * Nombre de coups de l'historique actuellement joués sur l'échiquier
     * (les coups suivants ont été annulés et peuvent être rejoués)
     */
    private int historiqueIndex = 0;

    /**
     * Ensemble de toutes les positions de la partie.
     * Utilisé pour pouvoir voir si l'une se repète 3 fois
     */
    private List<Long> positions = new ArrayList<>();

    /**
     * Listes des coups de chaque couleur, mises en cache
     * pour éviter de les recalculer
     */
    private List<Coup> coupsNoir = null, coupsBlanc = null;

    /**
     * "Constantes énumérées" pour indiquer l'état de la partie
     */
    private static final int PREPARE = 0, DEMARRE = 1, JOUE = 2, FIN = 4;

    /**
     * Etat actuel de la partie, forcément dans un des ci-dessus
     */
    private int state = PREPARE;

    /**
     * Motif de la fin de partie (décompte des pièces,
     * impossibilité de mater, pas de prise ni de déplacements de pions...)
     */
    private String motifDeFin = null;

    /**
     * Est-ce que la partie est finie ?
     *
     * @return oui si la partie est finie
     */
    public boolean estFinie() {
        // The states are PREPARE, then DEMARRE after preparerPartie, then JOUE after
        // commencerPartie, then FIN.
        return state == FIN;
    }

    /**
     * Peut-on annuler le dernier coup ?
     *
     * @return oui si la partie est en cours et qu'il existe un coup précédent
     */
    private boolean peutAnnulerDernierCoup() {
        return state == JOUE && historiqueIndex != 0;
    }

    /**
     * Peut-on rejouer un coup annulé ?
     *
     * @return oui si la partie est en cours et qu'il existe un coup à relancer
     */
    private boolean peutRejouerCoup() {
        return state == JOUE && historiqueIndex < historiqueCoup.size();
    }

    /**
     * Le coup précédent est le coup de l'historique juste avant "historiqueIndex"
     *
     * @return le coup d'avant indépendamment du joueur
     */
    public Coup coupPrecedent() {
        if (!peutAnnulerDernierCoup()) {
            return null;
        }
        return historiqueCoup.get(historiqueIndex - 1);
    }

    /**
     * Annule le coup précédent
     * Cela ne supprime pas le coup de l'historique
     * et permet donc de le relancer par la suite
     */
    public void annulerDernierCoup() {
        if (!peutAnnulerDernierCoup()) {
            return;
        }

        Coup coup = coupPrecedent();
        historiqueIndex--;

        // The move being undone was played by the colour opposite the one to move. testDejouerCoup
        // then gives the turn back to that colour.
        testDejouerCoup(joueurActuel.getCouleur().other(), coup);

        notifyObservers("annule");
        notifyObservers(echiquier);
        notifyObservers(joueurActuel);
    }

    /**
     * S'il y a eu annulation, relance le coup annulé suivant
     */
    public void rejouerCoupAnnule() {
        if (!peutRejouerCoup()) {
            return;
        }

        Coup coup = historiqueCoup.get(historiqueIndex);
        historiqueIndex++;

        // A redone move belongs to the player to move. testJouerCoup then passes the turn on.
        testJouerCoup(joueurActuel.getCouleur(), coup);

        notifyObservers("rejoue");
        notifyObservers(echiquier);
        notifyObservers(joueurActuel);
    }

    /**
     * Permet d'enregistrer un coup dans l'historique
     * Les coups annulés situés après "historiqueIndex" sont supprimés
     */
    private void sauvegarderCoup(Coup coup) {
        // Recording a new move after an undo drops all undone moves, so they can no longer be
        // redone. After this loop, historiqueIndex equals the size, so the add appends.
        while (historiqueCoup.size() > historiqueIndex) {
            historiqueCoup.remove(historiqueCoup.size() - 1);
        }

        historiqueCoup.add(historiqueIndex, coup);
        historiqueIndex++;
    }

    /**
     * Permet de visualiser l'historique
     *
     * @return l'historique sous forme de liste de coups
     */
    public List<Coup> getHistorique() {
        return historiqueCoup;
    }

    /**
     * Position actuelle dans l'historique
     *
     * @return le nombre de coups de l'historique actuellement joués
     */
    public int getHistoriqueIndex() {
        return historiqueIndex;
    }

    /**
     * Est-ce que le joueur en entrée est en échec ?
     *
     * @param j joueur à tester
     * @return oui si le joueur est en échec
     */
    public boolean estEchec(Joueur j) {
        return estEchec(j.getCouleur());
    }

    /**
     * Est-ce que le joueur en entrée est en échec ?
     *
     * @param c couleur du joueur à tester
     * @return oui si le joueur est en échec
     */
    private boolean estEchec(Couleur c) {
        // Any enemy piece that can reach the king's square gives check. The colour's king must be
        // on the board.
        Piece roi = echiquier.getRoi(c);
        for (Piece p : echiquier.getPieces(c.other())) {
            for (Position pos : p.positionsAtteignableEchiquier(echiquier)) {
                if (pos.equals(roi.getPosition())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Est-ce pat ?
     *
     * @param c couleur du joueur à tester
     * @return oui si la couleur entrée est pat
     */
    private boolean estPat(Couleur c) {
        if (estEchec(c)) {
            return false;
        }

        // Returns false unless c is the player to move, since only that colour's list is filtered
        // for self-check. Each trial move is undone before returning, so the board is left as it
        // was.
        if (joueurActuel.getCouleur() != c) {
            return false;
        }

        //Tester si, par un coup, on n'est pas en échec
        List<Coup> liste = listeDesCoupsCouleur(c);
        for (Coup coup : liste) {
            testJouerCoup(c, coup);
            if (!estEchec(c)) {
                testDejouerCoup(c, coup);
                return false;
            }
            testDejouerCoup(c, coup);
        }

        return true;
    }

    /**
     * Est-ce échec-et-mat ?
     *
     * @param couleur couleur du joueur à tester
     * @return oui si la couleur entrée est échec-et-mat
     */
    public boolean estEchecEtMat(Couleur couleur) {
        if (!estEchec(couleur)) {
            return false;
        }

        // As with estPat, only the player to move can be found checkmated.
        if (joueurActuel.getCouleur() != couleur) {
            return false;
        }

        //Tester si, par un coup, on n'est pas en échec
        List<Coup> liste = listeDesCoupsCouleur(couleur);
        for (Coup c : liste) {
            testJouerCoup(couleur, c);
            if (!estEchec(couleur)) {
                testDejouerCoup(couleur, c);
                return false;
            }
            testDejouerCoup(couleur, c);
        }

        return true;
    }

    /**
     * Teste les différentes règles de partie nulle et enregistre le motif
     *
     * @return oui si la partie est nulle selon toutes les règles
     */
    public boolean estPartieNulle() {
        // Once the game is over, nothing is recomputed. A decisive game reports "Gagnant" and
        // false. A draw keeps the reason recorded when it ended.
        if (state == FIN) {
            if (gagnant != null) {
                motifDeFin = "Gagnant";
                return false;
            }

            return true;
        }

        //Tester s'il y a pat, et pour chaque couleur
        if (estPat(Couleur.blanc)) {
            motifDeFin = "Blancs pat";
            return true;
        }
        if (estPat(Couleur.noir)) {
            motifDeFin = "Noirs pat";
            return true;
        }

        //Tester s'il n'y a plus aucun déplacement possible, et ce pour chaque couleur
        if (listeDesCoupsCouleur(Couleur.blanc).isEmpty()) {
            motifDeFin = "Coup blancs vide";
            return true;
        }
        if (listeDesCoupsCouleur(Couleur.noir).isEmpty()) {
            motifDeFin = "Coup noirs vide";
            return true;
        }

        //Roi VS roi
        if (echiquier.getPieces(Couleur.noir).size() == 1 && echiquier.getPieces(Couleur.blanc).size() == 1) {
            motifDeFin = "R vs R";
            return true;
        }

        // Each side may have one bishop or one knight without counting as able to mate. A second
        // bishop or knight, or any other piece except the king, sets the inmatable flag.
        boolean fou_blanc = false, fou_noir = false, cav_blanc = false, cav_noir = false, inmatable_blanc = false, inmatable_noir = false;

        for (Piece py : echiquier.getPieces(Couleur.blanc)) {
            if (py instanceof Roi) {
                continue;
            } else if (py instanceof Fou && !fou_blanc && !cav_blanc) {
                fou_blanc = true;
            } else if (py instanceof Cavalier && !cav_blanc && !fou_blanc) {
                cav_blanc = true;
            } else {
                inmatable_blanc = true;
            }
        }

        for (Piece py : echiquier.getPieces(Couleur.noir)) {
            if (py instanceof Roi) {
                continue;
            } else if (py instanceof Fou && !fou_noir && !cav_noir) {
                fou_noir = true;
            } else if (py instanceof Cavalier && !cav_noir && !fou_noir) {
                cav_noir = true;
            } else {
                inmatable_noir = true;
            }
        }

        if (!inmatable_blanc && !inmatable_noir) {
            motifDeFin = "Impossible de mater";
            return true;
        }

        //Tester si une position s'est répétée 3 fois
        int nbRep = 0;
        // The current position is itself the last entry of "positions", so it counts as one of the
        // three occurrences.
        for (Long po : positions) {
            if (po == echiquier.getHash()) {
                ++nbRep;
            }
            if (nbRep == 3) {
                break;
            }
        }

        if (nbRep == 3) {
            motifDeFin = "Trois positions identiques";
            return true;
        }

        //50 COUPS SANS PRISE OU DÉPLACEMENT DE PION (de chaque joueur : 100 coups de l'historique)
        if (historiqueIndex >= 100) {
            boolean estNulle = true;
            for (int a = historiqueIndex - 1; a >= historiqueIndex - 100; a--) {
                Coup coup = historiqueCoup.get(a);

                if (coup instanceof IDeplacement && ((IDeplacement) coup).getPiece() instanceof Pion) {
                    estNulle = false;
                    break;
                } else if (coup instanceof IPrise && ((IPrise) coup).getPrise() != null) {
                    estNulle = false;
                    break;
                }
            }

            if (estNulle) {
                motifDeFin = "Pas de prise ni déplacement de pion depuis 50 coups";
                return true;
            }
        }

        // Clears any reason left over from an earlier call, so getMotifDeFin stays consistent with
        // the current position.
        motifDeFin = null;
        return false;
    }

    /**
     * Joue un coup sur l'échiquier sans l'enregistrer dans l'historique,
     * ce qui permet par exemple de tester s'il laisse le joueur en échec
     *
     * @param couleur couleur du joueur souhaitant réaliser ce test
     * @param coup coup à jouer
     */
    public void testJouerCoup(Couleur couleur, Coup coup) {
        echiquier.jouerCoup(couleur, coup);
        // Every move applied to the board, including temporary test moves, pushes its position
        // hash. The starting position is never pushed.
        positions.add(echiquier.getHash());
        coupsBlanc = null;
        coupsNoir = null;

        // The turn is handed over on every test move, so code called in between sees the opponent
        // as joueurActuel.
        joueurSuivant();
    }

    /**
     * Déjouer un coup dans le même paradigme que "testJouerCoup"
     *
     * @param couleur couleur du joueur ayant joué le coup
     * @param coup coup à déjouer
     */
    public void testDejouerCoup(Couleur couleur, Coup coup) {
        // This pops the last recorded position, so test play and undo calls must stay strictly
        // paired in last-in, first-out order. Otherwise "positions" no longer matches the board.
        positions.remove(positions.size() - 1);

        coupsBlanc = null;
        coupsNoir = null;

        echiquier.dejouerCoup(couleur, coup);
        joueurSuivant();
    }

    /**
     * Chargement d'une partie existante
     *
     * @param file chemin du fichier
     * @return oui si le fichier a pu être chargé et lu
     */
    public boolean chargePartie(String file) {
        if (state != PREPARE) {
            return false;
        }

        BufferedReader bufferedReader;
        String j1, j2;
        // These locals shadow the fields. preparerPartie is what stores the players into the
        // fields, in white-then-black order.
        Joueur joueur1, joueur2;

        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            // Expected file layout: a "joueur1:" line, a "joueur2:" line, then a "historique:"
            // line with moves in full notation separated by single spaces. A line shorter than its
            // prefix, or missing (readLine gives null), is caught below and returns false.
            j1 = bufferedReader.readLine();
            j1 = j1.substring("joueur1:".length()).trim();

            j2 = bufferedReader.readLine();
            j2 = j2.substring("joueur2:".length()).trim();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } catch (StringIndexOutOfBoundsException | NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }

        // créé les deux joueurs avec les infos du fichier
        switch (j1) {
            case "ordinateur aléatoire":
                joueur1 = new OrdinateurAleatoire(Couleur.blanc);
                break;
            case "ordinateur moyen":
                joueur1 = new OrdinateurMoyen(Couleur.blanc);
                break;
            case "ordinateur intelligent":
                joueur1 = new OrdinateurIntelligent(Couleur.blanc);
                break;
            default:
                joueur1 = new JoueurHumain(j1, Couleur.blanc);
        }

        switch (j2) {
            case "ordinateur aléatoire":
                joueur2 = new OrdinateurAleatoire(Couleur.noir);
                break;
            case "ordinateur moyen":
                joueur2 = new OrdinateurMoyen(Couleur.noir);
                break;
            case "ordinateur intelligent":
                joueur2 = new OrdinateurIntelligent(Couleur.noir);
                break;
            default:
                joueur2 = new JoueurHumain(j2, Couleur.noir);
        }

        preparerPartie(joueur1, joueur2);

        String historique;
        try {
            historique = bufferedReader.readLine();
            historique = historique.substring("historique:".length()).trim();
            bufferedReader.close();
        } catch (IOException | StringIndexOutOfBoundsException | NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }

        // The saved moves alternate colours starting with white. They are replayed while the state
        // is DEMARRE, because testJouerCoup does not check the state.
        Couleur couleur = Couleur.blanc;
        for (String s : historique.isEmpty() ? new String[0] : historique.split(" ")) {
            Coup coup = CoupParser.parseComplet(echiquier, couleur, s);
            // A move that does not parse stops loading with false. The moves before it stay
            // applied and recorded.
            if (coup == null) {
                System.out.println("[chargement] Coup invalide : " + s);
                return false;
            }

            testJouerCoup(couleur, coup);
            sauvegarderCoup(coup);

            couleur = couleur.other();
        }

        // Ends the game right away if the loaded position is already finished.
        verifierEtat();

        return true;
    }

    /**
     * Sauvegarde physique de la partie
     *
     * @param file chemin du fichier
     * @return oui si la partie a pu être écrite
     */
    public boolean sauvegardePartie(String file) {
        BufferedWriter bufferedWriter;

        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));

            // These labels are the strings chargePartie recognises when reloading a file.
            String id = null;
            if (joueur1 instanceof JoueurHumain) {
                id = joueur1.getNom();
            } else if (joueur1 instanceof OrdinateurIntelligent) {
                id = "ordinateur intelligent";
            } else if (joueur1 instanceof OrdinateurMoyen) {
                id = "ordinateur moyen";
            } else if (joueur1 instanceof OrdinateurAleatoire) {
                id = "ordinateur aléatoire";
            }

            bufferedWriter.write("joueur1: " + id);
            bufferedWriter.newLine();

            if (joueur2 instanceof JoueurHumain) {
                id = joueur2.getNom();
            } else if (joueur2 instanceof OrdinateurIntelligent) {
                id = "ordinateur intelligent";
            } else if (joueur2 instanceof OrdinateurMoyen) {
                id = "ordinateur moyen";
            } else if (joueur2 instanceof OrdinateurAleatoire) {
                id = "ordinateur aléatoire";
            }

            bufferedWriter.write("joueur2: " + id);
            bufferedWriter.newLine();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("historique:");
        for (Coup c : historiqueCoup.subList(0, historiqueIndex)) {
            sb.append(" ").append(c.notationComplete());
        }

        try {
            bufferedWriter.write(sb.toString());
            bufferedWriter.newLine();

            bufferedWriter.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Liste des coups d'une couleur
     *
     * @param couleur couleur à tester
     * @return liste des coups de cette couleur
     */
    public List<Coup> listeDesCoupsCouleur(Couleur couleur) {
        if (joueur1.getCouleur() == couleur) {
            return listeDesCoupsJouable(joueur1);
        } else {
            return listeDesCoupsJouable(joueur2);
        }
    }

    /**
     * Liste de tous les coups possibles d'un joueur actuellement
     *
     * @param joueur joueur dont on veut les coups
     * @return liste des coups du joueur
     */
    public List<Coup> listeDesCoupsJouable(Joueur joueur) {
        Couleur couleur = joueur.getCouleur();
        if (couleur.isBlanc() && coupsBlanc != null) {
            return coupsBlanc;
        } else if (couleur.isNoir() && coupsNoir != null) {
            return coupsNoir;
        }

        List<Coup> liste = new LinkedList<>();

        for (Piece p : echiquier.getPieces(couleur)) {
            for (Position pos : p.positionsAtteignableEchiquier(echiquier)) {
                Coup coup = null;

                Piece prise = echiquier.getPiecePosition(pos);
                if (prise == null) { // Si c'est pas une prise
                    // A pawn move ending on rank 8 for white or rank 1 for black becomes a
                    // Promotion, whether or not it captures.
                    if (p instanceof Pion && ((p.getCouleur().isBlanc() && pos.getY() == 8) || (p.getCouleur().isNoir() && pos.getY() == 1))) { // Promotion
                        coup = new Promotion(p, pos);
                    } else {
                        coup = new Deplacement(p, pos);
                    }
                } else if (!prise.estRoi() && p.getCouleur() != prise.getCouleur()) {
                    // Captures are generated only for the colour whose turn it is. The opponent's
                    // list holds only non-capturing moves, en passant and castling. Kings are
                    // never listed as capturable.
                    if (p.getCouleur() == joueurActuel.getCouleur()) {
                        if (p instanceof Pion && ((p.getCouleur().isBlanc() && pos.getY() == 8) || p.getCouleur().isNoir() && pos.getY() == 1)) { // Promotion
                            coup = new Promotion(p, prise);
                        } else {
                            coup = new Deplacement(p, prise);
                        }
                    }
                }

                if (coup != null) {
                    liste.add(coup);
                }
            }

            if (p instanceof Pion) {
                // The last move played on the board, in any state, so lists computed while a
                // loaded game is replayed offer en passant too. Before any move, none is offered.
                Coup c = historiqueIndex == 0 ? null : historiqueCoup.get(historiqueIndex - 1);
                if (c != null && c.isDeplacement()) {
                    Deplacement d = (Deplacement) c;
                    // En passant needs the previous move to be a two-square pawn step. For
                    // example, a white pawn on rank 5 may take a black pawn that just moved from
                    // rank 7 to rank 5 on the neighbouring file. The x < 8 and x > 1 checks keep
                    // the neighbouring file within 1 to 8.
                    if (d.getPiece() instanceof Pion && Math.abs(d.getDestination().getY() - d.getSource().getY()) == 2) {
                        int y = p.getPosition().getY();
                        int x = p.getPosition().getX();

                        if ((p.getCouleur().isBlanc() && y == 5) || (p.getCouleur().isNoir() && y == 4)) {
                            if (x < 8) {
                                Piece p2 = echiquier.getPiecePosition(x + 1, y);
                                if (p2 != null && d.getPiece() == p2) {
                                    liste.add(new PriseEnPassant((Pion) p, p2));
                                }
                            }

                            if (x > 1) {
                                Piece p2 = echiquier.getPiecePosition(x - 1, y);
                                if (p2 != null && d.getPiece() == p2) {
                                    liste.add(new PriseEnPassant((Pion) p, p2));
                                }
                            }
                        }
                    }
                }
            }
        }

        if (roqueValide(couleur, Roque.Type.PETIT)) {
            liste.add(new Roque(echiquier.getRoi(couleur), Roque.Type.PETIT));
        }

        if (roqueValide(couleur, Roque.Type.GRAND)) {
            liste.add(new Roque(echiquier.getRoi(couleur), Roque.Type.GRAND));
        }

        //Seuls les coups du joueur actuel sont filtrés (ceux qui le laissent en échec)
        if (joueurActuel.getCouleur() != couleur) {
            return liste;
        }

        // Each candidate is played on the board, tested and undone. testJouerCoup and
        // testDejouerCoup both clear the cached lists but leave the list being iterated intact.
        // The pair also hands the turn over and back, so joueurActuel is the same afterwards.
        for (Iterator<Coup> iterator = liste.iterator(); iterator.hasNext(); ) {
            Coup c = iterator.next();

            testJouerCoup(couleur, c);
            boolean estEchec = estEchec(couleur);
            testDejouerCoup(couleur, c);

            if (estEchec) {
                iterator.remove();
            }
        }

        // The cached list is returned by reference. Any test move clears the cache, so a list
        // obtained earlier stays as computed.
        if (couleur.isBlanc()) {
            coupsBlanc = liste;
        } else {
            coupsNoir = liste;
        }

        return liste;
    }

    /**
     * Liste des pièces d'un joueur
     */
    public List<Piece> getPiecesJoueur(Joueur j) {
        return echiquier.getPieces(j.getCouleur());
    }

    /**
     * Vérifier que l'on peut faire un roque
     */
    private boolean roqueValide(Joueur joueur, Roque.Type type) {
        return roqueValide(joueur.getCouleur(), type);
    }

    /**
     * Vérifier que l'on peut faire un roque
     */
    private boolean roqueValide(Couleur couleur, Roque.Type type) {
        if (echiquier.getRoi(couleur).hasMoved()) {
            return false;
        }

        // The home rank is 1 for white and 8 for black. The short castle starts from the rook on
        // file 8 and steps toward the king. The long castle starts from file 1. With the king on
        // file 5, that checks files 7 and 6, or files 2, 3 and 4. Each square must be empty, and
        // each square the king crosses or reaches unattacked (file 2 is crossed by the rook alone).
        int y = couleur.isNoir() ? 8 : 1;
        int x = 8, factor = -1;
        if (type == Roque.Type.GRAND) {
            x = 1;
            factor = 1;
        }

        Piece posTour = echiquier.getPiecePosition(x, y);
        if (posTour != null && !posTour.hasMoved()) {
            // The loop stops on reaching the king's file, so the king's own square is tested
            // here: a king in check may not castle.
            if (estEchec(couleur)) {
                return false;
            }
            for (int i = 1; x + i * factor != echiquier.getRoi(couleur).getPosition().getX(); i++) {
                int posX = x + i * factor, posY = y;

                if (echiquier.getPiecePosition(posX, posY) != null) {
                    return false;
                }
                if (posX == 2) {
                    continue;
                }

                //Tester si une pièce attaque ce chemin
                for (Piece p : echiquier.getPieces(couleur.other())) {
                    // A pawn attacks its two forward diagonals, even empty ones, and not the square
                    // ahead.
                    if (p instanceof Pion) {
                        Position pp = p.getPosition();
                        if (Math.abs(pp.getX() - posX) == 1 && posY - pp.getY() == (p.getCouleur().isBlanc() ? 1 : -1)) {
                            return false;
                        }
                        continue;
                    }
                    for (Position pos : p.positionsAtteignableEchiquier(echiquier)) {
                        if (pos.equals(posX, posY)) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Faire un roque s'il est valide
     */
    public void faireRoque(Joueur joueur, Roque.Type type) {
        if (roqueValide(joueur, type)) {
            jouerCoup(joueur, new Roque(echiquier.getRoi(joueur.getCouleur()), type));
        }
    }

    /**
     * Initialisation des positions des pièces en début de partie
     */
    private void initialiserPositions() {
        for (int i = 1; i <= 8; ++i) {
            echiquier.add(new Pion(Position.get(i, 2), Couleur.blanc));
        }

        echiquier.add(new Tour(Position.get(1, 1), Couleur.blanc));
        echiquier.add(new Tour(Position.get(8, 1), Couleur.blanc));
        echiquier.add(new Cavalier(Position.get(2, 1), Couleur.blanc));
        echiquier.add(new Cavalier(Position.get(7, 1), Couleur.blanc));
        echiquier.add(new Fou(Position.get(3, 1), Couleur.blanc));
        echiquier.add(new Fou(Position.get(6, 1), Couleur.blanc));
        echiquier.add(new Dame(Position.get(4, 1), Couleur.blanc));
        echiquier.add(new Roi(Position.get(5, 1), Couleur.blanc));

        for (int i = 1; i <= 8; ++i) {
            echiquier.add(new Pion(Position.get(i, 7), Couleur.noir));
        }

        echiquier.add(new Tour(Position.get(1, 8), Couleur.noir));
        echiquier.add(new Tour(Position.get(8, 8), Couleur.noir));
        echiquier.add(new Cavalier(Position.get(2, 8), Couleur.noir));
        echiquier.add(new Cavalier(Position.get(7, 8), Couleur.noir));
        echiquier.add(new Fou(Position.get(3, 8), Couleur.noir));
        echiquier.add(new Fou(Position.get(6, 8), Couleur.noir));
        echiquier.add(new Dame(Position.get(4, 8), Couleur.noir));
        echiquier.add(new Roi(Position.get(5, 8), Couleur.noir));
    }

    /**
     * Préparer les paramètres de la partie
     *
     * @param j1 premier joueur
     * @param j2 second joueur, de l'autre couleur
     */
    public void preparerPartie(Joueur j1, Joueur j2) {
        if (state != PREPARE) {
            System.out.println("Mauvais état pour préparer");
            return;
        }

        if (j1 == null || j2 == null) {
            System.out.println(j1 + " " + j2 + " : pas valide pour préparer.");
            return;
        }

        if (j1.getCouleur() == j2.getCouleur()) {
            System.out.println(j1.getCouleur() + " : même couleur pour les 2 joueurs");
            return;
        }

        // joueur1 always holds white and starts, whatever order the two players are passed in.
        if (j1.getCouleur().isBlanc()) {
            joueur1 = j1;
            joueur2 = j2;
        } else {
            joueur1 = j2;
            joueur2 = j1;
        }

        j1.setPartie(this);
        j2.setPartie(this);

        initialiserPositions();

        joueurActuel = joueur1;

        state = DEMARRE;
        System.out.println("Partie démarrée");
    }

    /**
     * Mettre la partie en route
     */
    public void commencerPartie() {
        if (state != DEMARRE) {
            System.out.println("Mauvais état pour commencer: " + state);
            return;
        }

        state = JOUE;
        notifyObservers(joueurActuel);
        notifyObservers("joue");
    }

    /**
     * La partie a-t-elle démarré ?
     */
    public boolean hasDemarre() {
        // True only once commencerPartie has run, meaning the state is JOUE or FIN.
        return state > DEMARRE;
    }

    /**
     * La partie est-elle en jeu ?
     */
    public boolean enJeu() {
        return state == JOUE;
    }

    /**
     * Fait jouer le joueur actuel si la partie est en cours
     */
    public void nextStep() {
        if (state == JOUE) {
            // A player may return null when no move is ready. In that case this step does nothing,
            // and the same player stays to move.
            Coup coup = joueurActuel.jouerCoup();
            if (coup != null) {
                jouerCoup(joueurActuel, coup);
            }
        } else if (state == FIN) {
            System.out.println("fini : " + joueurActuel);
            return;
        } else if (state == PREPARE) {
            System.out.println("Pas démarré");
            return;
        }
    }

    /**
     * Fonction qui joue vraiment le coup
     *
     * @param j joueur qui joue
     * @param coup coup à jouer
     * @return oui quand le coup a pu être joué
     */
    public synchronized boolean jouerCoup(Joueur j, Coup coup) {
        if (state != JOUE) {
            System.out.println("État invalide pour jouer un coup");
            return false;
        }
        if (j != joueurActuel) {
            System.out.println("pas à ton tour! j=" + j + ", joueurActuel=" + joueurActuel);
            return false;
        }

        // The move is accepted only if it equals one of the legal moves for this player. This
        // relies on Coup.equals.
        boolean inListe = false;
        List<Coup> liste = listeDesCoupsJouable(j);
        for (Coup c : liste) {
            if (c.equals(coup)) {
                inListe = true;
                break;
            }
        }
        if (!inListe) {
            System.out.println("Pas dans la liste des coups !!");
            return false;
        }

        testJouerCoup(j.getCouleur(), coup);
        sauvegarderCoup(coup);

        // Observers receive the move before the end-of-game check. They then receive either "fini"
        // or the next player.
        notifyObservers(coup);

        // Checkmate is tested before the draw rules, so a mate is never reported as a draw.
        verifierEtat();

        if (state == FIN) {
            notifyObservers("fini");
        } else {
            notifyObservers(joueurActuel);
        }

        // Wakes any thread waiting on this Partie's monitor after a move has been played.
        // jouerCoup is synchronized, so it holds that monitor.
        notifyAll();

        System.out.println("coup joué " + coup);
        return true;
    }

    private void verifierEtat() {
        // If white is checkmated, black (joueur2) wins, and the reverse.
        if (estEchecEtMat(Couleur.blanc)) {
            state = FIN;
            gagnant = joueur2;
        } else if (estEchecEtMat(Couleur.noir)) {
            state = FIN;
            gagnant = joueur1;
        } else if (estPartieNulle()) {
            state = FIN;
        }
    }

    /**
     * Donne le joueur gagnant
     *
     * @return gagnant de la partie
     */
    public Joueur getGagnant() {
        return gagnant;
    }

    private void joueurSuivant() {
        if (joueurActuel == joueur1) {
            joueurActuel = joueur2;
        } else {
            joueurActuel = joueur1;
        }
    }

    @Override
    public void notifyObservers(Object arg) {
        // Observable only delivers after setChanged, so marking the change here makes every call
        // reach the observers.
        setChanged();
        super.notifyObservers(arg);
    }

    /**
     * Retourne l'échiquier !
     */
    public Echiquier getEchiquier() {
        return echiquier;
    }

    /**
     * Retourne le joueur actuel
     */
    public Joueur getJoueurActuel() {
        return joueurActuel;
    }

    /**
     * Retourne le motif de fin, s'il y en a un
     */
    public String getMotifDeFin() {
        // Calling this recomputes the draw rules and overwrites motifDeFin as a side effect.
        if (!estPartieNulle()) {
            return null;
        }
        return motifDeFin;
    }
}
