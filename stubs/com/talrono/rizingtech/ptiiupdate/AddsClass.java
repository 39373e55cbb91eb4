package com.talrono.rizingtech.ptiiupdate;

import android.content.Context;

/**
 * Stand-in for the ad service, which can't be had here: it is asked for an ad and shows none.
 */
public class AddsClass {

    public AddsClass(Context context) {
    }

    public void displayAddView() {
    }
}
