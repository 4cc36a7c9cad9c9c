/*
 * Hilt binds ChatService to one app-wide ChatServiceImpl, so injecting the interface yields that
 * single instance.
 */
package com.lanvedex.cschat

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ChatModule {
    @Binds
    @Singleton
    internal abstract fun bindChatService(chatService: ChatServiceImpl): ChatService
}
