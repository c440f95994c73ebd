package app.asset.crypto;

import android.content.Context;
import android.text.TextUtils;

import app.stat.SdkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's assets: a single text asset, or the documents of an asset folder.
 */
public class AssetLoader {

    private static final String TAG = "AssetLoader";
    private static final int LOAD_MODE_DECODED = 3;

    /** The text of asset {@code name}, or "" when the name is empty or there is no such asset. */
    public static String readText(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            return read(context, name);
        } catch (IOException e) {
            Logger.logDebug(TAG, "no asset " + name);
            return "";
        }
    }

    /**
     * The documents named by {@code name}: each file of the asset folder {@code name}, or the asset
     * {@code name} itself. Encoded (Base64) documents are decoded; plain ones are kept as they are.
     */
    public static List<String> loadContents(Context context, String name) {
        List<String> contents = new ArrayList<String>();
        if (context == null || TextUtils.isEmpty(name)) {
            return contents;
        }
        try {
            String[] children = context.getAssets().list(name);
            if (children != null && children.length > 0) {
                for (String child : children) {
                    addContent(contents, context, name + "/" + child);
                }
            } else {
                addContent(contents, context, name);
            }
        } catch (IOException e) {
            Logger.logDebug(TAG, "no assets under " + name);
        }
        return contents;
    }

    /**
     * The documents of entry {@code name} in folder {@code dir} under the asset folder
     * {@code rootDir}, as {@link #loadContents} reads them.
     */
    public static List<String> loadEntriesFor(String rootDir, String dir, String name) {
        String path = name;
        if (!TextUtils.isEmpty(dir)) {
            path = dir + "/" + path;
        }
        if (!TextUtils.isEmpty(rootDir)) {
            path = rootDir + "/" + path;
        }
        return loadContents(SdkManager.getInstance().getContext(), path);
    }

    /** How loaded documents come back: 3, already decoded (see {@link #loadContents}). */
    public static int getLoadMode() {
        return LOAD_MODE_DECODED;
    }

    private static void addContent(List<String> contents, Context context, String path) {
        try {
            String text = read(context, path).trim();
            if (!text.startsWith("<")) {
                text = StringCodec.decrypt(StringCodec.decrypt(text));
            }
            if (!TextUtils.isEmpty(text)) {
                contents.add(text);
            }
        } catch (IOException e) {
            Logger.logDebug(TAG, "cannot read asset " + path);
        }
    }

    private static String read(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
