package com.obdatix.common.util.switchEnv;

/** The environment chosen in SwitchEnvDialog, read once at start. */
public class EnvConfig {

    public static String currentEnv = "PRODUCE";
}
