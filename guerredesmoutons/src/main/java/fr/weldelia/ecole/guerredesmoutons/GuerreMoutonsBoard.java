package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.state.Board;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Classe permettant de modelé le plateau de jeu de guerre des moutons
 */
public final class GuerreMoutonsBoard extends Board {
	private static final long serialVersionUID = 1L;
	/**
	 * Side of a cell in pixels. Zone coordinates are grid index times W, e.g. index -1 gives -50.
	 */
	public static final int W = 50;

	// Indices pour les zones du plateau
	private int _minx = -1, _maxx = 1, _miny = -1, _maxy = 1;

	/**
	 * Starts as a 3 x 3 grid of indices -1..1, and all nine zones share one shape instance.
	 */
	GuerreMoutonsBoard() {
		GrassZoneShape grassZoneShape = new GrassZoneShape();
		for (int x = _minx; x <= _maxx; x++) {
			for (int y = _miny; y <= _maxy; y++) {
				addZone(new SingleEntityZone(x * W, y * W, grassZoneShape));
			}
		}
	}

	/**
	 * Methode qui permet de compter le nombre de points d'une couleur à un
	 * endroit donné.
	 */
	private int countSheep(Board b, int xpos, int ypos,
			List<Point> insidePoints, Color couleurJoueur) {
		// Direction nord est sud ouest
		final int[][] direction = { { 0, -1 }, { 1, 0 }, { 0, 1 }, { -1, 0 } };
		// Flood fill over edges of couleurJoueur. The result drops by 10000 when the region
		// touches an empty zone or a forest where searchInForest() returns true.
		int nb_points = 0;
		GuerreMoutonsCard carte = (GuerreMoutonsCard) ((SingleEntityZone) b
				.getZoneAt(xpos, ypos)).getEntity();

		// Si on a déja mis le point dans notre liste, on s'arrête
		if (insidePoints.contains(new Point(xpos, ypos)))
		{
			// A card already visited adds nothing, which stops the recursion from looping.
			return 0;
		}
		insidePoints.add(new Point(xpos, ypos));

		// On parcourt les quatre directions
		direc_loop: for (int i = 0; i < 4; i++) {
			// Si c'est l'équipe du joueur
			if (carte.getSheep(i) == couleurJoueur) {
				nb_points++;
			} else { // Si l'on tombe sur la forêt
				if (carte.getSheep(i).equals(Color.GREEN)) {
					// A herd found in this card's forest makes the whole count negative.
					boolean troupeau = GuerreMoutonsLogic.searchInForest(b,
							xpos, ypos, new ArrayList<Point>(), true);
					if (troupeau)
						return nb_points - 10000; // Pénalité en cas de
					// troupeau
					continue direc_loop;
				} else
					// Sinon c'est une autre équipe
				{
					continue direc_loop;
				}
			}

			// On passe à la carte voisine
			SingleEntityZone zone_voisine = (SingleEntityZone) b.getZoneAt(
					xpos + direction[i][0] * W, ypos + direction[i][1] * W);

			// null means the neighbour lies outside the grid; that side then adds nothing.
			if (zone_voisine != null) {
				// An empty neighbour leaves the region open, so it scores negative.
				if (zone_voisine.isEmpty())
					return nb_points - 10000; // Le joueur ne peut pas avoir de
				// points à cet endroit

				GuerreMoutonsCard carte_voisine = (GuerreMoutonsCard) zone_voisine
						.getEntity();

				// Si on tombe sur la même couleur, on continue
				if (carte_voisine.getSheep((i + 2) % 4).equals(couleurJoueur)) {
					// The neighbour's facing edge is (i + 2) % 4, e.g. north 0 meets its south 2.
					nb_points += countSheep(b, xpos + direction[i][0] * W, ypos
							+ direction[i][1] * W, insidePoints, couleurJoueur);
				} else
					// Si l'on tombe sur une forêt
					if (carte_voisine.getSheep((i + 2) % 4).equals(Color.GREEN)) {
						List<Point> pointsForet = new ArrayList<Point>();
						boolean res = GuerreMoutonsLogic.searchInForest(b, xpos
								+ direction[i][0] * W, ypos + direction[i][1]
								* W, pointsForet, true);
						if (res)
							return nb_points - 10000; // Pénalité en cas de
						// troupeau dans la forêt

						continue direc_loop;
					} else
						// Si l'on tombe sur l'autre carte
						continue direc_loop;
			}
		}

		return nb_points;
	}

