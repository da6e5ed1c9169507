// Stand-in for the unserved library ImageLoader (com.zhy.utils): only the members this app calls.
// The app only obtains the instance (its adapters decode images themselves), so it holds nothing.
package com.zhy.utils;

public class ImageLoader {

    public enum Type { LIFO }

    public static ImageLoader getInstance(int threadCount, Type type) {
        return new ImageLoader();
    }
}
