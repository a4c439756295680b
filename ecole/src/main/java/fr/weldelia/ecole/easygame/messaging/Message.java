package fr.weldelia.ecole.easygame.messaging;

/**
 * Messages are dispatched to the MessageReceiver of the current thread.
 * 
 * @note Your messages have to implement the Message interface to be used by the message system.
 */
public interface Message {
}
