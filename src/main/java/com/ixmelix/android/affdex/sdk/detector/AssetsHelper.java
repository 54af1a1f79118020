package com.ixmelix.android.affdex.sdk.detector;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixmelix.android.affdex.sdk.AffdexException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Copies folders packaged in the APK's assets into the app's private storage, where the face
 * engine reads them as plain files.
 */
@Singleton
class AssetsHelper {
    private final Context context;

    @Inject
    AssetsHelper(Context context) {
        this.context = context;
    }

    /**
     * @return the folder in app storage that holds the installed copy of the named assets folder
     */
    File getAssetsDestination(String name) {
        // Mirrors the asset path under private storage, so "Classifiers/x" lands in
        // files/Classifiers/x.
        return new File(context.getFilesDir(), name);
    }

    /**
     * Deletes the folder and everything in it.
     */
    boolean deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        // Children go first, since File.delete fails on a folder that is not empty. A plain file
        // has no listing and is just deleted.
        return directory.delete();
    }

    /**
     * Copies the named assets folder, with its subfolders, to {@link #getAssetsDestination}.
     */
    void copyAssetsDir(String name) {
        try {
            copyAsset(context.getAssets(), name);
        } catch (IOException e) {
            // Turns the IOException into an unchecked failure that names the folder.
            throw new AffdexException("failed to install " + name, e);
        }
    }

    private void copyAsset(AssetManager assets, String path) throws IOException {
        String[] children = assets.list(path);
        File destination = getAssetsDestination(path);
        // An asset path with no children is a file.
        if (children == null || children.length == 0) {
            try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the asset, which ends the copy.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        // The folder is made before its children, so their output streams have a parent. Existing
        // files are overwritten.
        destination.mkdirs();
        for (String child : children) {
            copyAsset(assets, path + "/" + child);
        }
    }
}
