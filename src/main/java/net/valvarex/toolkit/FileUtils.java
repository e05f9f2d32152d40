package net.valvarex.toolkit;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.valvarex.toolkit.log.LogUtils;

/**
 * Small file helpers for the app's private files and its assets.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";
    private static final Charset GBK = Charset.forName("GBK");

    private FileUtils() {
    }

    /** The file of that name in the app's private files directory (it may not exist yet). */
    public static File getFileDir(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    /**
     * The text of an asset (UTF-8); a name without extension is read as "&lt;name&gt;.txt".
     * Null when the asset cannot be read.
     */
    public static String readAssetsTxt(Context context, String name) {
        String path = name.indexOf('.') < 0 ? name + ".txt" : name;
        try (InputStream in = context.getAssets().open(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.ERROR.e(TAG, "readAssetsTxt(" + path + ") failed: " + e.getMessage());
            return null;
        }
    }

    /** The text of the file read as GBK; null when it does not exist or cannot be read. */
    public static StringBuilder readFileGBK(String path) {
        File f = new File(path);
        if (!f.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try (Reader r = new InputStreamReader(new FileInputStream(f), GBK)) {
            char[] buf = new char[4096];
            int n;
            while ((n = r.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            return sb;
        } catch (IOException e) {
            LogUtils.ERROR.e(TAG, "readFileGBK(" + path + ") failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes the text as GBK, replacing the file or appending to it; missing parent directories
     * are made. True when written.
     */
    public static boolean writeFileGBK(String path, String content, boolean append) {
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogUtils.ERROR.e(TAG, "writeFileGBK: cannot make " + parent);
            return false;
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f, append), GBK)) {
            w.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            LogUtils.ERROR.e(TAG, "writeFileGBK(" + path + ") failed: " + e.getMessage());
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
