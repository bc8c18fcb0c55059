package app.ad.select;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Small text files in the shared Download folder, so that they outlive the app's own data.
 */
public class DownloadFileStore {
    private final File dir;

    public DownloadFileStore(Context context) {
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /** The file's first line, or null when it is missing or unreadable. */
    public String readFile(String name) {
        return DeviceUtils.readFirstLine(new File(dir, name).getPath());
    }

    public void writeFile(String name, String content) throws IOException {
        dir.mkdirs();
        OutputStream out = new FileOutputStream(new File(dir, name));
        try {
            out.write(content.getBytes("utf-8"));
        } finally {
            out.close();
        }
    }
}
