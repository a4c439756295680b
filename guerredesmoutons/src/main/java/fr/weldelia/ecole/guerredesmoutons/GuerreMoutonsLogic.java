/*
 * Implements the game's rules on top of the easygame messaging callbacks: dealing colours and
 * cards, checking and applying placements, drawing after a move, and scoring at the end. A mouse
 * click is turned into board coordinates and a target zone. canPlay then checks the selected card
 * against the four neighbouring zones, using searchInForest to follow GREEN sides through
 * connected cards. If the move is allowed, play places the card, records it as the last played
 * zone and ends the turn. onAfterTurnSubmit reads that zone back to decide how many cards to draw,
 * and onBeforeTurn clears it so each turn starts without one.
 */
package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.ServerClient;
import fr.weldelia.ecole.easygame.dialogs.Dialog;
import fr.weldelia.ecole.easygame.events.MouseClickEvent;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.MouseMessage;
import fr.weldelia.ecole.easygame.messaging.PrepareMessage;
import fr.weldelia.ecole.easygame.state.Board;
import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.state.Inventory;
import fr.weldelia.ecole.easygame.state.Player;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Cette classe permet de gérer toutes les fonctions liées au déroulement
 * du jeu de Guerre des Moutons.
 */
final class GuerreMoutonsLogic extends MessageReceiver {
	

