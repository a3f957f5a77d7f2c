/*
 * Downloads one image from a URL and decodes it into a PhotoItem whose source and image URL are
 * both that address.
 */
package com.drabetro.loader;

import android.graphics.BitmapFactory;

import com.drabetro.crash.ImageLoadException;
import com.drabetro.model.PhotoItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 从网络地址读取一张图片
 */
public class ImageFetcher {

    private final String url;

    public ImageFetcher(String url) {
        this.url = url;
    }

    /**
     * @return 带来源地址和图片(读不出图片时为 null)的 PhotoItem
     * @throws ImageLoadException 地址无法读取时
     */
    public PhotoItem fetch() {
        PhotoItem item = new PhotoItem();
        item.setSource(url);
        item.setImageUrl(url);
        try {
            InputStream in = new URL(url).openStream();
            try {
                // decodeStream returns null for data it cannot decode, which leaves the bitmap
                // null instead of failing.
                item.setBitmap(BitmapFactory.decodeStream(in));
            } finally {
                // Closes the stream even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            // Any IOException, including a malformed URL, becomes ImageLoadException, and the
            // cause is not attached.
            throw new ImageLoadException();
        }
        return item;
    }
}
