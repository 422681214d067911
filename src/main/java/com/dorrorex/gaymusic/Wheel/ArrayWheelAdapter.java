package com.dorrorex.gaymusic.Wheel;

import android.content.Context;

/**
 * The items a wheel shows, in order; an item's text is its toString.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
