package fr.weldelia.ecole.easygame.messaging;

/**
 * Sent before the current player gets the priority.
 */
public final
class BeforeTurnMessage implements Message
{

}
