package fr.weldelia.ecole.manager;

import static org.junit.Assert.assertEquals;

import fr.weldelia.ecole.easygame.Windows;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class GameManagerTest {

	@After
	public void fermer() {
		Windows.closeAll();
	}

	@Test
	public void unBoutonParJarAvecConfig() throws Exception {
		File games = ManagerFixture.clear(GameManager.PATH_DIRECTORY);
		ManagerFixture.jar(games, "morpion.jar", ManagerFixture.morpionConfig());
		ManagerFixture.jar(games, "sansconfig.jar", null);
		GameManager gm = new GameManager();

		List<GameButton> buttons = Windows.find(gm.getContentPane(), GameButton.class);
		assertEquals(1, buttons.size());
		assertEquals("Morpion", buttons.get(0).getInfo().getName());
	}
}
