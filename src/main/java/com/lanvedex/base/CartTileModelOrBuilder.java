// Protobuf-lite accessors of CartTileModel (message CartTileModel { int32 id = 1; string coverUrl = 2; }),
// in the form protoc generates beside Cart.
package com.lanvedex.base;

public interface CartTileModelOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <pre>
   * The id of the book in the cart
   * </pre>
   */
  int getId();

  /**
   * <pre>
   * The cover shown for the book in the cart
   * </pre>
   */
  String getCoverUrl();

  com.google.protobuf.ByteString getCoverUrlBytes();
}
