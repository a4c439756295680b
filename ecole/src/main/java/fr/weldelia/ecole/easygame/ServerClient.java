package fr.weldelia.ecole.easygame;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;

/**
 * Modéle de symbolisation des clients se connectant au serveur.<br>
 * S'occupe d'instancier leur socket / leur getId et les échanges en tre eux et les autres clients.
 */
public final class ServerClient {
	
	/**
	 * Indice réel du client.
	 * Dans le jeu, son _id est égal à l'indice de ce ServerClient dans la liste servant à son instanciation.
	 */
	private int _id;
	
	private String _nickname;
	
	/**
	 * Socket servant à communiquer avec le joueur possesseur de l'instance entière.
	 */
	private Socket _socket;
	
	/**
	 * Instancié pour l'écriture de ceux-ci dans ladite socket.
	 */
	private ObjectOutputStream _output;
	
	/**
	 * Instancié pour la lecture de ceux-ci.
	 */
	private ObjectInputStream _input;
	
	private ClassLoader _loader;
	
	/**
	 * Initialise l'instance entiére d'un client ou plus correctement l'instancie
	 * compte tenu de sa socket et du nombre de clients connectés auparavant au serveur.
	 * 
	 * @param socket
	 *          Socket avec laquelle ledit joueur communique.
	 * @param id
	 *          Indice du joueur.
	 * @param loader
	 * 			Chargement des classes.
	 * @throws IOException
	 */
	ServerClient(final Socket socket, final int id, final ClassLoader loader) throws IOException {
		_loader = loader;
		_socket = socket;
		_id = id;
		_output = new ObjectOutputStream(socket.getOutputStream());
		_input = new SmarterObjectInputStream(socket.getInputStream(), _loader);
	}
	
	/**
	 * Coupe la connection.
	 * 
	 * @throws IOException
	 */
	void disconnect() throws IOException {
		_socket.close();
	}
	
	/**
	 * Envoit l'objet à l'OutputStream.
	 * 
	 * @throws IOException
	 */
	void send(final Serializable object) throws IOException {
		_output.writeObject(object);
	}
	
	/**
	 * Accesseur de getId du client.
	 * 
	 * @return L'indice du client.
	 */
	public int getId() {
		return _id;
	}
	
	/**
	 * Reçoit l'objet provenant de l'InputStream.
	 * 
	 * @return L'objet reçu.
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	Object receiveObject() throws ClassNotFoundException, IOException {
		return _input.readObject();
	}
	
	void setNickname(String nickname) {
		_nickname = nickname;
	}
	
	public String getNickname() {
		return _nickname;
	}
	
}
