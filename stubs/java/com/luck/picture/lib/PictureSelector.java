// Stand-in for PictureSelector 2.x: com.luck.picture.lib.PictureSelector (picks through the system picker, crops when asked)
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    // Kept from create() so that obtainMultipleResult can copy the picked files.
    private static Context appContext;
    // The crop shape {x, y} of the last forResult, or null for no crop.
    static int[] cropRatio;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** chooseMode: PictureMimeType.ofImage() and friends. */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode);
    }

    /** The media picked in the system picker's result; each is copied into the app's files when it can be read. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            String copy = copyToAppFiles(uri, i);
            String cutPath = cropRatio == null || copy == null ? null : crop(copy, cropRatio);
            // as the library does on Android Q, the cropped file is also the app's own copy
            result.add(new LocalMedia(path, cutPath != null ? cutPath : copy, cutPath));
        }
        return result;
    }

    /** The centre of the image in the x:y shape, saved beside it as CROP_<name>.jpg; null when it cannot be read. */
    private static String crop(String path, int[] ratio) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int width = Math.min(source.getWidth(), source.getHeight() * ratio[0] / ratio[1]);
        int height = width * ratio[1] / ratio[0];
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        File file = new File(new File(path).getParentFile(), "CROP_" + new File(path).getName().replaceFirst("\\.[^.]*$", "") + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private static String copyToAppFiles(Uri uri, int index) {
        if (appContext == null) {
            return null;
        }
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            if (in == null || (!dir.exists() && !dir.mkdirs())) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}
