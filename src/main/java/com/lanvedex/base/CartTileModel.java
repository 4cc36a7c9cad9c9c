// Protobuf-lite message of one book in the VIP cart (message CartTileModel { int32 id = 1;
// string coverUrl = 2; }), in the form protoc generates beside Cart, which holds a list of them.
package com.lanvedex.base;

public final class CartTileModel extends
    com.google.protobuf.GeneratedMessageLite<
        CartTileModel, CartTileModel.Builder> implements
    CartTileModelOrBuilder {
  private CartTileModel() {
    coverUrl_ = "";
  }
  public static final int ID_FIELD_NUMBER = 1;
  private int id_;
  @Override
  public int getId() {
    return id_;
  }
  private void setId(int value) {
    id_ = value;
  }
  private void clearId() {
    id_ = 0;
  }

  public static final int COVER_URL_FIELD_NUMBER = 2;
  private String coverUrl_;
  @Override
  public String getCoverUrl() {
    return coverUrl_;
  }
  @Override
  public com.google.protobuf.ByteString getCoverUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(coverUrl_);
  }
  private void setCoverUrl(String value) {
    value.getClass();
    coverUrl_ = value;
  }
  private void clearCoverUrl() {
    coverUrl_ = getDefaultInstance().getCoverUrl();
  }

  public static CartTileModel parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static CartTileModel parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(CartTileModel prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        CartTileModel, Builder> implements
      CartTileModelOrBuilder {
    // Construct using com.lanvedex.base.CartTileModel.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public int getId() {
      return instance.getId();
    }
    public Builder setId(int value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }

    @Override
    public String getCoverUrl() {
      return instance.getCoverUrl();
    }
    @Override
    public com.google.protobuf.ByteString getCoverUrlBytes() {
      return instance.getCoverUrlBytes();
    }
    public Builder setCoverUrl(String value) {
      copyOnWrite();
      instance.setCoverUrl(value);
      return this;
    }
    public Builder clearCoverUrl() {
      copyOnWrite();
      instance.clearCoverUrl();
      return this;
    }
  }
  @Override
  @SuppressWarnings("unchecked")
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new CartTileModel();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "id_",
            "coverUrl_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<CartTileModel> parser = PARSER;
        if (parser == null) {
          synchronized (CartTileModel.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<CartTileModel>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }

  private static final CartTileModel DEFAULT_INSTANCE;
  static {
    CartTileModel defaultInstance = new CartTileModel();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      CartTileModel.class, defaultInstance);
  }

  public static CartTileModel getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<CartTileModel> PARSER;

  public static com.google.protobuf.Parser<CartTileModel> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
