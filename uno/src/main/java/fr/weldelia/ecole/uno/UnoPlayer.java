/*
 * Per-player UNO state on top of Player: a running score, the amount from the latest addPoints
 * call, and a turn flag that switchCanPlay toggles and setCanPlay forces back to true.
 */
package fr.weldelia.ecole.uno;

import fr.weldelia.ecole.easygame.state.Player;

public final class UnoPlayer extends Player {

    private static final long serialVersionUID = 1L;

    private int _points;
    private int _lastRoundPoints;
    private boolean _canPlay;

    public UnoPlayer(final int id, final String nickname) {
        super(id, nickname);
        _points = 0;
        _lastRoundPoints = 0;
        _canPlay = true;
    }

    /**
     * Toggles rather than clears, so two calls in a row leave the flag true again.
     */
    public void switchCanPlay() {
        _canPlay = !_canPlay;
    }

    public boolean canPlay() {
        return _canPlay;
    }

    public int getPoints() {
        return _points;
    }

    public int getLastRoundPoints() {
        return _lastRoundPoints;
    }

    /**
     * Adds to the running total but overwrites the last-round value; for example, adding 20 then
     * 15 gives 35 and 15.
     */
    public void addPoints(final int points) {
        _points += points;
        _lastRoundPoints = points;
    }

    public void setCanPlay() {
        _canPlay = true;
    }
}
