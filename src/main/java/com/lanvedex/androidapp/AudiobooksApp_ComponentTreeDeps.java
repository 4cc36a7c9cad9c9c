/*
 * Empty final class that has no members, no state and no behavior.
 */
package com.lanvedex.androidapp;

public final class AudiobooksApp_ComponentTreeDeps {
}
