/*
 * The cast device sheet that the main screen opens from the player's cast button: the route list
 * of CastMainFragment, shown under the tag "CastMainFragment".
 */
package com.lanvedex.mediaplayer.cast

class CastFragment : CastMainFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CastFragment = CastFragment()
    }
}
