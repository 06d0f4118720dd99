/*
 * A factory that builds a gRPC Channel by passing the current host to ApiModule.createGrpcChannel.
 */
package inappmessaging.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.grpc.Channel;
import javax.inject.Provider;

/**
 * Each get() reads the host from its provider and calls module.createGrpcChannel again; nothing is cached
 * in this class.
 */
public final class GrpcChannelProvider implements Factory<Channel> {
   private final Provider<String> host;
   private final ApiModule module;

   public GrpcChannelProvider(ApiModule module, Provider<String> host) {
      this.module = module;
      this.host = host;
   }

   public static GrpcChannelProvider create(ApiModule module, Provider<String> host) {
      return new GrpcChannelProvider(module, host);
   }

   public static Channel provideGrpcChannel(ApiModule module, String host) {
      // checkNotNullFromProvides throws if the module returns null, so get never hands out a null
      // channel.
      return Preconditions.checkNotNullFromProvides(module.createGrpcChannel(host));
   }

   @Override
   public Channel get() {
      // The host provider is read on every call, so a host that has changed is used for the next
      // channel.
      return provideGrpcChannel(this.module, this.host.get());
   }
}
