package br.com.velratia.usertools;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
