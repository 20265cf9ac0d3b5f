/*
 * Holds a tile's home cell number and flattens it to a Parcel as a single int, which the CREATOR
 * reads back in the same order, so a board can go into saved state and return.
 */
package com.zalsara.puzzle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tile of the board: its number is the cell it belongs in on the solved board.
 */
public class Tile implements Parcelable {
    public final int number;

    public Tile(int number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(number);
    }

    /**
     * Parcelable requires a static field of exactly this name; it rebuilds each tile from the one
     * int written.
     */
    public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
        public Tile createFromParcel(Parcel in) {
            return new Tile(in.readInt());
        }

        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };
}
