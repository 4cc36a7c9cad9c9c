/*
 * Builds the profile picture File, named from the customer id (id 42 gives profile_42.jpg) inside
 * the image download directory; runBlocking stalls the calling thread until the suspend id lookup
 * returns.
 */
package com.lanvedex.base.usecase

import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.utils.FilesManager

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

class GetProfileImageFileUseCase @Inject constructor(
  private val customerRepository: CustomerRepository,
  private val filesManager: FilesManager) {
  operator fun invoke(): File {
    val profileImageFileName = "profile_" + runBlocking {
      customerRepository.getCustomerId()
    } + ".jpg"
    return File(filesManager.downloadDirForImage, profileImageFileName)
  }
}
