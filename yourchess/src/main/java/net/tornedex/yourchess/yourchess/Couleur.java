/*
 * Two colours, coded 0 for white and 1 for black, which toSmallString turns into the digit
 * character.
 */
package net.tornedex.yourchess.yourchess;

import java.io.Serializable;

public enum Couleur implements Serializable {
    blanc(0),
    noir(1);

    private int code;

    Couleur(int code) {
        this.code = code;
    }

    public boolean isBlanc() {
        return code == 0;
    }

    public boolean isNoir() {
        return code == 1;
    }

    public Couleur other() {
        return isBlanc() ? noir : blanc;
    }

    /**
     * Adds the code to '0', giving '0' for blanc and '1' for noir.
     */
    public char toSmallString() {
        return (char) (code + '0');
    }

    @Override
	public String toString() {
        return isBlanc() ? "blanc" : "noir";
    }
}
