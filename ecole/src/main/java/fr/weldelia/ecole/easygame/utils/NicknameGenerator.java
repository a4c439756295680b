/*
 * Makes random nicknames from four parts, an upper-case consonant, a vowel, a consonant and an
 * ending from a fixed list, all drawn from one shared Random.
 */
package fr.weldelia.ecole.easygame.utils;

import java.util.Random;

@SuppressWarnings("javadoc")
public final class NicknameGenerator
{
    private static Random _rand = new Random();

    private NicknameGenerator()
    {
    }

    private static String pick(String[] array)
    {
        // Each element is equally likely; the arrays passed in here are never empty, which
        // nextInt(0) would reject.
        return array[_rand.nextInt(array.length)];
    }

    private static String consonant()
    {
        return pick(new String[]{"b", "c", "d", "f", "g", "h", "j", "k", "l", "m", "n", "p", "r", "s", "t", "v", "w"});
    }

    private static String vowel()
    {
        return pick(new String[]{"a", "i", "e", "o", "u"});
    }

    private static String ending()
    {
        return pick(new String[]{"bois", "reid", "street", "son", "th", "ton", "field", "man", "ger", "nano", "-san",
                "lier", "nouz", "na", "rla", "ma", "kist", "will", "gan", "sart", "stack", "tiz", "gman"});
    }

    public static String generate()
    {
        String result;
        // For example the draws "b", "a", "r" and "son" give "Barson".
        result = consonant().toUpperCase();
        result += vowel();
        result += consonant();
        result += ending();
        return result;
    }

    public static void main(String[] args)
    {
        // Prints 50 sample nicknames, one per line.
        for (int i = 0; i < 50; i++)
        {
            System.out.println(generate());
        }
    }

}
