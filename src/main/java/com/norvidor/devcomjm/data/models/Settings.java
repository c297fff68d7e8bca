/*
 * Holds two strings, pusher and path, set together through the two-argument constructor or one at
 * a time through setters; the no-argument constructor leaves both null.
 */
package com.norvidor.devcomjm.data.models;

public class Settings {

    private String pusher, path;

    public Settings() {
    }

    public Settings(String pusher, String path) {
        this.pusher = pusher;
        this.path = path;
    }

    public String getPusher() {
        return pusher;
    }

    public void setPusher(String pusher) {
        this.pusher = pusher;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
