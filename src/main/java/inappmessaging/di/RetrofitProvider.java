package inappmessaging.di;

/**
 * Each get() reads the host from baseUrl and calls module.createRetrofit again; nothing is cached
 * in this class.
 */
public final class RetrofitProvider implements i6.b_2<d8.d_2> {
   private final k9.a_2<String> baseUrl;
   private final ApiModule module;

   public RetrofitProvider(ApiModule module, k9.a_2<String> baseUrl) {
      this.module = module;
      this.baseUrl = baseUrl;
   }

   public static RetrofitProvider create(ApiModule module, k9.a_2<String> baseUrl) {
      return new RetrofitProvider(module, baseUrl);
   }

   public static d8.d_2 provideRetrofit(ApiModule module, String baseUrl) {
      return (d8.d_2)i6.d_2.e(module.createRetrofit(baseUrl));
   }

   @Override
   public d8.d_2 get() {
      return provideRetrofit(this.module, (String)this.baseUrl.get());
   }
}
