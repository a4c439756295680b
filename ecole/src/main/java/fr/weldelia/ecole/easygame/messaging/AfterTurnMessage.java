package fr.weldelia.ecole.easygame.messaging;

/**
 * Before executing the scripts at the end of the turn.
 */
public final class AfterTurnMessage implements Message {

}
