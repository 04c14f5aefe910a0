package com.edu.tutelz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.edu.tutelz.rmsi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "production";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.0";
    public static final String SCHOOL_ID = "rmsi";
    public static final String BASE_URL = "school-backend.example/api/v1";
}
