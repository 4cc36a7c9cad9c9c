/*
 * The genders a profile can show; the server's gender option id is the ordinal plus one.
 */
package com.lanvedex.androidapp.model

import com.lanvedex.androidapp.app.R

enum class Gender(val nameStringId: Int) {
    MALE(R.string.male),
    FEMALE(R.string.female),
    OTHER(R.string.other);

    companion object {
        /**
         * An index outside the entries falls back to OTHER.
         */
        fun getSelectedGenderByIndex(index: Int): Gender = entries.getOrElse(index) { OTHER }

        fun getCode(gender: Gender): Int = gender.ordinal + 1
    }
}
