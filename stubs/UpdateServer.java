/*
 * Remplaçant du site de mise à jour des jeux (Aide > Mise à jour du Game Manager), pour les
 * essais sur cette machine : un petit serveur HTTP en boucle locale qui sert les jars d'un dossier.
 *
 *   java stubs/UpdateServer.java PORT DOSSIER
 *
 * puis le Game Manager lancé avec -Dupdates.url=http://localhost:PORT/
 *
 * /games.xml est calculé à chaque requête depuis les jars du dossier : pour chaque jar qui a un
 * config.xml à sa racine, nameGame (son gameName), name (le nom du fichier sans .jar), version
 * (le MD5 du jar) et description. /<name>.jar rend le jar lui-même.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class UpdateServer {

	private static File _folder;

	public static void main(String[] args) throws IOException {
		_folder = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", UpdateServer::handle);
		server.start();
		System.out.println("Site de mise à jour sur le port " + args[0] + " pour " + _folder.getAbsolutePath());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body = null;
		try {
			if (path.equals("games.xml"))
				body = catalogue();
			else
				for (File jar : jars())
					if (jar.getName().equals(path))
						body = Files.readAllBytes(jar.toPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null)
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		exchange.close();
	}

	private static File[] jars() {
		File[] jars = _folder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null)
			return new File[0];
		Arrays.sort(jars);
		return jars;
	}

	private static byte[] catalogue() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document games = factory.newDocumentBuilder().newDocument();
		games.appendChild(games.createElement("games"));
		for (File jar : jars()) {
			Document config;
			try (JarFile jf = new JarFile(jar)) {
				ZipEntry entry = jf.getEntry("config.xml");
				if (entry == null)
					continue;
				try (InputStream in = jf.getInputStream(entry)) {
					config = factory.newDocumentBuilder().parse(in);
				}
			}
			String name = jar.getName().substring(0, jar.getName().length() - ".jar".length());
			Element game = games.createElement("game");
			add(game, "nameGame", text(config, "gameName"));
			add(game, "name", name);
			add(game, "version", md5(jar));
			add(game, "description", text(config, "description"));
			games.getDocumentElement().appendChild(game);
		}
		StringWriter xml = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(games), new StreamResult(xml));
		return xml.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String text(Document config, String tag) {
		return config.getElementsByTagName(tag).item(0).getTextContent();
	}

	private static void add(Element game, String tag, String value) {
		Element e = game.getOwnerDocument().createElement(tag);
		e.setTextContent(value);
		game.appendChild(e);
	}

	/**
	 * Le MD5 du fichier en hexadécimal minuscule, comme le calcule UpdateDialog.
	 */
	private static String md5(File file) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
