package app.provider;

import com.vallelia.jiogis.onm.GlobalApplication;

import dagger.internal.Factory;
import data.LoginModel;

/**
 * Each get call builds a new LoginModel; only the factory itself is held as a singleton.
 */
public final class ServiceFactory implements Factory<LoginModel> {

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

    public static LoginModel createModel() {

        return new LoginModel(GlobalApplication.getInstance());
    }

    @Override
    public LoginModel get() {

        return createModel();
    }
}
