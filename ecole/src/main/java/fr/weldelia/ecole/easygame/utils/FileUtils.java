package fr.weldelia.ecole.easygame.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

@SuppressWarnings("javadoc")
public final class FileUtils
{
    private FileUtils()
    {
    }

    /**
     * Copies source to dest in 1 KB chunks; dest is created or truncated first. Both streams are
     * closed in the finally block even when a read or write throws.
     */
    public static void copyFileUsingStream(File source, File dest) throws IOException
    {
        // Declared outside the try so the finally block can close whichever stream was actually
        // opened.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try
        {
            byte[] buf = new byte[1024];
            int len;

            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(dest);

            // read returns -1 at end of stream, so the loop stops there.
            while ((len = inputStream.read(buf)) > 0)
                outputStream.write(buf, 0, len);
        } finally
        {
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();
        }
    }

    /**
     * Rebuilds jar with every entry kept except the one named like config's file name, which is
     * replaced by config's contents. Entries are matched by bare file name, so only a root-level
     * entry is replaced. When the jar cannot be moved to its temp name, the IOException is thrown
     * and the jar is not touched.
     */
    public static void updateJarFile(File jar, File config) throws IOException
    {
        // Get the Path of the Original Jar
        Path out = jar.toPath();
        try
        {
            // Move the Jar to a temp jar
            Files.move(out, out.resolveSibling("Tmp.jar"));
        } catch (IOException e)
        {
            e.printStackTrace();
            // Without the temp jar there is nothing to rebuild from: the jar is left as it is
            throw e;
        }
        // Get the containing directory (the absolute path always has one)
        String home = jar.getAbsolutePath().substring(0, jar.getAbsolutePath().lastIndexOf(File.separator));
        // Get the Temp Jar
        File oldJar = new File(home + "/" + "Tmp.jar");
        byte[] buf = new byte[1024];
        // Get an InputStream of the Old Jar
        JarInputStream tmpJin = new JarInputStream(new FileInputStream(oldJar));
        // Get an OutputStream of the New Jar, with the Old Jar's Manifest if it has one
        Manifest manifest = tmpJin.getManifest();
        JarOutputStream tmpJout = manifest != null ? new JarOutputStream(new FileOutputStream(jar), manifest)
                : new JarOutputStream(new FileOutputStream(jar));

        // For each file in Old Jar
        for (JarEntry entry = tmpJin.getNextJarEntry(); entry != null; entry = tmpJin.getNextJarEntry())
        {
            String name = entry.getName();
            // Skip the old config entry, it is replaced below
            if (config.getName().equals(name))
            {
                // Skipping the old entry keeps names unique; JarOutputStream rejects a duplicate
                // name when config is added below.
                continue;
            }
            // Add the entry to the new Jar
            tmpJout.putNextEntry(new JarEntry(name));
            int i;
            // Copy all Bytes (the Manifest, read apart by JarInputStream, is written above)
            while ((i = tmpJin.read(buf)) > 0)
            {
                tmpJout.write(buf, 0, i);
            }
        }

        // Close Temp Jar
        tmpJin.close();

        // Add config to the new Jar
        InputStream in = new FileInputStream(config);
        // The config entry is always written last, after all kept entries.
        tmpJout.putNextEntry(new JarEntry(config.getName()));
        int i;
        while ((i = in.read(buf)) > 0)
            tmpJout.write(buf, 0, i);

        // Close everything
        tmpJout.closeEntry();
        in.close();
        tmpJout.close();
        // Delete the Temp Jar
        oldJar.delete();

    }
}
