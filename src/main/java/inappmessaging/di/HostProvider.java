package inappmessaging.di;

/**
 * Supplies ApiModule.getHost(). With the module shown, this is always the same fixed host name.
 */
public final class HostProvider implements i6.b_2<String> {
   private final ApiModule module;

   public HostProvider(ApiModule module) {
      this.module = module;
   }

   public static HostProvider create(ApiModule module) {
      return new HostProvider(module);
   }

   public static String provideHost(ApiModule module) {
      return (String)i6.d_2.e(module.getHost());
   }

   @Override
   public String get() {
      return provideHost(this.module);
   }
}
