package fr.weldelia.ecole.easygame;

import fr.weldelia.ecole.easygame.dialogs.Dialog;
import fr.weldelia.ecole.easygame.events.MouseClickEvent;
import fr.weldelia.ecole.easygame.gui.ZeroOrOneSelectionListModel;
import fr.weldelia.ecole.easygame.messaging.AfterTurnMessage;
import fr.weldelia.ecole.easygame.messaging.AfterTurnSubmitMessage;
import fr.weldelia.ecole.easygame.messaging.BeforeTurnMessage;
import fr.weldelia.ecole.easygame.messaging.EndGameMessage;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.messaging.MouseMessage;
import fr.weldelia.ecole.easygame.messaging.PrepareMessage;
import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.state.Player;

import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Une partie jouée dans le thread du test, message par message dans l'ordre où le Server et les
 * clients les envoient : PrepareMessage avec de vrais ServerClient, StartGameMessage, puis à
 * chaque tour BeforeTurn, les clics ou l'IA du joueur courant, AfterTurnSubmit, le passage au
 * joueur suivant et AfterTurn. Avec une vue, le joueur courant voit la partie comme dans son
 * HumanClient.
 */
public final class Table {

	public final Game game;
	private final LaunchableGame _launchable;

	public Table(LaunchableGame launchable, boolean withPane, String... nicknames) throws Exception {
		_launchable = launchable;
		game = new Game(launchable, withPane, null);
		launchable.instantiateLogic().link(game);
		game.setGameState(launchable.instantiateGameState());
		List<ServerClient> clients = new ArrayList<>();
		try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			for (String nickname : nicknames) {
				Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				new ObjectOutputStream(socket.getOutputStream()).flush();
				ServerClient client = new ServerClient(server.accept(), clients.size(), null);
				client.setNickname(nickname);
				clients.add(client);
			}
		}
		MessageReceiver.receive(new PrepareMessage(clients));
		game.run();
		if (withPane) {
			launchable.registerPlugins(game);
			show();
			game.getPane().postInitBuild();
		}
	}

	public GameState state() {
		return game.getGameState();
	}

	public Player current() {
		return state().getCurrentPlayer();
	}

	/**
	 * Le joueur courant reçoit l'état, comme son client.
	 */
	private void show() {
		game.setLocalPlayerId(current().getId());
		game.setGameState(state());
		edt(() -> { });
	}

	/**
	 * Exécute r dans le thread de Swing et attend la fin des mises à jour en attente, y compris
	 * celles que r met en file (le rafraîchissement de l'inventaire après un bouton).
	 */
	private static void edt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
			SwingUtilities.invokeAndWait(() -> { });
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Un tour du joueur courant ; moves fait ses clics ou lance son IA. Rend vrai si la partie
	 * est finie.
	 */
	public boolean turn(Runnable moves) {
		show();
		MessageReceiver.receive(new BeforeTurnMessage());
		if (!game.isEndOfTurn())
			moves.run();
		MessageReceiver.receive(new AfterTurnSubmitMessage());
		state().nextTurn();
		MessageReceiver.receive(new AfterTurnMessage());
		return game.isEndOfGame();
	}

	public Runnable ai(final AILogic logic) {
		return () -> logic.think(game, current());
	}

	public void click(int x, int y) {
		MessageReceiver.receive(new MouseMessage(new MouseClickEvent(x, y)));
	}

	/**
	 * Choisit l'entité dans la liste d'inventaire affichée, comme un clic dans cette liste.
	 */
	public void select(Entity entity) {
		edt(() -> {
			for (JList<?> list : Windows.find(game.getPane(), JList.class))
				if (list.getSelectionModel() instanceof ZeroOrOneSelectionListModel)
					list.setSelectedValue(entity, false);
		});
	}

	/**
	 * Un clic sur le bouton de la colonne de statut qui porte ce texte.
	 */
	public void button(String text) {
		edt(() -> {
			for (JButton b : Windows.find(game.getPane(), JButton.class))
				if (b.getText().equals(text))
					b.doClick();
		});
	}

	/**
	 * La fin de partie du HumanClient : EndGameMessage, puis les textes du dialogue affiché, que
	 * l'on ferme.
	 */
	public List<String> endDialog() throws Exception {
		Thread client = new Thread(() -> {
			_launchable.instantiateLogic().link(game);
			MessageReceiver.receive(new EndGameMessage(null));
		});
		client.start();
		Dialog dialog = Windows.window(Dialog.class, "Fin de partie");
		List<String> texts = Windows.labels(dialog.getContentPane());
		dialog.dispose();
		client.join(5000);
		return texts;
	}
}
