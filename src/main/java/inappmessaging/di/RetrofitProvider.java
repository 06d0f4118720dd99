package inappmessaging.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.grpc.Channel;
import javax.inject.Provider;

/**
 * Each get() reads the host from baseUrl and calls module.createRetrofit again; nothing is cached
 * in this class.
 */
public final class RetrofitProvider implements Factory<Channel> {
   private final Provider<String> baseUrl;
   private final ApiModule module;

   public RetrofitProvider(ApiModule module, Provider<String> baseUrl) {
      this.module = module;
      this.baseUrl = baseUrl;
   }

   public static RetrofitProvider create(ApiModule module, Provider<String> baseUrl) {
      return new RetrofitProvider(module, baseUrl);
   }

   public static Channel provideRetrofit(ApiModule module, String baseUrl) {
      return (Channel)Preconditions.checkNotNullFromProvides(module.createRetrofit(baseUrl));
   }

   @Override
   public Channel get() {
      return provideRetrofit(this.module, (String)this.baseUrl.get());
   }
}
