/*
 * Holds one shared instance that stores the Application passed to init, with each call replacing
 * the one kept before.
 */
package com.obdatix.lib.qtsrouterapi;

import android.app.Application;

/** Keeps the Application for the router module. */
public class QtsRMethod {

    private static final QtsRMethod INSTANCE = new QtsRMethod();
    private Application application;

    public static QtsRMethod getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
