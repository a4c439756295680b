/*
 * Models a two-sided tile: each face holds four colors indexed north, east, south, west, where
 * GREEN is forest, WHITE is village and other colors are team sheep. The visible face decides what
 * getSheep, the rotations and drawing use, so rotations act only on that face. Wolf and hunter
 * tiles have an all-forest recto and report their role only while it shows. Drawing stacks PNG
 * layers from the nested Images class at board or inventory size.
 */
package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.utils.ImageUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

public final class GuerreMoutonsCard extends Entity {
	private static final long serialVersionUID = 1L;
	public static final int INVENTORY_SIZE = 80;
	public static final int BOARD_SIZE = 50;

	// Nos cartes ont 2 faces, indexées par 0 -> recto, et 1 -> verso, et en
	// 4 points cardinaux.
	private Color _cardinal[][];
	/**
	 * True while face 0 is shown.
	 */
	private boolean _isRecto;
	private boolean _isWolf;
	private boolean _isHunter;
	private boolean _isShepherd;

	GuerreMoutonsCard(Color[] recto, Color[] verso) {
		_cardinal = new Color[2][4];
		_isRecto = true;
		_isWolf = false;
		_isHunter = false;
		_isShepherd = false;
		// If either array is not four long, both faces stay arrays of four nulls.
		if (recto.length == 4 && verso.length == 4) {
			_cardinal[0] = recto;
			_cardinal[1] = verso;
			// Reference identity, not equal contents: only the same array given for both faces
			// makes a shepherd card, and then both faces share one array, so rotating one rotates
			// the other.
			if (recto == verso)
				_isShepherd = true;
		}
	}

	// Carte loup ou chasseur
	GuerreMoutonsCard(boolean isWolf, Color[] verso) {
		_cardinal = new Color[2][4];
		_isRecto = true;
		_isWolf = false;
		_isHunter = false;
		_isShepherd = false;
		// The all-forest recto makes the tile connect as forest on every side until it is flipped.
		Color[] recto = { Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN };

		_cardinal[0] = recto;
		_cardinal[1] = verso;

		if (!isWolf) {
			_isHunter = true;
		} else {
			_isWolf = true;
		}
	}

	void flip() {
		_isRecto = !_isRecto;
	}

	// La méthode permettant la rotation de la carte
	void rotateLeft() {
		// Shifts the visible face one step left: [A,B,C,D] becomes [B,C,D,A], so the old east
		// color moves to north.
		Color tmp = _isRecto == true ? _cardinal[0][0] : _cardinal[1][0];
		for (int i = 0; i < 3; i++) {
			if (_isRecto)
				_cardinal[0][i] = _cardinal[0][i + 1];
			else
				_cardinal[1][i] = _cardinal[1][i + 1];
		}
		if (_isRecto)
			_cardinal[0][3] = tmp;
		else
			_cardinal[1][3] = tmp;
	}

	void rotateRight() {
		// Opposite shift: [A,B,C,D] becomes [D,A,B,C]; four calls restore the start.
		Color tmp = _isRecto == true ? _cardinal[0][3] : _cardinal[1][3];
		for (int i = 3; i > 0; i--) {
			if (_isRecto)
				_cardinal[0][i] = _cardinal[0][i - 1];
			else
				_cardinal[1][i] = _cardinal[1][i - 1];
		}
		if (_isRecto)
			_cardinal[0][0] = tmp;
		else
			_cardinal[1][0] = tmp;
	}

	Color getSheep(int index) {
		return _isRecto ? _cardinal[0][index] : _cardinal[1][index];
	}

	boolean isWolf() {
		// Once flipped to its verso, a wolf card reports false here.
		return _isRecto && _isWolf;
	}

	boolean isHunter() {
		return _isRecto && _isHunter;
	}

	public void draw(Graphics g) {
		drawCard(g, BOARD_SIZE);
	}

	public void drawInventory(Graphics g, boolean currentlyDisplayed) {
		if (currentlyDisplayed) {
			drawCard(g, INVENTORY_SIZE);
		} else {
			g.drawImage(Images.HIDDEN, 0, 0, INVENTORY_SIZE, INVENTORY_SIZE,
					null);
		}
	}

	/**
	 * Methode dessinant la forêt dans toutes les directions pour la face recto
	 * des cartes Loup/Chasseur
	 */
	private void drawFullForest(Graphics g, int size) {
		for (int i = 0; i < 4; i++) {
			g.drawImage(Images.FOREST[i], 0, 0, size, size, null);
		}
	}

