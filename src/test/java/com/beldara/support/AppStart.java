package com.beldara.support;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import stubs.backend.BackendServer;

/**
 * Does the host's part of a start under Robolectric (tests run with @LazyApplication(ON)):
 * starts the backend stand-in, writes the state a device would have before the app starts
 * (ARouter's route cache, the hosts in RemoteConfig, consent, a login token), then lets
 * Robolectric create the manifest's Application.
 */
public final class AppStart {

    private static BackendServer server;

    private AppStart() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.fromDefaultFolder().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Seeds the stored state, then creates the Application. token null means logged out; the
     * user has seen the first-start guide (a screen outside this program).
     */
    public static Application boot(boolean consent, String token) {
        return boot(consent, token, true);
    }

    public static Application boot(boolean consent, String token, boolean guideSeen) {
        seed(consent, token, guideSeen);
        Application app = RuntimeEnvironment.getApplication();
        // ARouter inits once per JVM and keeps that first Application for context-less
        // navigation; each test has a new one.
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    public static void seed(boolean consent, String token, boolean guideSeen) {
        // Bugly's crash reports go to the stand-in too, not to Bugly's own servers.
        CrashReport.setServerUrl(server().baseUrl() + "bugly/upload");
        Path prefs = RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("com.beldara.customer-dataDir").resolve("shared_prefs");
        StringBuilder routes = new StringBuilder();
        for (String name : routeClasses()) {
            routes.append("<string>").append(name).append("</string>");
        }
        write(prefs, "SP_AROUTER_CACHE", "<set name=\"ROUTER_MAP\">" + routes + "</set>"
                + "<string name=\"LAST_VERSION_NAME\">1.0.0</string>"
                + "<int name=\"LAST_VERSION_CODE\" value=\"10000\" />");
        Map<String, String> hosts = new TreeMap<>();
        for (String key : new String[]{"UserHost", "ApiHost", "AuthCredit", "Statistics", "TrackApiHost"}) {
            hosts.put(key, server().baseUrl());
        }
        // The balance page's address, which the user's token completes.
        hosts.put("QTBao", server().baseUrl() + "wallet?token=");
        StringBuilder config = new StringBuilder();
        hosts.forEach((k, v) -> config.append("<string name=\"").append(k).append("\">").append(v).append("</string>"));
        write(prefs, "remote_config", config.toString());
        write(prefs, "qts_common_sp", "<boolean name=\"privacy\" value=\"" + consent + "\" />");
        write(prefs, "LeadingActivity", "<boolean name=\"isShowedLeading\" value=\"" + guideSeen + "\" />");
        write(prefs, "qts_user", token == null ? "" : "<string name=\"token\">" + token + "</string>");
    }

    /** The route classes ARouter's compiler generated, as ARouter's cache lists them. */
    static List<String> routeClasses() {
        List<String> names = new ArrayList<>();
        Path dir = Paths.get("target/classes/com/alibaba/android/arouter/routes");
        try (Stream<Path> files = Files.list(dir)) {
            files.forEach(f -> names.add("com.alibaba.android.arouter.routes."
                    + f.getFileName().toString().replace(".class", "")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static void write(Path dir, String file, String entries) {
        try {
            Files.createDirectories(dir);
            Files.write(dir.resolve(file + ".xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>"
                    + entries + "</map>\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
