package fr.weldelia.ecole.easygame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Outils des tests : retrouver les composants et les fenêtres que le programme affiche.
 */
public final class Windows {

	private Windows() {
	}

	public static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	/**
	 * Les textes des JLabel de la fenêtre, dans l'ordre d'affichage ; les icônes seules sont
	 * omises.
	 */
	public static List<String> labels(Container root) {
		List<String> texts = new ArrayList<>();
		for (JLabel label : find(root, JLabel.class))
			if (label.getText() != null)
				texts.add(label.getText());
		return texts;
	}

	/**
	 * Attend, dix secondes au plus, une fenêtre affichée de ce type dont le titre commence par
	 * title ; null sinon.
	 */
	public static <T extends Window> T window(Class<T> type, String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
				if (type.isInstance(w) && w.isShowing() && t != null && t.startsWith(title))
					return type.cast(w);
			}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Ferme les fenêtres affichées. Le cadre caché qui possède les dialogues sans parent se ferme
	 * seul avec eux : le fermer aussi d'ici peut retirer de la file l'événement qu'attend
	 * dispose, qui ne rend alors jamais la main.
	 */
	public static void closeAll() {
		for (Window w : Window.getWindows())
			if (w.isShowing())
				w.dispose();
	}
}
