/*
 * Lazily creates one shared QuickLoginManagerImpl on first request using double-checked locking;
 * the volatile field lets other threads see the fully built instance without taking the lock.
 */
package com.obdatix.lib.component_quick_login;

import com.obdatix.lib.component_quick_login.auth.QuickLoginManager;

public class QuickLoginProvider {
    private static volatile QuickLoginManager instance;
    public static QuickLoginManager getQuickLoginManager(){
        if (instance == null){
            synchronized (QuickLoginManager.class){
                if (instance == null){
                    instance =  new QuickLoginManagerImpl();
                }
            }
        }
        return instance;
    }
}
