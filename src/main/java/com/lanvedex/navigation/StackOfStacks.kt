package com.lanvedex.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One back stack of InternalTags per bottom tab. The stacks are kept in order and the last one is
 * the top stack, whose last entry is the visible fragment.
 */
@Parcelize
class StackOfStacks(
    private val stacks: LinkedHashMap<BottomTab, ArrayList<InternalTag>> = LinkedHashMap()
) : Parcelable {

    /**
     * Pushes onto the tab's stack, starting one if the tab has none, and makes it the top stack.
     */
    fun push(tab: BottomTab, internalTag: InternalTag) {
        val stack = stacks.remove(tab) ?: ArrayList()
        stack.add(internalTag)
        stacks[tab] = stack
    }

    /**
     * Removes the top entry; a stack left empty is dropped, so the stack below becomes the top.
     * The last entry of all is kept and null returned, so the visible root always keeps its tag.
     */
    fun pop(): InternalTag? {
        val (tab, stack) = stacks.entries.lastOrNull() ?: return null
        if (stacks.size == 1 && stack.size == 1) {
            return null
        }
        val internalTag = stack.removeAt(stack.lastIndex)
        if (stack.isEmpty()) {
            stacks.remove(tab)
        }
        return internalTag
    }

    fun peek(): Pair<BottomTab, InternalTag>? =
        stacks.entries.lastOrNull()?.let { (tab, stack) -> tab to stack.last() }

    fun peekValue(): InternalTag? = peek()?.second

    /**
     * A copy of the tab's stack, root first, that stays valid while the stack changes; null if
     * the tab has no stack.
     */
    operator fun get(tab: BottomTab): List<InternalTag>? = stacks[tab]?.toList()

    fun stackExists(tab: BottomTab): Boolean = stacks.containsKey(tab)

    fun moveToTop(tab: BottomTab) {
        stacks.remove(tab)?.let { stacks[tab] = it }
    }

    fun clear() {
        stacks.clear()
    }
}
