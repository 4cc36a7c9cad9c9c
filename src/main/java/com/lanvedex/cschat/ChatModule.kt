package com.lanvedex.cschat

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class ChatModule {
    @Binds
    @Singleton
    internal abstract fun bindChatService(chatService: ChatServiceImpl): ChatService
}
