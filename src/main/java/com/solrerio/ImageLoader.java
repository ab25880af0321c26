package com.solrerio;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solrerio.cloudimagelib.Constants;

import java.io.File;
import java.util.List;

/**
 * Shows device and profile pictures. Pictures are app resources ("android.resource://" addresses)
 * or files on the phone; there is no image server, so any other address shows the placeholder.
 * Decoded files are kept in memory until stop().
 */
public class ImageLoader {
    private static final int CACHE_SIZE = 8;
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> bitmapCache = new LruCache<>(CACHE_SIZE);

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Shows the picture at the address, or the placeholder resource (0 for none) when it can't be
     * had.
     */
    public void loadImage(ImageView imageView, String url, int placeholderResId, Constants.DeviceType deviceType) {
        if (!show(imageView, url) && placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * Shows the picture resource; the key names it for the cache of the image service.
     */
    public void loadImage(ImageView imageView, int resId, String key, Constants.DeviceType deviceType) {
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Shows the picture at the address; what the view shows stays when it can't be had.
     */
    public void loadImageWithThumbnail(ImageView imageView, String url, String key, Constants.DeviceType deviceType, float thumbnailSize) {
        show(imageView, url);
    }

    /**
     * Lets go of the decoded pictures.
     */
    public void stop() {
        bitmapCache.evictAll();
    }

    private boolean show(ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
            int resId = getResourceId(imageView.getContext(), uri);
            if (resId != 0) {
                imageView.setImageResource(resId);
                return true;
            }
            return false;
        }
        String path = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : url;
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return false;
            }
            bitmapCache.put(path, bitmap);
        }
        imageView.setImageBitmap(bitmap);
        return true;
    }

    /**
     * The id of an "android.resource://package/type/name" or "android.resource://package/id"
     * address, 0 when there is none.
     */
    private static int getResourceId(Context context, Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1 && TextUtils.isDigitsOnly(segments.get(0))) {
            return Integer.parseInt(segments.get(0));
        }
        if (segments.size() == 2) {
            return context.getResources().getIdentifier(segments.get(1), segments.get(0), uri.getAuthority());
        }
        return 0;
    }
}