	private void drawCard(Graphics g, int size) {

		// Background is drawn first; wolf, hunter and full-village faces then return early,
		// skipping sheep and fences.
		g.drawImage(Images.BACKGROUND, 0, 0, size, size, null);

		// Recto Loup
		if (_isRecto && isWolf()) {
			drawFullForest(g, size);

			g.drawImage(Images.WOLF, 0, 0, size, size, null);
			return;
		}

		// Recto Chasseur
		if (_isRecto && isHunter()) {
			drawFullForest(g, size);

			g.drawImage(Images.HUNTER, 0, 0, size, size, null);
			return;
		}

		int face = _isRecto ? 0 : 1;

		// Carte intégralement composé de village
		boolean isFullVillage = true;
		// A face whose four sides are all WHITE gets one full-village image instead of four
		// quarters.
		all_sheep: for (int i = 0; i < 4; i++) {
			if (!(_cardinal[face][i].equals(Color.WHITE))) {
				isFullVillage = false;
				break all_sheep;
			}
		}

		// Et on la dessine
		if (isFullVillage) {
			g.drawImage(Images.FULLVILLAGE, 0, 0, size, size, null);
			return;
		}

		// On dessine les forêts et les villages
		neighborhood: for (int i = 0; i < 4; i++) {
			if (_cardinal[face][i].equals(Color.GREEN)) {
				g.drawImage(Images.FOREST[i], 0, 0, size, size, null);
				continue neighborhood;
			}

			else if (_cardinal[face][i].equals(Color.WHITE)) {
				g.drawImage(Images.VILLAGE[i], 0, 0, size, size, null);
				continue neighborhood;
			}
		}

		// On dessine les moutons
		sheep: for (int i = 0; i < 4; i++) {
			if (_cardinal[face][i].equals(Color.GREEN)
					|| _cardinal[face][i].equals(Color.WHITE))
				continue sheep;

			// Every color other than GREEN and WHITE must be a key of Images.SHEEP (red, yellow,
			// blue, black); the array is indexed by side.
			g.drawImage(Images.SHEEP.get(_cardinal[face][i])[i], 0, 0, size,
					size, null);
		}

		// On dessine possiblement le berger
		if (_isShepherd) {
			// The shepherd image takes the color of the north side.
			g.drawImage(Images.SHEPERD.get(_cardinal[face][0]), 0, 0, size,
					size, null);
		}

		// On dessine les frontières
		Color c = _cardinal[face][3];
		// Each side is compared with the one before it, starting from west; with
		// [RED,RED,BLUE,BLUE], i=0 finds BLUE then RED and draws fence-nw, i=2 finds RED then BLUE
		// and draws fence-se. Forest on either side draws no fence, and != compares references.
		fences: for (int i = 0; i < 4; i++) {
			if (c != _cardinal[face][i]
					&& !_cardinal[face][i].equals(Color.GREEN)
					&& !c.equals(Color.GREEN))
				g.drawImage(Images.FENCE[i], 0, 0, size, size, null);
			c = _cardinal[face][i];
		}
	}

	/**
	 * Classe contenant l'ensemble des images utilisées pour decrire les cartes.
	 */
	public static class Images {
		public static final Image BACKGROUND = open("background");
		public static final Image FREE = open("free");
		public static final Image HIDDEN = open("hidden");
		public static final Image WOLF = open("wolf");
		public static final Image HUNTER = open("hunter");
		public static final Image FULLVILLAGE = open("village-full");

		public static final Image[] FOREST = { open("forest-north"),
				open("forest-east"), open("forest-south"), open("forest-west") };
		public static final Image[] VILLAGE = { open("village-north"),
				open("village-east"), open("village-south"),
				open("village-west") };
		public static final Image[] REDSHEEP = { open("sheep-red-north"),
				open("sheep-red-east"), open("sheep-red-south"),
				open("sheep-red-west") };
		public static final Image[] YELLOWSHEEP = { open("sheep-yellow-north"),
				open("sheep-yellow-east"), open("sheep-yellow-south"),
				open("sheep-yellow-west") };
		public static final Image[] BLUESHEEP = { open("sheep-blue-north"),
				open("sheep-blue-east"), open("sheep-blue-south"),
				open("sheep-blue-west") };
		public static final Image[] BLACKSHEEP = { open("sheep-black-north"),
				open("sheep-black-east"), open("sheep-black-south"),
				open("sheep-black-west") };

		/**
		 * Must stay below the four sheep arrays: static fields initialize in text order, so
		 * initSheep would otherwise store nulls.
		 */
		public static final Map<Color, Image[]> SHEEP = initSheep();
		public static final Map<Color, Image> SHEPERD = initSheperd();
		/**
		 * FENCE[i] marks the corner between side i-1 and side i, matching the fence loop in
		 * drawCard.
		 */
		public static final Image[] FENCE = { open("fence-nw"),
				open("fence-ne"), open("fence-se"), open("fence-sw") };

		private static Image open(String name) {
			// Each name maps to images/<name>.png on the classpath, resolved against
			// GuerreMoutons.
			return ImageUtils.openImage(
					GuerreMoutons.class,
					"/fr/weldelia/ecole/guerredesmoutons/images/" + name
							+ ".png");
		}

		private static Map<Color, Image> initSheperd() {
			Map<Color, Image> sheperds = new HashMap<Color, Image>();
			sheperds.put(Color.RED, open("sheperd-red"));
			sheperds.put(Color.YELLOW, open("sheperd-yellow"));
			sheperds.put(Color.BLUE, open("sheperd-blue"));
			sheperds.put(Color.BLACK, open("sheperd-black"));
			return sheperds;
		}

		private static Map<Color, Image[]> initSheep() {
			Map<Color, Image[]> sheep = new HashMap<Color, Image[]>();
			sheep.put(Color.RED, REDSHEEP);
			sheep.put(Color.YELLOW, YELLOWSHEEP);
			sheep.put(Color.BLUE, BLUESHEEP);
			sheep.put(Color.BLACK, BLACKSHEEP);
			return sheep;
		}

	}

}
