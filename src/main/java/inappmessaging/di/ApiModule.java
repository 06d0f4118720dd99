/*
 * Gives the Firebase In-App Messaging service host name and builds a gRPC channel to a given
 * target with the builder's default settings.
 */
package inappmessaging.di;

import io.grpc.Channel;
import io.grpc.ManagedChannelBuilder;

public class ApiModule {
   public Channel createGrpcChannel(String host) {
      return ManagedChannelBuilder.forTarget(host).build();
   }

   public String getHost() {
      return "firebaseinappmessaging.googleapis.com";
   }
}