	/**
	 * Cherche dans la forêt si un loup peut atteindre
	 * un humain ou un humain peut atteindre un loup.
	 * On utilise un parcours en profondeur d'abord à partir de la case visée.
	 * @param board le board du jeu
	 * @param x l'abscisse de la case visée
	 * @param y l'ordonnée de la case visée
	 * @param seenZones la liste de points déjà vérifiés par le parcours
	 * @param searchWolf si true, l'humain regarde si un loup peut l'atteindre
	 * sinon, le loup regarde si un humain peut l'atteindre
	 * @return true si l'humain peut être atteint par un loup ou si le loup
	 * peut atteindre un humain, sinon false
	 */
	public static boolean searchInForest(Board board, int x, int y, List<Point> seenZones, boolean searchWolf) {
		// Offsets are listed up, right, down, left, and that index order is relied on everywhere.
		// The side of a neighbour that faces the current cell is (i+2)%4. For example, the right
		// neighbour (i=1) shows its side 3, its left side.
		int[][] directions = new int[][] {{0,-1},{1,0},{0,1},{-1,0}};
		Point ptCurrent = new Point(x, y);
		// Coordinates are in board units rather than cell indices, so moving one cell means adding
		// or subtracting W.
		int zoneLength=GuerreMoutonsBoard.W;

		//Get the current entity
		SingleEntityZone zone = (SingleEntityZone)board.getZoneAt(x,y);
		// This cast assumes the zone at (x, y) exists and holds a card. Callers only recurse into
		// non-empty neighbours, which keeps that true.
		GuerreMoutonsCard currCard = (GuerreMoutonsCard)zone.getEntity();
		boolean result=false;

		//Check if the end of the search was reached, aka already seen point
		if(seenZones.contains(ptCurrent)) {return false;}
		else {seenZones.add(ptCurrent);}

		//Return true if a hunter has reached an human (and vice versa)
		if((!searchWolf && currCard.isHunter()) || (searchWolf && currCard.isWolf())) {return true;}

		for(int i=0; i<4; i++){
			// Empty or missing neighbours stop the walk in that direction. A neighbour is entered
			// only if its side facing this cell is GREEN.
			SingleEntityZone zoneSide = (SingleEntityZone)board.getZoneAt(x+directions[i][0]*zoneLength, y+directions[i][1]*zoneLength);
			
			if(zoneSide==null || zoneSide.isEmpty()){
				
			}
			else{
				GuerreMoutonsCard cardSide = (GuerreMoutonsCard)zoneSide.getEntity();
				if(cardSide.getSheep((i+2)%4).equals(Color.GREEN)){
					// Because || short-circuits, once one branch has found a match, the remaining
					// directions are not searched any further.
					result = result || searchInForest(board, x+directions[i][0]*zoneLength, y+directions[i][1]*zoneLength, seenZones, searchWolf);
				}	
			}
		}

		// This is false when no reachable card matched, including when every neighbour was empty
		// or had no GREEN facing side.
		return result;
	}
	
	
	/**
	 * Indique si une carte peut être posée sur une zone.
	 * @param game le jeu
	 * @param card la carte à poser
	 * @param zone la zone sur laquelle l'utilisateur veut poser la carte
	 * @return true si la carte est posable sur une zone, sinon false
	 */
	public static boolean canPlay(Game game, GuerreMoutonsCard card, SingleEntityZone zone) {
		// The checks below work only on the target zone and its four neighbours (or, for wolves
		// and hunters, the forest reachable from them). The method only reads the board, so it can
		// be called on every click before play commits anything.
		GuerreMoutonsGameState gameState = (GuerreMoutonsGameState)game.getGameState();
		GuerreMoutonsBoard board = (GuerreMoutonsBoard)gameState.getBoard();

		SingleEntityZone zoneSide;

		int zoneLength=GuerreMoutonsBoard.W;

		//Directions avec x,y
		int[][] directions = new int[][] {{0,-1},{1,0},{0,1},{-1,0}};

			// Moves are refused once the turn is over, and also when the click hit no zone or no
			// card is selected.
			if (game.isEndOfTurn()) return false;
			
			if (zone == null) return false;
			if (card == null) return false;

			int j=0;
			// A hunter may go on a zone that already holds a wolf, and then no further checks
			// apply. It may also go on an empty zone that passes the forest checks below.
			if (card.isHunter()) {
				if (!zone.isEmpty()) {
					if (!((GuerreMoutonsCard)zone.getEntity()).isWolf()) return false;
				}
				else {
					int nbSeenEmpty=0;
					
					// A single seenZones list is shared across the four directions, so forest that
					// two neighbours both reach is searched only once.
					ArrayList<Point> seenZones = new ArrayList<Point>();

					//Pour chaque orientation (HDBG):
					for(int i=0; i<4; i++){
						zoneSide = (SingleEntityZone)board.getZoneAt(zone.getX()+directions[i][0]*zoneLength, zone.getY()+directions[i][1]*zoneLength);
						//Si aucun jeton a la case adjacente
						if(zoneSide==null || zoneSide.isEmpty()) {
							nbSeenEmpty++;
							// The counter reaching 4 means no neighbour holds a card, so a card
							// placed in isolation is refused.
							if (nbSeenEmpty == 4) return false;
						} else {
							GuerreMoutonsCard cardSide = (GuerreMoutonsCard)zoneSide.getEntity();
							//S'il n'y a pas de foret
							if (!cardSide.getSheep((i+2)%4).equals(Color.GREEN)) return false;
							//Si la carte voisine a une foret
							else {
								// Every occupied neighbour must face this zone with a GREEN side.
								// A connected forest holding a wolf rejects the hunter.
								if (searchInForest(board,zone.getX()+directions[i][0]*zoneLength,zone.getY()+directions[i][1]*zoneLength, seenZones, true)) {
									//Soit un loup peut atteindre un chasseur
									return false;
								}
							}
						}
					}
				}
			} else {
				// Every card other than a hunter needs an empty zone.
				if (!zone.isEmpty()) return false;
				else {
					// A wolf follows the same rule as a hunter, but it is refused when the forest
					// it would join reaches a hunter (searchWolf false).
					if (card.isWolf()) {
						int nbSeenEmpty=0;

						ArrayList<Point> seenZones = new ArrayList<Point>();
						for(int i=0; i<4; i++){
							zoneSide = (SingleEntityZone)board.getZoneAt(zone.getX()+directions[i][0]*zoneLength, zone.getY()+directions[i][1]*zoneLength);
							//Si aucun jeton a la case adjacente
							if(zoneSide==null || zoneSide.isEmpty()) {
								nbSeenEmpty++;
								if (nbSeenEmpty == 4) return false;
							} else {
								GuerreMoutonsCard cardSide = (GuerreMoutonsCard)zoneSide.getEntity();
								//S'il n'y a pas de foret
								if (!cardSide.getSheep((i+2)%4).equals(Color.GREEN)) return false;
								//Si la carte voisine a une foret
								else {
									if (searchInForest(board,zone.getX()+directions[i][0]*zoneLength,zone.getY()+directions[i][1]*zoneLength, seenZones, false)) {
										//Soit un humain peut atteindre un loup
										return false;
									}
								}
							}
						}
					} else {
						// For ordinary cards, j counts empty neighbours, so the placement needs at
						// least one neighbour. Each occupied neighbour's facing side must match
						// side i of the card being placed.
						j=0;
						for(int i=0; i<4; i++){
							zoneSide = (SingleEntityZone)board.getZoneAt(zone.getX()+directions[i][0]*zoneLength, zone.getY()+directions[i][1]*zoneLength);
							//Si aucun jeton a la case adjacente
							if(zoneSide==null || zoneSide.isEmpty()) {
								j++;
								if (j == 4) return false;
							} else {
								GuerreMoutonsCard cardSide = (GuerreMoutonsCard)zoneSide.getEntity();
								//Si les couleurs sont différentes
								if (cardSide.getSheep((i+2)%4) != card.getSheep(i)) return false;
							}
						}
					}
				}
			}
			// Reached only when every neighbour test passed, or when a hunter targets a wolf.
			return true;
	}
	
