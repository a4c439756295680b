/*
 * Deep-copies a Serializable object by writing it with Java serialization into an in-memory byte
 * array and reading it straight back, so the copy shares no objects with the original through the
 * fields serialization writes.
 */
package fr.weldelia.ecole.easygame.utils;

import fr.weldelia.ecole.easygame.SmarterObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressWarnings("javadoc")
public final class ObjectUtils
{
    private ObjectUtils()
    {
    }

    public static Serializable deepCopy(Serializable object, ClassLoader loader)
    {
        Serializable result = null;
        try
        {
            // on sérialise l'objet
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);

            // on chope une copie de cet objet
            ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream o;
            // A non-null loader selects SmarterObjectInputStream built with that loader; null
            // falls back to the default ObjectInputStream.
            if (loader != null)
                o = new SmarterObjectInputStream(bin, loader);
            else
                o = new ObjectInputStream(bin);
            result = (Serializable) o.readObject();
        } catch (Exception e)
        {
            // Any failure, such as a non-serializable field or an unknown class, is printed and
            // null is returned, so callers must check for null.
            e.printStackTrace();
        }
        return result;
    }
}
