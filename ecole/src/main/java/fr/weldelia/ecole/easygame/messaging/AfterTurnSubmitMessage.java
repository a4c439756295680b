package fr.weldelia.ecole.easygame.messaging;

/**
 * Sent when the current player validated their move.
 */
public final
class AfterTurnSubmitMessage implements Message
{

}
