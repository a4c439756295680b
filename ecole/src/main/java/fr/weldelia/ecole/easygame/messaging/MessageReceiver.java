package fr.weldelia.ecole.easygame.messaging;

import fr.weldelia.ecole.easygame.Game;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageReceiver {
	/**
	 * Holds one receiver per thread. Calling link again on the same thread replaces the previous
	 * receiver. The server and client threads link at the same time, so the map is concurrent.
	 */
	private static Map<Thread, MessageReceiver> _receivers = new ConcurrentHashMap<>();
	private Game _game;
	/**
	 * A null value records that a message class has no handler, so the public methods are not
	 * scanned again.
	 */
	private Map<Class<?>, Method> _methodCache = new HashMap<>();

	/**
	 * Registers a MessageReceiver for the current thread.
	 */
	private static void register(MessageReceiver receiver) {
		_receivers.put(Thread.currentThread(), receiver);
	}

	/**
	 * Receives a message for the current MessageReceiver.
	 * 
	 * @param message
	 *            The message to dispatch.
	 * @note The message receiver has to be registered.
	 */
	public static void receive(Message message) {
		Thread thread = Thread.currentThread();
		// A message sent from a thread that never called link fails here.
		if (!_receivers.containsKey(thread))
			throw new RuntimeException(thread + " has no receivers to receive " + message);
		_receivers.get(thread).proceed(message);
	}

	/**
	 * Registers this MessageReceiver and links the game.
	 */
	public final void link(Game game) {
		register(this);
		_game = game;
	}

	/**
	 * Handlers a game logic overrides. They are protected, so getMethods, which lists public
	 * methods only, never picks these empty bodies instead of a game's public override.
	 */
	protected void prepare(Game game, PrepareMessage message) {
	}

	protected void onStartGame(Game game) {
	}

	protected void onBeforeTurn(Game game) {
	}

	protected void mouse(Game game, MouseMessage message) {
	}

	protected void onAddEntityToZone(Game game, AddEntityToZoneMessage message) {
	}

	protected void onAfterTurnSubmit(Game game) {
	}

	protected void afterTurn(Game game) {
	}

	protected void onAfterTurn(Game game) {
	}

	protected void onEndGame(Game game) {
	}

	/**
	 * Invokes the method of this receiver matching the message, then repaints the game.
	 * A message class "XxxMessage" matches a method named "xxx" or "onXxx".
	 * 
	 * @param message
	 *            The message to use.
	 */
	private void proceed(Message message) {
		if (!_methodCache.containsKey(message.getClass())) {
			// Every "Message" in the simple name is removed. For example, AddEntityToZoneMessage
			// gives AddEntityToZone, which matches addEntityToZone or onAddEntityToZone, ignoring
			// case.
			String className = message.getClass().getSimpleName().replace("Message", "");
			boolean found = false;
			// getMethods lists public methods only, including inherited ones. The first name match
			// wins, and the parameter types are not checked.
			for (Method method : getClass().getMethods()) {
				String methodName = method.getName();

				if (methodName.equalsIgnoreCase(className) || methodName.equalsIgnoreCase("on" + className)) {
					_methodCache.put(message.getClass(), method);
					found = true;
					break;
				}
			}
			if (!found)
				_methodCache.put(message.getClass(), null);
		}

		Method method = _methodCache.get(message.getClass());
		if (method == null)
			return;

		Object[] args;
		// A one-parameter handler receives only the game. Any other handler receives the game and
		// then the message.
		if (method.getParameterTypes().length == 1)
			args = new Object[] { _game };
		else
			args = new Object[] { _game, message };
		try {
			method.setAccessible(true);
			method.invoke(this, args);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			// Invocation failures are printed, not rethrown, and the repaint below still runs.
			e.printStackTrace();
		}

		// The repaint runs after every message that has a handler, but not when the method returns
		// early above.
		_game.repaint();
	}
}
