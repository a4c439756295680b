package fr.weldelia.ecole.reversi;

import fr.weldelia.ecole.easygame.state.Board;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.RectangleShape;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Voir la doc : {@link Board}
 * 
 * Ici, on redéfinit la classe permettant le lien logique de la grille graphique
 */

class ReversiBoard extends Board
{
	private static final long serialVersionUID = 1L;

	static final int CELL_SIZE = 30;

	ReversiBoard()
	{
		RectangleShape shape = new RectangleShape(CELL_SIZE, CELL_SIZE);

		// ici, on implémente un tableau 8x8
		for (int x = 0; x < 8; x++)
		{
			for (int y = 0; y < 8; y++)
			{
				// Zones are added column by column, each CELL_SIZE wide. For example, cell (3,4)
				// covers pixels 90 to 119 across and 120 to 149 down.
				addZone(new SingleEntityZone(x * CELL_SIZE, y * CELL_SIZE, shape));
			}
		}
	}

	@Override
	public void draw(Graphics g)
	{
		// Ne pas effacer l'affichage des zones du plateau (super) !
		g.setColor(Color.GREEN.darker());
		// The fill runs before super.draw so the zones are painted over the background.
		g.fillRect(0, 0, 8 * CELL_SIZE, 8 * CELL_SIZE);
		super.draw(g);
	}

	/**
	 * Vrai si au moins une case est jouable pour ce joueur (jamais sur une grille pleine).
	 */
	boolean canPlay(Player player)
	{
		for (Zone zone : getZones())
			if (canPlayAt(player, zone))
				return true;
		return false;
	}

	int count(Player player)
	{
		int n = 0;
		for (Zone zone : getZones())
		{
			// This cast holds because the constructor only adds SingleEntityZone instances.
			SingleEntityZone ezone = (SingleEntityZone) zone;
			if (!zone.isEmpty() && ezone.getEntity().getPlayer() == player)
			{
				n++;
			}
		}
		return n;
	}

	ReversiPlayer at(int x, int y)
	{
		SingleEntityZone zone = (SingleEntityZone) getZoneAt(x, y);
		// Null is returned both for an empty cell and where getZoneAt finds no zone, so the
		// direction walks stop at the board edge.
		if (zone != null && !zone.isEmpty())
			return (ReversiPlayer) zone.getEntity().getPlayer();
		return null;
	}

	boolean canPlayAt(Player player, Zone zone)
	{
		// vérifier que la case est libre
		if (!zone.isEmpty())
			return false;

		// vérifier qu'au moins une direction encadre des pions adverses
		// par un pion du joueur
		int xm = zone.getX();
		// Probing from the cell centre makes each CELL_SIZE step land inside a neighbour cell
		// rather than on a border. For example, the zone at (60,90) gives (75,105).
		xm += ReversiBoard.CELL_SIZE / 2;
		int ym = zone.getY();
		ym += ReversiBoard.CELL_SIZE / 2;

		for (int x1 = -1; x1 <= 1; x1++)
		{
			for (int y1 = -1; y1 <= 1; y1++)
			{
				if (x1 == 0 && y1 == 0)
					continue;

				int px = xm + CELL_SIZE * x1;
				int py = ym + CELL_SIZE * y1;
				boolean seen = false;

				// The walk continues over opponent pieces and stops at the player's own piece, an
				// empty cell or a missing zone.
				while (at(px, py) != player && at(px, py) != null)
				{
					px += CELL_SIZE * x1;
					py += CELL_SIZE * y1;
					seen = true;
				}

				// seen requires at least one opponent piece in between, so an adjacent own piece
				// alone does not count.
				if (seen && at(px, py) == player)
				{
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public Dimension getDimension()
	{
		return new Dimension(8 * CELL_SIZE, 8 * CELL_SIZE);
	}
}