	/**
	 * Methode qui compte les points des équipes
	 */
	public HashMap<Color, Integer> count() {
		// Each color keeps the best single region found. Starting at 0 means penalised regions
		// never lower a score.
		HashMap<Color, Integer> map_couleurs = new HashMap<>();

		// Only these four colors are scored.
		Color[] colors = { Color.BLUE, Color.BLACK, Color.YELLOW, Color.RED };

		// On initialise chacune des couleurs à 0
		for (Color c : colors)
			map_couleurs.put(c, 0);

		// Parcours de l'ensemble des cartes du plateau
		for (int x = _minx; x <= _maxx; x++) {
			for (int y = _miny; y <= _maxy; y++) {
				SingleEntityZone se = (SingleEntityZone) getZoneAt(x * W, y * W);

				if (se != null) {

					if (!se.isEmpty()) {
						GuerreMoutonsCard carte = (GuerreMoutonsCard) se
								.getEntity();

						// on ignore les forêts et les villages
						for (int i = 0; i < 4; i++) {
							if (!carte.getSheep(i).equals(Color.GREEN)
									&& !carte.getSheep(i).equals(Color.WHITE)) {
								// Each region is counted again from every card in it, and only the
								// maximum is kept.
								int nb_points = countSheep(this, x * W, y * W,
										new ArrayList<>(), carte.getSheep(i));

								if (nb_points > map_couleurs.get(carte
										.getSheep(i)))
									map_couleurs.put(carte.getSheep(i),
											nb_points);

							}
						}
					}
				}
			}
		}

		return map_couleurs;
	}

	int getWidth() {
		// e.g. _minx -1 and _maxx 1 give 3.
		return _maxx - _minx + 1;
	}

	int getHeight() {
		return _maxy - _miny + 1;
	}

	public int getOffsetX() {
		// Negative while the grid extends left of 0, e.g. -50 for _minx -1.
		return _minx * W;
	}

	public int getOffsetY() {
		return _miny * W;
	}

	public Dimension getDimension() {
		return new Dimension(W * getWidth(), W * getHeight());
	}

	@Override
	public void draw(Graphics g) {
		// Shifts the origin so the zone at _minx * W lands at 0. The translation is undone
		// afterwards so the caller's Graphics is left unchanged.
		g.translate(-_minx * W, -_miny * W);
		super.draw(g);
		g.translate(_minx * W, _miny * W);
	}

	/**
	 * Methode qui fait évoluer la taille du plateau de jeu en fonction du
	 * placement des cartes.
	 */
	public void adaptSize(int x, int y) {
		// x and y are grid indices. Each axis grows by at most one column or row per call, and
		// only when the index touches the current edge.
		GrassZoneShape grassZoneShape = new GrassZoneShape();
		if (x <= _minx) {
			_minx--;
			for (int ypos = _miny; ypos <= _maxy; ypos++) {
				addZone(new SingleEntityZone(_minx * W, ypos * W,
						grassZoneShape));
			}
		} else if (x >= _maxx) {
			_maxx++;
			for (int ypos = _miny; ypos <= _maxy; ypos++) {
				addZone(new SingleEntityZone(_maxx * W, ypos * W,
						grassZoneShape));
			}
		}
		// Uses the x range already widened above, so a play in a corner also adds the new corner
		// zone.
		if (y <= _miny) {
			_miny--;
			for (int xpos = _minx; xpos <= _maxx; xpos++) {
				addZone(new SingleEntityZone(xpos * W, _miny * W,
						grassZoneShape));
			}
		} else if (y >= _maxy) {
			_maxy++;
			for (int xpos = _minx; xpos <= _maxx; xpos++) {
				addZone(new SingleEntityZone(xpos * W, _maxy * W,
						grassZoneShape));
			}
		}
	}

}
