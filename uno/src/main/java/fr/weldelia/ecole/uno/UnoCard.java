package fr.weldelia.ecole.uno;

import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.utils.ImageUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

/** Une carte du Uno. */
final class UnoCard extends Entity {
	private static final long serialVersionUID = 1L;

	/** La liste des couleurs possibles, parcourue dans l'ordre par nextColor(). */
	static final Color[] COLOR_LIST = new Color[]{ Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW };
	
	/** Traduction des couleur du standard à celles utilisées pour le Uno. */
	private static final Map<Color, Color> COLOR_TRANSLATION = initColorTranslation();
	/** Fonction d'initialisation de la traduction pour le static.
	 */
	private static Map<Color, Color> initColorTranslation() {
		// Each COLOR_LIST entry maps to the shade actually painted. Game rules keep comparing the
		// standard Color constants.
		Map<Color, Color> map = new HashMap<Color, Color>();
		map.put(Color.RED, new Color(255, 54, 54));
		map.put(Color.GREEN, new Color(76, 186, 55));
		map.put(Color.BLUE, new Color(62, 108, 255));
		map.put(Color.YELLOW, new Color(255, 232, 0));
		return map;
	}
	
	/** Permet de redéfinir la taille des cartes de l'inventaire. */
	final static int INV_W = 65, INV_H = 100;
	/** Ce qui correspond à la taille réelle d'une carte sur le plateau. */
	final static int BOARD_W = 124, BOARD_H = 192;
	
	/** Le numéro de la carte si c'en est une de base. */
	private int _nb;
	
	/** La couleur. */
	private Color _c;
	
	/** Le type de la carte. */
	private CardType _type;
	
	/** Crée une carte de base. */
	UnoCard(int nb, Color c) {
		this(CardType.BASE, c);
		// This is set after the delegated constructor, which first stores -1.
		_nb = nb;
	}
	
	/** Crée une carte du type et de la couleur indiqués, sans numéro. */
	UnoCard(CardType type, Color c) {
		_type = type;
		_c = c;
		// -1 marks a card without a number. All non-BASE cards share it, so canPlay also compares
		// their types.
		_nb = -1;
	}
	
	/** Crée une carte du type indiqué avec une couleur aléatoire. */
	UnoCard(CardType type) {
		// Math.random() lies in [0, 1), so times 4 and truncated it gives an index from 0 to 3.
		// For example, 0.6 gives 2, green.
		this(type, COLOR_LIST[(int) (Math.random() * 4)]);
	}
	
	/** Le type de la carte. */
	CardType getType() {
		return _type;
	}
	
	/** La couleur de la carte si des couleurs sont affectées. */
	Color getColor() {
		return _c;
	}
	
	/** Le numéro de la carte si la carte est une base. */
	int getNb() {
		return _nb;
	}

	/** Fait changer la carte à la couleur suivante si c'est possible. */
	void nextColor() {
		// Cycles blue, red, green, yellow, then back to blue. A color outside COLOR_LIST is left
		// unchanged.
		for (int i=0; i<4; ++i) {
			if (COLOR_LIST[i].equals(_c)) {
				_c = COLOR_LIST[(i+1) % 4];
				return;
			}
		}
	}
	
	/** Donne le nombre de points associé à la carte. */
	int getPoints() {
		switch (_type) {
			case BASE :
				// A number card is worth its digit, so a 7 scores 7 points.
				return _nb;
			case REVERSE :
				return 20;
			case SKIP :
				return 20;
			case DRAW2 :
				return 20;
			case COLOR :
				return 50;
			case DRAW4 :
				return 50;
			default:
				// No current CardType reaches this case. A new type would score 0 until added
				// here.
				return 0;
		}
	}
	
	/** Voir le contrat dans la classe parente. */
	@Override
	public void draw(Graphics g) {
		// On the board, cards are drawn at full size.
		drawCard(g, BOARD_W, BOARD_H);
	}
	
	/** L'image en fonction de la taille appropriée. */
	private void drawCard(Graphics g, int width, int height) {
		switch (_type) {
			case BASE :
				// Every type first fills the translated shade, then stretches its symbol image
				// over it to the requested size.
				g.setColor(COLOR_TRANSLATION.get(_c));
				g.fillRect(0, 0, width, height);
				// _nb must be from 0 to 9 here to index DIGITS.
				g.drawImage(Images.DIGITS[_nb], 0, 0, width, height, null);
				break;
			case REVERSE :
				g.setColor(COLOR_TRANSLATION.get(_c));
				g.fillRect(0, 0, width, height);
				g.drawImage(Images.REVERSE, 0, 0, width, height, null);
				break;
			case SKIP :
				g.setColor(COLOR_TRANSLATION.get(_c));
				g.fillRect(0, 0, width, height);
				g.drawImage(Images.SKIP, 0, 0, width, height, null);
				break;
			case DRAW2 :
				g.setColor(COLOR_TRANSLATION.get(_c));
				g.fillRect(0, 0, width, height);
				g.drawImage(Images.PLUS_TWO, 0, 0, width, height, null);
				break;
			case COLOR :
				g.setColor(COLOR_TRANSLATION.get(_c));
				g.fillRect(0, 0, width, height);
				g.drawImage(Images.SWITCH_COLOR, 0, 0, width, height, null);
				break;
			case DRAW4 :
				g.setColor(COLOR_TRANSLATION.get(_c));
				g.fillRect(0, 0, width, height);
				g.drawImage(Images.PLUS_FOUR, 0, 0, width, height, null);
				break;
		}
	}
	
	/** Voir le contrat dans la classe parente. */
	@Override
	public void drawInventory(Graphics g, boolean isVisible) {
		// A hidden card shows the back image instead of its face.
		if (isVisible)
			drawCard(g, INV_W, INV_H);
		else
			g.drawImage(Images.UNO, 0, 0, INV_W, INV_H, null);
	}
	
	/** Classe interne pour charger les images uniquement au premier appel. */
	static class Images {
		/**
		 * The images load when Images is first used, not when UnoCard loads, following Java class
		 * initialization.
		 */
		public static final Image UNO = open("uno");

		public static final Image PLUS_FOUR = open("plus-four");
		public static final Image PLUS_TWO = open("plus-two");
		public static final Image REVERSE = open("reverse");
		public static final Image SKIP = open("skip");
		public static final Image SWITCH_COLOR = open("switch");
		public static final Image[] DIGITS = initDigits();
		
		/** Ouvre l'image par la routine ImageUtils. */
		private static Image open(String src) {
			return ImageUtils.openImage(Uno.class, "/fr/weldelia/ecole/uno/images/" + src + ".png");
		}
		
		/** Charge les images des chiffres de 0 à 9. */
		private static Image[] initDigits() {
			// The array index equals the digit value drawn.
			Image[] digits = new Image[10];

			digits[0] = open("zero");
			digits[1] = open("one");
			digits[2] = open("two");
			digits[3] = open("three");
			digits[4] = open("four");
			digits[5] = open("five");
			digits[6] = open("six");
			digits[7] = open("seven");
			digits[8] = open("eight");
			digits[9] = open("nine");

			return digits;
		}
	}
}