	/**
	 * Permet de jouer une carte sur une zone.
	 * @param game le jeu
	 * @param card la carte à poser
	 * @param zone la zone sur laquelle la carte est posée
	 */
	public static void play(Game game, GuerreMoutonsCard card, SingleEntityZone zone) {
		
		int zoneLength=GuerreMoutonsBoard.W;
		GuerreMoutonsGameState gameState = (GuerreMoutonsGameState) game.getGameState();

		//On retire la carte qui était sur la zone si c'était un chasseur
		if(card.isHunter() && zone.getNbEntities()>0) {
			// canPlay only lets a hunter onto an occupied zone when that zone holds a wolf, so the
			// wolf is taken off before the hunter is added.
			zone.removeEntity(zone.getEntity());
		}

		//On pose la carte
		zone.addEntity(card);
		//On retire la carte de l'inventaire du joueur
		gameState.getCurrentPlayer().getInventory().removeEntity(card);		
		
		// The zone is read back in onAfterTurnSubmit to decide how many cards to draw, and
		// cleared there, so a turn with no placement draws nothing, even after a cancel.
		gameState.setLastPlayedZone(zone);
		// Board units are divided by W to get cell indices before asking the board to grow. For
		// example, a zone at x = 3*W gives column 3.
		int x = zone.getX()/zoneLength, y = zone.getY()/zoneLength;
		((GuerreMoutonsBoard)gameState.getBoard()).adaptSize(x,y);
		
		// Ending the turn last means the board, the inventory and lastPlayedZone are all updated
		// before the turn callbacks run.
		game.endTurn();
	}

	/**
	 * Récupère le nombre de voisins autour d'une zone.
	 * @param board le board du jeu
	 * @param x la position x de la zone
	 * @param y la position y de la zone
	 * @return le nombre d'entity voisins
	 */
	private int getNbNeighbor(Board board, int x, int y)
	{
		// Counts how many of the four adjacent zones hold a card, a value from 0 to 4.
		// onAfterTurnSubmit uses it as the number of cards to draw.
		int n = 0;
		int[][] directions = new int[][] {{0,-1},{1,0},{0,1},{-1,0}};
		int zoneLength=GuerreMoutonsBoard.W;
		for(int i=0; i<4; i++)
		{
			SingleEntityZone zoneSide = (SingleEntityZone)board.getZoneAt(x+directions[i][0]*zoneLength, y+directions[i][1]*zoneLength);
			
			//Si un jeton est sur la case adjacente
			if(!(zoneSide==null || zoneSide.isEmpty()))
			{
				n++;
			}	
		}
		return n;	
	}
	
	/* (non-Javadoc)
	 * @see fr.weldelia.ecole.easygame.messaging.MessageReceiver#prepare(fr.weldelia.ecole.easygame.Game, fr.weldelia.ecole.easygame.messaging.PrepareMessage)
	 */
	@Override
	public void prepare(Game game, PrepareMessage msg) {
		GameState gameState = game.getGameState();
		// Inventories are hidden, so each player only sees their own cards.
		gameState.setDisplayAllInventory(false);

		Color[] tabColor = new Color[]{Color.RED, Color.BLUE, Color.BLACK, Color.YELLOW};
		List<Color> listOfColor = new ArrayList<Color>();
		Collections.addAll(listOfColor, tabColor);
		for (ServerClient client: msg.getClients()) {
			// Colours are drawn at random without replacement from a pool of four, so each player
			// gets a different colour.
			int i = (int)(Math.random()*listOfColor.size());
			gameState.addPlayer(new GuerreMoutonsPlayer(client.getId(), client.getNickname(), listOfColor.remove(i)));
		}
	}

