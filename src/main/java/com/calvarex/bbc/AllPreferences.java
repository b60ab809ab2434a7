/*
 * Carries twelve on/off settings and a deck style string between Android components by flattening
 * them into a Parcel. writeToParcel packs the booleans into one array in a fixed index order and
 * then writes the string. The private constructor reads them back in that same order. Both loops
 * share the index-to-field mapping, numberOfPreferences and the scratch field tmpBool, so any
 * change to one mapping must be mirrored in the other.
 */
package com.calvarex.bbc;

import android.os.Parcel;
import android.os.Parcelable;

public class AllPreferences implements Parcelable {

    public boolean pref_weak_twos;
    public boolean pref_michaels;
    public boolean pref_transfers;
    public boolean pref_strong_two_nt;
    public boolean pref_strong_two_clubs;
    public boolean pref_ogust;
    public boolean pref_preemptive_34;
    public boolean pref_gerber;
    public boolean pref_blackwood;
    public boolean pref_roman_blackwood;
    public boolean pref_features;
    public boolean pref_flashcard_mode;
    public String pref_deck_style;

    /**
     * Sizes the boolean array on both the write and read side; both sides must agree on this
     * length.
     */
    int numberOfPreferences = 12;

    /**
     * Scratch holder shared by both loops; it only passes each value between its field and the
     * array slot.
     */
    boolean tmpBool = true;

    /**
     * Android reads this static field to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<AllPreferences> CREATOR
            = new Parcelable.Creator<AllPreferences>() {
        @Override
        public AllPreferences createFromParcel(Parcel in) {
            return new AllPreferences(in);
        }

        @Override
        public AllPreferences[] newArray(int size) {
            return new AllPreferences[size];
        }
    };


    /**
     * Leaves every flag false and pref_deck_style null.
     */
    public AllPreferences() {
    }


    private AllPreferences(Parcel in) {
        // Field initializers run before this body, so numberOfPreferences is already 12 here.
        // readBooleanArray throws if this length differs from the length that was written.
        boolean[] boolArray = new boolean[numberOfPreferences];
        in.readBooleanArray(boolArray);

        // Index order is not declaration order: slot 5 is pref_preemptive_34 and slot 9 is
        // pref_ogust, matching writeToParcel.
        for (int ii = 0; ii < numberOfPreferences; ii++) {
            tmpBool = boolArray[ii];
            switch (ii) {
                case 0:
                    pref_weak_twos = tmpBool;
                    break;
                case 1:
                    pref_michaels = tmpBool;
                    break;
                case 2:
                    pref_transfers = tmpBool;
                    break;
                case 3:
                    pref_strong_two_nt = tmpBool;
                    break;
                case 4:
                    pref_strong_two_clubs = tmpBool;
                    break;
                case 5:
                    pref_preemptive_34 = tmpBool;
                    break;
                case 6:
                    pref_gerber = tmpBool;
                    break;
                case 7:
                    pref_blackwood = tmpBool;
                    break;
                case 8:
                    pref_flashcard_mode = tmpBool;
                    break;
                case 9:
                    pref_ogust = tmpBool;
                    break;
                case 10:
                    pref_roman_blackwood = tmpBool;
                    break;
                case 11:
                    pref_features = tmpBool;
                    break;
                default:
            }
        }
        // Read after the array because writeToParcel writes the string last.
        pref_deck_style = in.readString();
    }


    @Override
    public int describeContents() {
        // No file descriptors are stored, so no content flags are set.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        boolean[] boolArray = new boolean[numberOfPreferences];

        // Each pass picks the field for index ii into tmpBool, then stores it in slot ii.
        for (int ii = 0; ii < numberOfPreferences; ii++) {
            switch (ii) {
                case 0:
                    tmpBool = pref_weak_twos;
                    break;
                case 1:
                    tmpBool = pref_michaels;
                    break;
                case 2:
                    tmpBool = pref_transfers;
                    break;
                case 3:
                    tmpBool = pref_strong_two_nt;
                    break;
                case 4:
                    tmpBool = pref_strong_two_clubs;
                    break;
                case 5:
                    tmpBool = pref_preemptive_34;
                    break;
                case 6:
                    tmpBool = pref_gerber;
                    break;
                case 7:
                    tmpBool = pref_blackwood;
                    break;
                case 8:
                    tmpBool = pref_flashcard_mode;
                    break;
                case 9:
                    tmpBool = pref_ogust;
                    break;
                case 10:
                    tmpBool = pref_roman_blackwood;
                    break;
                case 11:
                    tmpBool = pref_features;
                    break;
                default:
            }
            boolArray[ii] = tmpBool;
        }
        out.writeBooleanArray(boolArray);
        // A null pref_deck_style is written as null and read back as null.
        out.writeString(pref_deck_style);
    }
}
