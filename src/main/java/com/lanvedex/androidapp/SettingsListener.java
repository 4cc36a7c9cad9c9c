/*
 * Declares one callback that receives the name of a setting that changed.
 */
package com.lanvedex.androidapp;

public interface SettingsListener {
    public void settingsChanged(String settingName);
}
