// Stand-in for part of firebase-inappmessaging (not served): called members only.
package com.google.firebase.inappmessaging;

import java.util.concurrent.Executor;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.installations.FirebaseInstallationsApi;

/** The in-app messaging object: holds the dependencies it was built from. */
public final class InAppMessaging {
    private final FirebaseApp firebaseApp;
    private final FirebaseInstallationsApi installations;
    private final AnalyticsConnector analytics;
    private final Clock clock;
    private final NetworkClient networkClient;
    private final AppConfig appConfig;
    private final Executor executor;

    /**
     * Only stores its arguments; unlike the real class, it fetches, triggers and displays no
     * messages.
     */
    public InAppMessaging(FirebaseApp firebaseApp, FirebaseInstallationsApi installations, AnalyticsConnector analytics,
            Clock clock, NetworkClient networkClient, AppConfig appConfig, Executor executor) {
        this.firebaseApp = firebaseApp;
        this.installations = installations;
        this.analytics = analytics;
        this.clock = clock;
        this.networkClient = networkClient;
        this.appConfig = appConfig;
        this.executor = executor;
    }
}
