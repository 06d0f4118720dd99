package app.provider;

import dagger.internal.Factory;

/**
 * Each get call builds a new LoginModelImpl; only the factory itself is held as a singleton.
 */
public final class ServiceFactory implements Factory<LoginModelImpl> {

    /**
     * The holder defers creating the factory until getInstance first runs, and class
     * initialization makes that thread-safe.
     */
    private abstract static class InstanceHolder {

        private static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    public static ServiceFactory getInstance() {

        return InstanceHolder.INSTANCE;
    }

    public static LoginModelImpl createModel() {

        LoginModelImpl webService;

        webService = new LoginModelImpl();

        return webService;
    }

    @Override
    public LoginModelImpl get() {

        return createModel();
    }
}
