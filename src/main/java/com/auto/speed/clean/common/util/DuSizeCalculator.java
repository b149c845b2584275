/*
 * Measures disk usage by running the du command and also reads the first entry of a zip file into
 * a string. getSizeBytes is the public entry point: it calls getDuSizeKb and turns kilobytes into
 * bytes. One shared instance comes from getInstance, and its synchronized getSizeBytes lets only
 * one measurement run at a time on that instance.
 */
package com.auto.speed.clean.common.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class DuSizeCalculator {
    private static DuSizeCalculator instance;
    String vendorName = "examplevendor";

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DuSizeCalculator getInstance() {
        if (instance == null) {
            instance = new DuSizeCalculator();
        }
        return instance;
    }


    /**
     * Runs "du -k -s path" and parses the leading number of its output as kilobytes. If du prints
     * nothing or throws an IOException, the result is 0. A parse failure is not caught here and
     * propagates to getSizeBytes.
     */
    private long getDuSizeKb(String path) {
        java.lang.Process p = null;
        String row;
        long dusize = 0;
        try {
            // Passing the arguments as an array keeps a path with spaces as one argument, without
            // shell splitting.
            p = Runtime.getRuntime().exec(new String[]{"du", "-k", "-s", path});

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int len;
            int BUFFER_LEN = 1024;
            byte[] buffer = new byte[BUFFER_LEN];
            InputStream in = p.getInputStream();
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();

            row = new String(out.toByteArray());
            if (!TextUtils.isEmpty(row)) {
                // du prints size and path separated by a tab, so "1234\t/some/dir" gives 1234.
                String[] sResult = row.split("\t");
                if (sResult != null && sResult.length > 0)
                    dusize = Long.parseLong(sResult[0]);
            }

        } catch (IOException e) {
        } finally {
            // Ends du and closes its streams.
            if (p != null) {
                p.destroy();
            }
        }
        return dusize;
    }

    /**
     * Package-private entry point that delegates to readZipEntryUnstrip.
     */
    String readZipEntry(String url) {
        return readZipEntryUnstrip(url);
    }

    /**
     * Decompresses only the first entry of the zip and decodes it with the platform default
     * charset. On an IOException, the method logs the error and returns the string "a".
     */
    private String readZipEntryUnstrip(String url) {
        String result = "";
        File zipFile = new File(url);
        FileInputStream fInputStream = null;
        ZipInputStream localZipInputStream = null;
        String str;
        try {
            fInputStream = new FileInputStream(zipFile);

            localZipInputStream = new ZipInputStream(fInputStream);
            // Positions the stream at the first entry; reads then end at that entry's end, not at
            // the end of the file.
            localZipInputStream.getNextEntry();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int len;
            final int BUFFER_LEN = 1024;
            byte[] buffer = new byte[BUFFER_LEN];
            while ((len = localZipInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            out.close();
            str = out.toString();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            return result = "a";
        } finally {
            if (null != localZipInputStream) {
                try {
                    localZipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }


    /**
     * Converts du's kilobytes to bytes: 1234 KB gives 1,263,616. Any exception, including a parse
     * failure in getDuSizeKb, leaves the result at 0.
     */
    public synchronized long getSizeBytes(String path) {
        long result = 0;
        try {
            result = getDuSizeKb(path);
            result *= 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
