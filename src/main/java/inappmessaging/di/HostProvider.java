/*
 * Dagger factory that returns ApiModule's host on every get call; checkNotNullFromProvides throws
 * NullPointerException if the module returns null, so callers never receive a null host.
 */
package inappmessaging.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostProvider implements Factory<String> {
   private final ApiModule module;

   public HostProvider(ApiModule module) {
      this.module = module;
   }

   public static HostProvider create(ApiModule module) {
      return new HostProvider(module);
   }

   public static String provideHost(ApiModule module) {
      return Preconditions.checkNotNullFromProvides(module.getHost());
   }

   @Override
   public String get() {
      return provideHost(this.module);
   }
}
