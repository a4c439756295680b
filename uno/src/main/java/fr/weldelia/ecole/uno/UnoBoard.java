package fr.weldelia.ecole.uno;

import fr.weldelia.ecole.easygame.state.Board;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.RectangleShape;
import fr.weldelia.ecole.easygame.state.Zone;
import fr.weldelia.ecole.easygame.utils.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** Plateau de jeu présentant le tas et des informations pour compter les points. */
final class UnoBoard extends Board {
	private static final long serialVersionUID = 1L;
	
	/** Le design du plateau du Uno. */
	private static Image _boardImg = ImageUtils.openImage(Uno.class, "/fr/weldelia/ecole/uno/images/board.png");
	
	/** Le design minimaliste pour cacher des choses sur le plateau. */
	private static Image _boardMask = ImageUtils.openImage(Uno.class, "/fr/weldelia/ecole/uno/images/board_mask.png");

	/** La zone où l'on pose les cartes au centre. */
	private Zone _playZone;
	
	/** L'état du jeu courant, utilisé pour récupérer des informations simplement à afficher. */
	private UnoGameState _gs;

	/** Pour créer un nouveau jeu de Uno avec le bon plateau. */
	UnoBoard() {
		_gs = null;

		// The play zone is one board-sized card at the origin. Played cards stack there, and the
		// last entity is the top card.
		_playZone = new Zone(0, 0, new RectangleShape(UnoCard.BOARD_W, UnoCard.BOARD_H, false));
		addZone(_playZone);
	}
	
	/** Pour associer à un état du jeu vierge. */
	void setGameState(UnoGameState gs) {
		_gs = gs;
	}

	/** Voir le contrat dans la classe parente. */
	public Dimension getDimension() {
		return new Dimension(UnoCard.BOARD_W, UnoCard.BOARD_H);
	}
	
	/** Donne la zone où l'on pose les cartes. */
	Zone getPlayZone() {
		return _playZone;
	}

	/** On gère l'affiche du background puis le texte. */
	@Override
	public void draw(Graphics g) {
		// The background is offset negatively to extend around the play zone. The mask is drawn
		// after super.draw so it covers the zone's cards where they overlap.
		g.drawImage(_boardImg, -188, -79, null);
		super.draw(g);
		g.drawImage(_boardMask, 0, 0, null);

		int i = 0;
		// setGameState must have been called first, because _gs is null after the constructor.
		for (Player player : _gs.getPlayers()) {
			UnoPlayer p = (UnoPlayer) player;

			if (player.getId() == _gs.getCurrentPlayer().getId()) {
				g.setColor(new Color(255, 255, 255));
			} else {
				g.setColor(new Color(175, 215, 145));
			}

			// There is one line per player, 24 pixels apart starting at y = -45, showing last
			// round points, then the total in parentheses. The current player is drawn in white.
			g.drawString(p.getNickname() + " : " + p.getLastRoundPoints() + " (" + p.getPoints() + ")", -160, -45 + (24 * (i++)));
		}

		g.setColor(new Color(175, 215, 145));
		
		// Affichage de la transition d'une manche à l'autre.
		g.drawString("Manche n°" + _gs.getNbRound(), 33, -45);
		// This is the flag raised by newRound. The text stays until setNewRound(false) is called.
		if (_gs.isNewRound())
			g.drawString("Fin de la manche", 20, 225);
	}
}
