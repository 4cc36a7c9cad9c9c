/*
 * Provides the DataStore that keeps the VIP cart (Cart, a protobuf message) in the app's files.
 */
package com.lanvedex.base.modules

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.dataStoreFile
import com.lanvedex.base.Cart
import com.google.protobuf.InvalidProtocolBufferException
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.InputStream
import java.io.OutputStream
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {
    private const val CART_FILE = "cart.pb"

    @Provides
    @Singleton
    fun provideCartDataStore(@ApplicationContext context: Context): DataStore<Cart> =
        DataStoreFactory.create(
            serializer = CartSerializer,
            produceFile = { context.dataStoreFile(CART_FILE) }
        )

    /** Reads and writes the cart in protobuf form; a missing file is an empty cart. */
    private object CartSerializer : Serializer<Cart> {
        override val defaultValue: Cart = Cart.getDefaultInstance()

        override suspend fun readFrom(input: InputStream): Cart =
            try {
                Cart.parseFrom(input)
            } catch (e: InvalidProtocolBufferException) {
                throw CorruptionException("Cannot read the cart.", e)
            }

        override suspend fun writeTo(t: Cart, output: OutputStream) = t.writeTo(output)
    }
}
