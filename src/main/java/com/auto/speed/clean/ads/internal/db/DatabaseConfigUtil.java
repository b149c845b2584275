/*
 * Command-line tool that writes ORMLite's table configuration for TabGgcl into the app's res/raw
 * directory, which OrmDBHelper then loads as R.raw.ormlite_config.
 */
package com.auto.speed.clean.ads.internal.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    private static final Class<?>[] classes = new Class[] {
            TabGgcl.class
    };

    private static final String CONFIG_NAME = "ormlite_config.txt";

    /**
     * The search path is relative, so this must be run with the project root as the working
     * directory. If no raw directory is found, nothing is written.
     */
    public static void main(String[] args) {

        try {
            File file = findRawDir(new File("app/src/main/res/raw"));
            if (file == null) {
                System.err.println("Could not find the res/raw directory");
                return;
            }
            writeConfigFile(new File(file, CONFIG_NAME), classes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
