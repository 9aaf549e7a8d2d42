package com.pelderen.android.hitachi.manager;

import com.pelderen.android.hitachi.app.AllPlayApplication;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <b>File:</b> PlaylistManager.java<br>
 * <b>Description:</b> The saved playlists: one NAME.m3u file a playlist in the app's files
 * folder, one track path a line; lines that start with # are comments.
 */
public class PlaylistManager {

    private static final String EXTENSION = ".m3u";

    private static final PlaylistManager sInstance = new PlaylistManager();

    private PlaylistManager() {
    }

    public static PlaylistManager getInstance() {
        return sInstance;
    }

    /**
     * The names of the saved playlists, in alphabetical order.
     */
    public List<String> getPlaylists() {
        List<String> names = new ArrayList<String>();
        String[] files = getFolder().list();
        if (files != null) {
            Arrays.sort(files);
            for (String file : files) {
                if (file.endsWith(EXTENSION)) {
                    names.add(file.substring(0, file.length() - EXTENSION.length()));
                }
            }
        }
        return names;
    }

    /**
     * The tracks of the named playlist in their saved order, each titled by its file name; null
     * when no playlist has that name or it can't be read.
     */
    public List<MediaItem> getPlaylist(String name) {
        File file = new File(getFolder(), name + EXTENSION);
        if (!file.isFile()) {
            return null;
        }
        List<MediaItem> items = new ArrayList<MediaItem>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    items.add(new MediaItem(line, new File(line).getName(), null, null, 0));
                }
            }
        } catch (IOException e) {
            return null;
        }
        return items;
    }

    private File getFolder() {
        return AllPlayApplication.getContext().getFilesDir();
    }
}
