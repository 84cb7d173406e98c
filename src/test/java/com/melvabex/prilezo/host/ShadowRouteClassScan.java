/*
 * Answers ARouter's request for the class names in a package. It walks each class-path location
 * that the test class loader returns for the package's path, and it reads directories and jar
 * files alike. Only classes directly inside the package are collected, not those in subpackages.
 * The result is a set, so a class found in two locations appears once.
 */
package com.melvabex.prilezo.host;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part of ARouter.init under Robolectric: on a device ARouter lists the route tables
 * (com.alibaba.android.arouter.routes.*) from the app's dex files; here the app's classes are on
 * the class path, so they are listed from there.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowRouteClassScan {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String dir = packageName.replace('.', '/');
        // getResources returns one URL per class-path location holding that directory, so a
        // package split over several output folders or jars is read from each of them.
        Enumeration<URL> urls = ShadowRouteClassScan.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // URL paths keep characters such as spaces escaped, so the path is decoded before
                // it becomes a File; listFiles gives null when the path is not a readable
                // directory, which the next line turns into an empty array.
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    if (f.getName().endsWith(".class")) {
                        // The 6 characters cut off are the ".class" suffix, so Foo.class in
                        // package a.b gives a.b.Foo.
                        names.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        // Only entries one level below the package directory count: for dir a/b,
                        // a/b/Foo.class passes, but a/b/c/Bar.class fails because another slash
                        // follows the prefix.
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
