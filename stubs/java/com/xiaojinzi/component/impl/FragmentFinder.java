package com.xiaojinzi.component.impl;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.anno.FragmentAnno;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Part of the stand-in for xiaojinzi Component's router, where an annotation processor lists the
 * fragment routes. Finds the targets of @FragmentAnno without a hand-written list: once, it scans the class path
 * that this class's loader sees (directories and jars) for class files whose bytes mention the
 * annotation, then reads the annotation from those classes by reflection.
 */
final class FragmentFinder {

    private static final String TAG = "Router";
    private static final byte[] DESCRIPTOR =
            ("L" + FragmentAnno.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);

    private static final String PLATFORM_CLASS = "android/app/Activity.class";

    /** Fragment name -> annotated Fragment class or static factory method; built on first use. */
    private static Map<String, AnnotatedElement> targets;

    private FragmentFinder() {
    }

    static synchronized Fragment create(String name, Bundle arguments) {
        if (targets == null) {
            targets = findTargets();
        }
        AnnotatedElement target = targets.get(name);
        if (target == null) {
            Log.w(TAG, "fragment not found: " + name);
            return null;
        }
        try {
            if (target instanceof Method) {
                return (Fragment) ((Method) target).invoke(null, arguments);
            }
            Fragment fragment = (Fragment) ((Class<?>) target).getDeclaredConstructor().newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create fragment " + name, e);
        }
    }

    private static Map<String, AnnotatedElement> findTargets() {
        ClassLoader loader = FragmentFinder.class.getClassLoader();
        Set<String> classNames = new TreeSet<>();
        try {
            // Class-path directories answer for "", jars for their manifest (this also reaches the
            // jars and directories listed in a manifest-only booter jar's Class-Path). Parent and
            // child loaders may report the same root twice, hence the sets.
            Set<Path> directories = new LinkedHashSet<>();
            for (URL root : Collections.list(loader.getResources(""))) {
                if ("file".equals(root.getProtocol())) {
                    directories.add(Paths.get(root.toURI()));
                }
            }
            Set<Path> jars = new LinkedHashSet<>();
            for (URL manifest : Collections.list(loader.getResources(JarFile.MANIFEST_NAME))) {
                if ("jar".equals(manifest.getProtocol())) {
                    URL jar = ((JarURLConnection) manifest.openConnection()).getJarFileURL();
                    jars.add(Paths.get(jar.toURI()));
                }
            }
            for (Path directory : directories) {
                // A trailing ':' in the class path adds the working directory, which holds the
                // real class directories (target/classes) further down: skip such folders.
                boolean enclosesAnother = directories.stream()
                        .anyMatch(other -> !other.equals(directory) && other.startsWith(directory));
                if (!enclosesAnother) {
                    scanDirectory(directory, classNames);
                }
            }
            for (Path jar : jars) {
                scanJar(jar, classNames);
            }
        } catch (IOException | URISyntaxException e) {
            Log.w(TAG, "class path scan for @FragmentAnno failed", e);
        }
        Map<String, AnnotatedElement> found = new HashMap<>();
        for (String className : classNames) {
            Class<?> type;
            try {
                type = Class.forName(className, false, loader);
            } catch (ClassNotFoundException e) {
                continue;
            }
            FragmentAnno onClass = type.getAnnotation(FragmentAnno.class);
            if (onClass != null) {
                found.put(onClass.value(), type);
            }
            for (Method method : type.getDeclaredMethods()) {
                FragmentAnno onMethod = method.getAnnotation(FragmentAnno.class);
                if (onMethod != null) {
                    method.setAccessible(true);
                    found.put(onMethod.value(), method);
                }
            }
        }
        return found;
    }

    private static void scanDirectory(Path root, Set<String> classNames) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String relative = root.relativize(file).toString().replace(File.separatorChar, '/');
                if (relative.endsWith(".class") && contains(Files.readAllBytes(file), DESCRIPTOR)) {
                    classNames.add(toClassName(relative));
                }
            }
        }
    }

    private static void scanJar(Path file, Set<String> classNames) throws IOException {
        try (ZipFile jar = new ZipFile(file.toFile())) {
            // The Android platform (android-all under Robolectric) holds no app fragments and is
            // most of the bytes on the class path.
            if (jar.getEntry(PLATFORM_CLASS) != null) {
                return;
            }
            Enumeration<? extends ZipEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.getName().endsWith(".class")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    if (contains(in.readAllBytes(), DESCRIPTOR)) {
                        classNames.add(toClassName(entry.getName()));
                    }
                }
            }
        }
    }

    private static String toClassName(String classFile) {
        return classFile.substring(0, classFile.length() - ".class".length()).replace('/', '.');
    }

    private static boolean contains(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
