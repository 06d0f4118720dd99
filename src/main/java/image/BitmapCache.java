/*
 * One enum instance keeps a map from base64 text to its decoded Bitmap. The method is
 * synchronized, so each string is decoded only once even with concurrent callers. Entries are
 * never removed.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes base64 image data, such as a legend's imageData, once per distinct string.
 */
public enum BitmapCache {
    INSTANCE;

    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    /**
     * Null when the decoded bytes are not an image.
     */
    public synchronized Bitmap get(String imageData) {
        if (!bitmaps.containsKey(imageData)) {
            byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
            // A failed decode stores null, and containsKey still finds that entry, so bad data is
            // not decoded again.
            bitmaps.put(imageData, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        return bitmaps.get(imageData);
    }
}
