package fr.weldelia.ecole.easygame.messaging;

/**
 * Sent to start the game.
 */
public final class StartGameMessage implements Message {
}
