package inappmessaging.di;

public class ApiModule {
   public d8.d_2 createRetrofit(String host) {
      return d8.s0_2.b(host).a();
   }

   /**
    * Bare host name, with no scheme or path.
    */
   public String getHost() {
      return "firebaseinappmessaging.googleapis.com";
   }
}
