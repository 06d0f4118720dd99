/*
 * A static factory that passes its seven dependencies, in this order, to the InAppMessaging
 * constructor.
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

/** Builds the in-app messaging object from the dependencies that InAppMessagingProvider resolves. */
public class InAppMessagingModule {
   /**
    * Does no checks and no caching: each call builds a new InAppMessaging, and the argument order
    * must match the constructor's.
    */
   public static InAppMessaging provideInAppMessaging(FirebaseApp firebaseApp, FirebaseInstallationsApi installations, AnalyticsConnector analytics, Clock clock, NetworkClient networkClient, AppConfig appConfig, Executor executor) {
      return new InAppMessaging(firebaseApp, installations, analytics, clock, networkClient, appConfig, executor);
   }
}
