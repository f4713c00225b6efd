/*
 * Stand-in for Kalle's simple.SimpleResponse: the converted result of a request. It succeeded when
 * failed() is null; then succeed() holds the body, otherwise failed() holds the failure message.
 */
package com.yanzhenjie.kalle.simple;

public final class SimpleResponse<S, F> {

    private final S mSucceed;
    private final F mFailed;

    private SimpleResponse(Builder<S, F> builder) {
        mSucceed = builder.mSucceed;
        mFailed = builder.mFailed;
    }

    public static <S, F> Builder<S, F> newBuilder() {
        return new Builder<>();
    }

    public boolean isSucceed() {
        return mFailed == null;
    }

    public S succeed() {
        return mSucceed;
    }

    public F failed() {
        return mFailed;
    }

    public static final class Builder<S, F> {
        private S mSucceed;
        private F mFailed;

        private Builder() {
        }

        public Builder<S, F> succeed(S succeed) {
            mSucceed = succeed;
            return this;
        }

        public Builder<S, F> failed(F failed) {
            mFailed = failed;
            return this;
        }

        public SimpleResponse<S, F> build() {
            return new SimpleResponse<>(this);
        }
    }
}
