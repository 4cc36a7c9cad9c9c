/*
 * Lists the contact options a customer-service tap can report.
 */
package com.lanvedex.androidapp.features.auth.components

enum class CustomerServiceSelection {
    Call, Chat, Email
}
