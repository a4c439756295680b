/*
 * Plugs the chess game into the easygame framework. The launcher supplies the framework with the
 * click-handling logic, the chess game state, the one AI class and the game image, and then starts
 * the program. No plugins are registered, and a played turn cannot be cancelled.
 */
package net.tornedex.yourchess;

import fr.weldelia.ecole.easygame.AILogic;
import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.LaunchableGame;
import fr.weldelia.ecole.easygame.MiniManager;
import fr.weldelia.ecole.easygame.messaging.MessageReceiver;
import fr.weldelia.ecole.easygame.state.GameState;
import fr.weldelia.ecole.easygame.utils.ImageUtils;

import java.awt.Dimension;
import java.awt.Image;
import java.util.List;

public final class Chess extends LaunchableGame
{
    public static void main(String[] args)
    {
        MiniManager.run(Chess.class.getName(), 2);
    }

    @Override
    public MessageReceiver instantiateLogic()
    {
        return new ChessLogic();
    }

    @Override
    public GameState instantiateGameState()
    {
        return new ChessGameState();
    }

    @Override
    public void registerPlugins(Game game)
    {
        // rien à faire là dedans
    }

    @Override
    protected void collectAIClasses(List<Class<? extends AILogic>> classes)
    {
        // Only SmartChessAILogic is offered as a computer opponent.
        classes.add(SmartChessAILogic.class);
    }

    @Override
    public Dimension getInventoryEntitySize()
    {
        // Non pertinent car il n'y a pas d'inventaire aux échecs!
        return new Dimension(1, 1);
    }

    @Override
    public boolean isCancelTurnAllowed()
    {
        // Returning false means a move, once played and its turn ended, cannot be taken back
        // through the framework.
        return false;
    }

    @Override
    public Image getImage()
    {
        // The picture is read as a classpath resource inside this package's folder.
        return ImageUtils.openImage(Chess.class, "/net/tornedex/yourchess/chess.png");
    }
}
