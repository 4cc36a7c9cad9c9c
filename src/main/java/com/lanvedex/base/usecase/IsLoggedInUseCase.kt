/*
 * Asks the customer repository whether a customer is logged in; it suspends, so callers need a
 * coroutine.
 */
package com.lanvedex.base.usecase

import com.lanvedex.base.repository.CustomerRepository

import javax.inject.Inject

class IsLoggedInUseCase @Inject constructor(private val customerRepository: CustomerRepository) {
  suspend operator fun invoke(): Boolean {
    return customerRepository.isLoggedIn()
  }
}