	/* (non-Javadoc)
	 * @see fr.weldelia.ecole.easygame.messaging.MessageReceiver#mouse(fr.weldelia.ecole.easygame.Game, fr.weldelia.ecole.easygame.messaging.MouseMessage)
	 */
	@Override
	public void mouse(Game game, MouseMessage msg) {
		MouseClickEvent mce = msg.getEvent();
		
		GuerreMoutonsGameState gameState = (GuerreMoutonsGameState)game.getGameState();
		GuerreMoutonsBoard board = (GuerreMoutonsBoard)gameState.getBoard();
		
		// The board offset is added to turn the click position into board coordinates, the same
		// coordinates getZoneAt expects.
		int x = mce.getX()+board.getOffsetX();
		int y = mce.getY()+board.getOffsetY();
		
		// Clicks only count while the current player's inventory is shown. The selected card may
		// be null, and canPlay rejects that case.
		if(gameState.getCurrentPlayer().getInventory().isCurrentlyDisplayed())
		{
			GuerreMoutonsCard card = (GuerreMoutonsCard)gameState.getCurrentPlayer().getInventory().getSelectedEntity();
			if(canPlay(game, card, (SingleEntityZone)board.getZoneAt(x, y))) {
				play(game, card, (SingleEntityZone)board.getZoneAt(x, y));
			}
		}
	}
	
