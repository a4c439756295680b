/*
 * Plugin showing fixed text: each buildUI call returns a new panel holding one label with the text
 * given at construction.
 */
package fr.weldelia.ecole.easygame.plugin;

import fr.weldelia.ecole.easygame.Game;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This plugin displays any text in a position.
 */
public final
class TextPlugin extends Plugin
{
	private String _text;

	public 
	TextPlugin(Game game, String text)
	{
		super(game);
		_text = text;
	}

	@Override
	public JPanel
	buildUI()
	{
		JPanel panel = new JPanel();
		panel.add(new JLabel(_text));
		return panel;
	}
}
