/*
 * Reads appVersion from the AudiobooksApp instance on every call; nothing is cached here.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.androidapp.AudiobooksApp
import javax.inject.Inject

/**
 * Returns the Application's version string
 */
class GetAppVersionUseCase @Inject constructor() {
    operator fun invoke() = AudiobooksApp.getInstance().appVersion
}