	/**
	 * Adds 60 fixed cards to the deck. Twelve of them take their second colour array from
	 * listOfColor, by index 0 to 11 in order, so the list must hold at least twelve entries.
	 */
	private void makeDeck(GuerreMoutonsGameState gameState, List<Color[]> listOfColor) {
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLACK, Color.YELLOW, Color.WHITE},listOfColor.get(0)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.RED, Color.BLACK, Color.WHITE},listOfColor.get(1)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.YELLOW, Color.RED, Color.WHITE},listOfColor.get(2)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.YELLOW, Color.BLUE, Color.WHITE},listOfColor.get(3)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLUE, Color.RED, Color.WHITE},listOfColor.get(4)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.RED, Color.YELLOW, Color.WHITE},listOfColor.get(5)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLACK, Color.BLUE, Color.WHITE},listOfColor.get(6)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLACK, Color.RED, Color.WHITE},listOfColor.get(7)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.RED, Color.BLUE, Color.WHITE},listOfColor.get(8)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLUE, Color.BLACK, Color.WHITE},listOfColor.get(9)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.YELLOW, Color.BLACK, Color.WHITE},listOfColor.get(10)));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLUE, Color.YELLOW, Color.WHITE},listOfColor.get(11)));
		// From here on, both colour arrays of each card are written out in full rather than taken
		// from listOfColor.
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.BLACK, Color.RED, Color.BLUE, Color.YELLOW},new Color[] {Color.BLUE, Color.RED, Color.YELLOW, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLUE, Color.YELLOW, Color.GREEN},new Color[] {Color.YELLOW, Color.RED, Color.BLACK, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.YELLOW, Color.BLUE, Color.GREEN},new Color[] {Color.BLUE, Color.BLACK, Color.RED, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLACK, Color.YELLOW, Color.GREEN},new Color[] {Color.YELLOW, Color.BLUE, Color.RED, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.YELLOW, Color.BLACK, Color.GREEN},new Color[] {Color.BLUE, Color.BLACK, Color.YELLOW, Color.YELLOW}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.RED, Color.BLACK, Color.GREEN},new Color[] {Color.RED, Color.BLACK, Color.BLUE, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLACK, Color.RED, Color.GREEN},new Color[] {Color.BLACK, Color.YELLOW, Color.BLUE, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLACK, Color.BLUE, Color.GREEN},new Color[] {Color.YELLOW, Color.BLACK, Color.RED, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLUE, Color.BLACK, Color.GREEN},new Color[] {Color.BLACK, Color.YELLOW, Color.RED, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.RED, Color.BLUE, Color.GREEN},new Color[] {Color.BLACK, Color.RED, Color.YELLOW, Color.YELLOW}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLUE, Color.RED, Color.GREEN},new Color[] {Color.RED, Color.YELLOW, Color.BLUE, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.YELLOW, Color.RED, Color.GREEN},new Color[] {Color.YELLOW, Color.RED, Color.BLUE, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.RED, Color.YELLOW, Color.GREEN},new Color[] {Color.YELLOW, Color.BLACK, Color.BLUE, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.BLUE, Color.BLACK, Color.RED, Color.YELLOW},new Color[] {Color.RED, Color.BLACK, Color.YELLOW, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLACK, Color.RED, Color.RED},new Color[] {Color.YELLOW, Color.BLUE, Color.BLUE, Color.YELLOW}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLUE, Color.RED, Color.RED},new Color[] {Color.YELLOW, Color.BLACK, Color.BLACK, Color.YELLOW}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.YELLOW, Color.RED, Color.RED},new Color[] {Color.BLACK, Color.BLUE, Color.BLUE, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.YELLOW, Color.BLUE, Color.BLUE},new Color[] {Color.RED, Color.BLACK, Color.BLACK, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.RED, Color.BLUE, Color.BLUE},new Color[] {Color.BLACK, Color.BLACK, Color.BLUE, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLUE, Color.BLACK, Color.BLACK},new Color[] {Color.RED, Color.YELLOW, Color.YELLOW, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.YELLOW, Color.BLACK, Color.BLACK},new Color[] {Color.BLUE, Color.BLUE, Color.BLACK, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLUE, Color.YELLOW, Color.YELLOW},new Color[] {Color.BLACK, Color.BLACK, Color.BLUE, Color.YELLOW}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLACK, Color.YELLOW, Color.YELLOW},new Color[] {Color.RED, Color.BLUE, Color.BLUE, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.RED, Color.RED, Color.RED},new Color[] {Color.BLACK, Color.BLUE, Color.YELLOW, Color.YELLOW}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.YELLOW, Color.YELLOW, Color.YELLOW},new Color[] {Color.RED, Color.BLUE, Color.BLACK, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK},new Color[] {Color.RED, Color.BLUE, Color.YELLOW, Color.YELLOW}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLUE, Color.BLUE, Color.BLUE},new Color[] {Color.RED, Color.YELLOW, Color.BLACK, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.YELLOW, Color.YELLOW, Color.YELLOW},new Color[] {Color.RED, Color.BLACK, Color.YELLOW, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLACK, Color.BLACK, Color.BLACK},new Color[] {Color.BLUE, Color.BLACK, Color.YELLOW, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLUE, Color.BLUE, Color.BLUE},new Color[] {Color.YELLOW, Color.BLACK, Color.RED, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.RED, Color.RED, Color.RED},new Color[] {Color.BLUE, Color.BLACK, Color.RED, Color.YELLOW}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLUE, Color.BLUE, Color.WHITE},new Color[] {Color.YELLOW, Color.YELLOW, Color.RED, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.YELLOW, Color.YELLOW, Color.WHITE},new Color[] {Color.RED, Color.RED, Color.BLACK, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE},new Color[] {Color.YELLOW, Color.YELLOW, Color.BLUE, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.RED, Color.RED, Color.WHITE},new Color[] {Color.BLACK, Color.BLACK, Color.YELLOW, Color.BLUE}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.YELLOW, Color.YELLOW, Color.GREEN},new Color[] {Color.YELLOW, Color.RED, Color.BLUE, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLACK, Color.BLACK, Color.GREEN},new Color[] {Color.YELLOW, Color.BLUE, Color.RED, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.RED, Color.RED, Color.GREEN},new Color[] {Color.BLUE, Color.RED, Color.YELLOW, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.BLUE, Color.BLUE, Color.GREEN},new Color[] {Color.BLUE, Color.YELLOW, Color.RED, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.GREEN, Color.BLACK, Color.GREEN},new Color[] {Color.RED, Color.BLUE, Color.YELLOW, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.GREEN, Color.BLUE, Color.GREEN},new Color[] {Color.YELLOW, Color.YELLOW, Color.WHITE, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.GREEN, Color.RED, Color.GREEN},new Color[] {Color.BLUE, Color.BLUE, Color.WHITE, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.GREEN, Color.GREEN, Color.YELLOW, Color.GREEN},new Color[] {Color.BLACK, Color.BLACK, Color.WHITE, Color.RED}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.WHITE, Color.YELLOW, Color.WHITE},new Color[] {Color.BLUE, Color.RED, Color.YELLOW, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.WHITE, Color.RED, Color.WHITE},new Color[] {Color.RED, Color.BLUE, Color.YELLOW, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.WHITE, Color.BLACK, Color.WHITE},new Color[] {Color.BLUE, Color.YELLOW, Color.RED, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.WHITE, Color.WHITE, Color.BLUE, Color.WHITE},new Color[] {Color.RED, Color.YELLOW, Color.BLUE, Color.BLACK}));
		gameState.addCardToDeck(new GuerreMoutonsCard(new Color[] {Color.BLUE, Color.BLACK, Color.YELLOW, Color.RED},new Color[] {Color.RED, Color.BLACK, Color.BLUE, Color.YELLOW}));
	}
	
	/* (non-Javadoc)
	 * @see fr.weldelia.ecole.easygame.messaging.MessageReceiver#onStartGame(fr.weldelia.ecole.easygame.Game)
	 */
	@Override
	public void onStartGame(Game game) {
		GuerreMoutonsGameState gameState = (GuerreMoutonsGameState)game.getGameState();
		
		Board board = gameState.getBoard();
		List<Player> players = gameState.getPlayers();
		Color[] colors = new Color[]{Color.RED, Color.BLUE, Color.BLACK, Color.YELLOW};
		GuerreMoutonsCard card;
		for (int i=0; i<players.size(); i++)
		{

			// Each player's chosen colour overwrites the default at the same index. Each player
			// starts with one card whose four sides and second array are all in that colour.
			colors[i]=((GuerreMoutonsPlayer)gameState.getPlayers().get(i)).getColor();
			Color sheeps[] = new Color[]{colors[i],colors[i],colors[i],colors[i]};
			card = new GuerreMoutonsCard(sheeps, sheeps);
			players.get(i).getInventory().addEntity(card);
		}
		
		// Every colour appears once in each array, so pairing them gives 4*4 = 16 combinations.
		Color couleur1[] = new Color[] { Color.BLUE, Color.BLACK, Color.YELLOW, Color.RED };		
		Color couleur2[] = new Color[] { Color.RED, Color.YELLOW, Color.BLUE, Color.BLACK };

		List<Color[]> list = new ArrayList<Color[]>();
		
		for(int i = 0; i<4; i++)
		{
			for(int j = 0; j<4; j++)
			{
				// Pairs where both colours are the same are skipped, so exactly 16 - 4 = 12 arrays
				// reach makeDeck, which is what its indices 0 to 11 need.
				if(!couleur1[i].equals(couleur2[j]))
				{
					list.add( new Color[] { couleur1[i], couleur1[i], couleur2[j], couleur1[i] } );
				}
			}
		}
		
		// The deck must be filled before cards are dealt below, because drawing comes from this
		// same deck.
		makeDeck(gameState, list);
			
		
		// For each of the four colours, two single-colour cards are added, one built with false
		// and one with true. The deck therefore gets 8 cards on top of makeDeck's 60.
		for(int i = 0; i < 4; i++)
		{
			gameState.addCardToDeck(new GuerreMoutonsCard(false,new Color[] {couleur1[i], couleur1[i], couleur1[i], couleur1[i]}));
			gameState.addCardToDeck(new GuerreMoutonsCard(true,new Color[] {couleur1[i], couleur1[i], couleur1[i], couleur1[i]}));
		}		
		
		// Each player draws four cards, so every hand starts with five cards, counting the colour
		// card given above.
		for(Player p : players){
			for (int i=0; i<4; i++)
			{
				p.getInventory().addEntity(gameState.drawCardFromDeck());
			}
		}

		
		//Centre de la première case du plateau
		int ptInitial=25;
		// An all-white card is placed on the first cell so that the first move has a neighbour.
		// Without it, canPlay would reject every placement on an empty board.
		card = new GuerreMoutonsCard(new Color[] { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE }, new Color[] { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE });
		board.getZoneAt(ptInitial, ptInitial).addEntity(card);
	}
	
	/* (non-Javadoc)
	 * @see fr.weldelia.ecole.easygame.messaging.MessageReceiver#onEndGame(fr.weldelia.ecole.easygame.Game)
	 */
	@Override
	public void onEndGame(Game game) {
		GuerreMoutonsGameState gameState = (GuerreMoutonsGameState)game.getGameState();
		// Board scores are looked up by player colour. Each player's total is that board score
		// plus the player's points from the game state.
		final Map<Color,Integer> scores = ((GuerreMoutonsBoard)gameState.getBoard()).count();
		// A copy is sorted, so the player order held by the game state is not changed.
		List<Player> players = new ArrayList<Player>(gameState.getPlayers());
		Collections.sort(players, new Comparator<Player>() {
			public int compare(Player o1, Player o2) {
				GuerreMoutonsPlayer p1 = (GuerreMoutonsPlayer)o1;
				GuerreMoutonsPlayer p2 = (GuerreMoutonsPlayer)o2;
				
				// Subtracting p1's total from p2's sorts in descending order. Collections.sort is
				// stable, so tied players keep their original order and the first of them is named
				// the winner.
				return (scores.get(p2.getColor())+gameState.getPoints(o2)) - (scores.get(p1.getColor())+gameState.getPoints(o1));
			}
		});
		// After sorting, the first player has the highest total, and the dialog lists every player
		// in that order.
		Dialog dialog = new Dialog("Fin de partie", "Bien joué "+players.get(0).getNickname()+" !");
		for(Player p : players){
			GuerreMoutonsPlayer gp = (GuerreMoutonsPlayer) p;
			dialog.addLine(p.getNickname()+" ("+gp.getNameColor()+")", ""+(scores.get(gp.getColor())+gameState.getPoints(gp)));
		}
		dialog.display();
	}
	
	/* (non-Javadoc)
	 * @see fr.weldelia.ecole.easygame.messaging.MessageReceiver#onAfterTurnSubmit(fr.weldelia.ecole.easygame.Game)
	 */
	@Override
	public void onAfterTurnSubmit(Game game) {
		GuerreMoutonsGameState gameState = (GuerreMoutonsGameState)game.getGameState();
		GuerreMoutonsBoard board = (GuerreMoutonsBoard) gameState.getBoard();
		SingleEntityZone zone = gameState.getLastPlayedZone();
		Inventory currentInventory = game.getGameState().getCurrentPlayer().getInventory();
		int n;
		// No zone is recorded when the turn made no placement, so nothing is drawn.
		if(zone == null)
		{
			return;
		}
		else
		{
			// The player draws one card per occupied neighbour of the placed card. For example, a
			// card touching three cards draws up to three.
			n = getNbNeighbor(board, zone.getX(), zone.getY());
			for(int i = 0; i < n; i++)
			{
				GuerreMoutonsCard card = gameState.drawCardFromDeck();
				// A draw that returns null adds nothing, so fewer cards than n may reach the
				// inventory.
				if(card != null)
					currentInventory.addEntity(card);
			}
			// The zone is cleared after drawing, so a second call in the same turn draws nothing.
			gameState.setLastPlayedZone(null);
		}
	}


	/* (non-Javadoc)
	 * @see fr.weldelia.ecole.easygame.messaging.MessageReceiver#onAfterTurn(fr.weldelia.ecole.easygame.Game)
	 */
	@Override
	public void onAfterTurn(Game game) {
		// Si tous les joueurs ont quitté la partie, on la termine.
		boolean bool = true;
		// bool stays true only if every player has left. With no players at all it also stays
		// true, and the game ends.
		for(Player p : game.getGameState().getPlayers())
		{
			bool = bool && ((GuerreMoutonsPlayer)p).hasLeft();
		}
		if(bool)
		{
			game.endGame();
		}
	}

	/* (non-Javadoc)
	 * @see fr.weldelia.ecole.easygame.messaging.MessageReceiver#onBeforeTurn(fr.weldelia.ecole.easygame.Game)
	 */
	@Override
	public void onBeforeTurn(Game game) {
		// When any plugin is installed, the first one is cast to ColorPlugin and refreshed before
		// the turn starts. The zone is then cleared so that a value from an earlier turn cannot
		// cause draws.
		if (game.getNbPlugins() > 0)
			((ColorPlugin) game.getPlugin(0)).update();
		((GuerreMoutonsGameState)game.getGameState()).setLastPlayedZone(null);
	}
}
