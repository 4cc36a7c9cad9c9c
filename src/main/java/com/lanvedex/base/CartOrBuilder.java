package com.lanvedex.base;

public interface CartOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  java.util.List<CartTileModel> 
      getItemsList();

  /**
   * index must be from 0 to getItemsCount() minus 1.
   */
  CartTileModel getItems(int index);

  int getItemsCount();

  /**
   * <pre>
   * The number of credits available to the user
   * </pre>
   */
  int getAvailableCredits();
}
