// Stand-in for image-chooser's ImageChooserManager (com.kbeanie.imagechooser.api.ImageChooserManager). The type is also the request code: 294 takes a camera picture into a new file, 291 picks
// from the gallery. choose starts the Intent; submit resolves the file and tells the listener.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private static final int CAPTURE_PICTURE = 294;

    private final Activity activity;
    private final int type;
    private ImageChooserListener listener;
    private String filePath;

    public ImageChooserManager(Activity activity, int type, boolean createThumbnails) {
        this.activity = activity;
        this.type = type; // no thumbnails are made: the image's path serves
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    // reinitialize after a restart with the path c() returned
    public void reinitialize(String filePath) {
        this.filePath = filePath;
    }

    public String choose() throws Exception {
        if (listener == null) throw new IllegalArgumentException("ImageChooserListener not set");
        Intent intent;
        if (type == CAPTURE_PICTURE) {
            filePath = new File(folder(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
            Uri output = Uri.fromFile(new File(filePath));
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri("", output)); // the output is already a grant: no MediaStore scan
        } else {
            filePath = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        activity.startActivityForResult(intent, type);
        return filePath;
    }

    /**
     * The library processes the image on a background thread and calls the listener from there;
     * this stub copies the file and calls the listener on the calling thread before returning.
     */
    public void submit(int requestCode, Intent data) {
        String path = filePath;
        if (requestCode != CAPTURE_PICTURE || (path == null && data != null)) {
            Uri uri = data == null ? null : data.getData();
            path = uri == null ? null : resolve(uri);
        }
        if (path == null || !new File(path).isFile()) {
            if (listener != null) listener.onError("Couldn't find the chosen image");
        } else if (listener != null) {
            listener.onImageChosen(new ChosenImage(path));
        }
    }

    private String resolve(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File copy = new File(folder(), System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            in.close();
            out.close();
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The library saves under its own folder on shared external storage; this stub uses the app's
     * Pictures files directory, falling back to the cache directory.
     */
    private File folder() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = activity.getCacheDir();
        dir.mkdirs();
        return dir;
    }
}
