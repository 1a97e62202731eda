package com.example.google_play_services_lib;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
