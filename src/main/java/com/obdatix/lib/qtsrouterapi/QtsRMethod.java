package com.obdatix.lib.qtsrouterapi;

import android.app.Application;

/** Finds the app's resources by name for routes that name a resource instead of an id. */
public class QtsRMethod {

    private static final QtsRMethod INSTANCE = new QtsRMethod();
    private Application application;

    public static QtsRMethod getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** The id of resource name of the given type ("drawable", "string"…), 0 if none. */
    public int getId(String type, String name) {
        return application == null ? 0
                : application.getResources().getIdentifier(name, type, application.getPackageName());
    }
}
