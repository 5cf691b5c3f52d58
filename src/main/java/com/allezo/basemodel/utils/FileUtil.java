package com.allezo.basemodel.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage.
 */
public class FileUtil {

    private static final String FOLDER_NAME = "Mester";

    private FileUtil() {
    }

    /**
     * Makes the app's folder on external storage if it is missing. Failure (no storage, no
     * permission) is only logged.
     */
    public static void CreateFilePath() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
            if (!dir.exists() && !dir.mkdirs()) {
                LogUtil.d("cannot create " + dir.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
