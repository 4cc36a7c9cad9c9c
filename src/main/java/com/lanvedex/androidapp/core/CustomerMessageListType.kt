/*
 * Gson type token that keeps the List<CustomerAppMessage> element type at runtime.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.base.model.CustomerAppMessage
import com.google.gson.reflect.TypeToken

class CustomerMessageListType : TypeToken<List<CustomerAppMessage>>()
