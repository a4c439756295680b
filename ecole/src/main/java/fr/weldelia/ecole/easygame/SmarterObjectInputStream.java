package fr.weldelia.ecole.easygame;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

/**
 * ObjectInputStream qui résout les classes lues par le class loader donné.<br>
 * Le Game Manager charge chaque jeu depuis son jar avec son propre class loader : l'état du jeu reçu par la socket
 * doit retrouver les classes du jeu dans ce class loader. Sans class loader (null), les classes sont résolues comme
 * le fait ObjectInputStream.<br>
 * Seules sont lues les classes du moteur et des jeux, et celles du JDK des paquets que leurs états emploient ; toute
 * autre classe du JDK est refusée par une InvalidClassException.
 */
public final class SmarterObjectInputStream extends ObjectInputStream {
	
	private static final List<String> PAQUETS_JDK = Arrays.asList("java.lang", "java.util", "java.awt");
	
	private ClassLoader _loader;
	
	/**
	 * @param in
	 * 			le flux à lire
	 * @param loader
	 * 			le class loader par lequel les classes sont résolues
	 * @throws IOException
	 */
	public SmarterObjectInputStream(final InputStream in, final ClassLoader loader) throws IOException {
		super(in);
		_loader = loader;
	}
	
	@Override
	protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		Class<?> c;
		try {
			c = Class.forName(desc.getName(), false, _loader);
		} catch (final ClassNotFoundException e) {
			// Types primitifs et classes inconnues du loader.
			c = super.resolveClass(desc);
		}
		// Un tableau est jugé sur le type de ses éléments. Le JDK est chargé par le loader de démarrage ou par
		// celui de la plate-forme.
		Class<?> type = c;
		while (type.isArray()) {
			type = type.getComponentType();
		}
		final ClassLoader l = type.getClassLoader();
		final String nom = type.getName();
		if (!type.isPrimitive() && (l == null || l == ClassLoader.getSystemClassLoader().getParent())
				&& !PAQUETS_JDK.contains(nom.substring(0, nom.lastIndexOf('.')))) {
			throw new InvalidClassException(desc.getName(), "classe refusée");
		}
		return c;
	}
}
