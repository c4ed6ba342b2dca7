package com.obdatix.common.util;

import com.quanovan.qtracker.lifecycle.PageLifecycleTracker;

/** The app's base for activity lifecycle callbacks: page open and close events come with it. */
public abstract class BaseLifecycleCallbacks extends PageLifecycleTracker {
}
