package inappmessaging.di;

import java.util.concurrent.Executor;

import q6.m2;

/**
 * Each get() resolves all seven suppliers again and hands their current values to
 * InAppMessagingModule.provideInAppMessaging; no result is held here.
 */
public final class InAppMessagingProvider implements i6.b_2<m2> {
   private final k9.a_2<f5.f_2> firebaseApp;
   private final k9.a_2<i5.a_2> analytics;
   private final k9.a_2<q6.o_2> appConfig;
   private final k9.a_2<w6.e_2> clock;
   private final k9.a_2<n2.i_2> installations;
   private final k9.a_2<Executor> executor;
   private final k9.a_2<t6.a_2> networkClient;

   /**
    * The parameter order differs from the field order. create, provideInAppMessaging and get all
    * use this order, so keep the four in step when adding a dependency.
    */
   public InAppMessagingProvider(k9.a_2<f5.f_2> firebaseApp, k9.a_2<n2.i_2> installations, k9.a_2<i5.a_2> analytics, k9.a_2<w6.e_2> clock, k9.a_2<t6.a_2> networkClient, k9.a_2<q6.o_2> appConfig, k9.a_2<Executor> executor) {
      this.firebaseApp = firebaseApp;
      this.installations = installations;
      this.analytics = analytics;
      this.clock = clock;
      this.networkClient = networkClient;
      this.appConfig = appConfig;
      this.executor = executor;
   }

   public static InAppMessagingProvider create(k9.a_2<f5.f_2> firebaseApp, k9.a_2<n2.i_2> installations, k9.a_2<i5.a_2> analytics, k9.a_2<w6.e_2> clock, k9.a_2<t6.a_2> networkClient, k9.a_2<q6.o_2> appConfig, k9.a_2<Executor> executor) {
      return new InAppMessagingProvider(firebaseApp, installations, analytics, clock, networkClient, appConfig, executor);
   }

   public static m2 provideInAppMessaging(f5.f_2 firebaseApp, n2.i_2 installations, i5.a_2 analytics, w6.e_2 clock, t6.a_2 networkClient, q6.o_2 appConfig, Executor executor) {
      return (m2)i6.d_2.e(InAppMessagingModule.provideInAppMessaging(firebaseApp, installations, analytics, clock, networkClient, appConfig, executor));
   }

   @Override
   public m2 get() {
      return provideInAppMessaging(this.firebaseApp.get(), this.installations.get(), this.analytics.get(), this.clock.get(), this.networkClient.get(), this.appConfig.get(), this.executor.get());
   }
}
