/*
 * What ABCToolbar's action icon shows and does: the profile icon, the settings icon, or nothing
 * (the icon hidden but keeping its space).
 */
package com.lanvedex.androidapp.views

enum class ABCActionButtonMode {
    NONE,
    PROFILE,
    SETTINGS
}
