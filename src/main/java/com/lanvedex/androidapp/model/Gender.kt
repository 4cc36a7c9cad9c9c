/*
 * The genders a profile can show; the server's gender option id is the ordinal plus one.
 */
package com.lanvedex.androidapp.model

import android.os.Parcelable
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the older profile screens can pass the current choice to GenderPickerFragment in
 * its arguments.
 */
@Parcelize
enum class Gender(val nameStringId: Int) : Parcelable {
    MALE(R.string.male),
    FEMALE(R.string.female),
    OTHER(R.string.other);

    /** The row of this gender in the picker list. */
    fun getIndex(): Int = ordinal

    /** The server's gender option id (see getCode below). */
    fun getCode(): Int = ordinal + 1

    /** The shown name, from nameStringId. */
    fun getName(): String = AudiobooksApp.getInstance().getString(nameStringId)

    companion object {
        /**
         * An index outside the entries falls back to OTHER.
         */
        @JvmStatic
        fun getSelectedGenderByIndex(index: Int): Gender = entries.getOrElse(index) { OTHER }

        fun getCode(gender: Gender): Int = gender.getCode()

        /** The picker rows: the shown names in entry order. */
        @JvmStatic
        fun generateGenderList(): Array<CharSequence> = entries.map { it.getName() }.toTypedArray()
    }
}
