package fr.weldelia.ecole.easygame;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * ObjectInputStream qui résout les classes lues par le class loader donné.<br>
 * Le Game Manager charge chaque jeu depuis son jar avec son propre class loader : l'état du jeu reçu par la socket
 * doit retrouver les classes du jeu dans ce class loader.
 */
public final class SmarterObjectInputStream extends ObjectInputStream {
	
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
		try {
			return Class.forName(desc.getName(), false, _loader);
		} catch (final ClassNotFoundException e) {
			// Types primitifs et classes inconnues du loader.
			return super.resolveClass(desc);
		}
	}
}
