/*
 * Dagger factory that builds an InAppMessaging: each get pulls one value from each of seven
 * providers and passes them to InAppMessagingModule.provideInAppMessaging. A null result from the
 * module throws NullPointerException through checkNotNullFromProvides.
 */
package inappmessaging.di;

import java.util.concurrent.Executor;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inappmessaging.AppConfig;
import com.google.firebase.inappmessaging.Clock;
import com.google.firebase.inappmessaging.InAppMessaging;
import com.google.firebase.inappmessaging.NetworkClient;
import com.google.firebase.installations.FirebaseInstallationsApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InAppMessagingProvider implements Factory<InAppMessaging> {
   private final Provider<FirebaseApp> firebaseApp;
   private final Provider<AnalyticsConnector> analytics;
   private final Provider<AppConfig> appConfig;
   private final Provider<Clock> clock;
   private final Provider<FirebaseInstallationsApi> installations;
   private final Provider<Executor> executor;
   private final Provider<NetworkClient> networkClient;

   /**
    * Arguments come in the order firebaseApp, installations, analytics, clock, networkClient,
    * appConfig, executor, which differs from the field declaration order; create and
    * provideInAppMessaging take the same order.
    */
   public InAppMessagingProvider(Provider<FirebaseApp> firebaseApp, Provider<FirebaseInstallationsApi> installations, Provider<AnalyticsConnector> analytics, Provider<Clock> clock, Provider<NetworkClient> networkClient, Provider<AppConfig> appConfig, Provider<Executor> executor) {
      this.firebaseApp = firebaseApp;
      this.installations = installations;
      this.analytics = analytics;
      this.clock = clock;
      this.networkClient = networkClient;
      this.appConfig = appConfig;
      this.executor = executor;
   }

   public static InAppMessagingProvider create(Provider<FirebaseApp> firebaseApp, Provider<FirebaseInstallationsApi> installations, Provider<AnalyticsConnector> analytics, Provider<Clock> clock, Provider<NetworkClient> networkClient, Provider<AppConfig> appConfig, Provider<Executor> executor) {
      return new InAppMessagingProvider(firebaseApp, installations, analytics, clock, networkClient, appConfig, executor);
   }

   /**
    * Static entry point that delegates to the module and rejects a null result.
    */
   public static InAppMessaging provideInAppMessaging(FirebaseApp firebaseApp, FirebaseInstallationsApi installations, AnalyticsConnector analytics, Clock clock, NetworkClient networkClient, AppConfig appConfig, Executor executor) {
      return Preconditions.checkNotNullFromProvides(InAppMessagingModule.provideInAppMessaging(firebaseApp, installations, analytics, clock, networkClient, appConfig, executor));
   }

   @Override
   public InAppMessaging get() {
      // Every get calls all seven providers and the module method again; whether that yields
      // shared or fresh dependencies depends on how those providers are scoped.
      return provideInAppMessaging(this.firebaseApp.get(), this.installations.get(), this.analytics.get(), this.clock.get(), this.networkClient.get(), this.appConfig.get(), this.executor.get());
   }
}
