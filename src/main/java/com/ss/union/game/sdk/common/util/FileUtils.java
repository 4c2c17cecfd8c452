package com.ss.union.game.sdk.common.util;

/**
 * Keeps the two names the SDK's files are filed under (given at start-up).
 */
public class FileUtils {
    private static String rootDirName;
    private static String cacheDirName;

    public static void init(String rootDir, String cacheDir) {
        rootDirName = rootDir;
        cacheDirName = cacheDir;
    }
}
