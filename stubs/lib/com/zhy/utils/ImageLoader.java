// Stand-in for the unserved library ImageLoader (com.zhy.utils): only the members this app calls.
// The app only obtains the instance (its adapters decode images themselves), so it holds nothing.
package com.zhy.utils;

public class ImageLoader {

    public enum Type { LIFO }

    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }
}
