// Stand-in for part of firebase-inappmessaging (not served): called members only.
package com.google.firebase.inappmessaging;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractBlockingStub;

/** The in-app messaging gRPC service: a blocking stub over a channel. */
public final class MessagingServiceGrpc {
    private MessagingServiceGrpc() {
    }

    public static MessagingServiceBlockingStub newBlockingStub(Channel channel) {
        return new MessagingServiceBlockingStub(channel, CallOptions.DEFAULT);
    }

    /**
     * Declares no RPC methods, so this blocking stub can make no call, unlike the real service
     * stub.
     */
    public static final class MessagingServiceBlockingStub extends AbstractBlockingStub<MessagingServiceBlockingStub> {
        private MessagingServiceBlockingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected MessagingServiceBlockingStub build(Channel channel, CallOptions callOptions) {
            return new MessagingServiceBlockingStub(channel, callOptions);
        }
    }
}
