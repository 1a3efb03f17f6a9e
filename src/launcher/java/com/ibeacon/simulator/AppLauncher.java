/*
 * Runs the app inside Robolectric against a local database server and prints the first screen's
 * view tree to standard output. start reads the database URL from resources, starts the server on
 * that URL's port, and builds MainActivity through its full lifecycle with setup. It then walks
 * the content view with print, which recurses into every child view. The server is stopped in a
 * finally block, so the port is freed even when the activity fails to start.
 */
package com.ibeacon.simulator;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dbserver.DatabaseServer;

/**
 * The app's start under Robolectric: runs the database stand-in where firebase_database_url points,
 * opens MainActivity and prints each view with its text. Not a test: run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.firebase_database_url);
        // Only the port is taken from the URL; Uri.getPort yields -1 when the URL names none.
        DatabaseServer server = DatabaseServer.start(Uri.parse(url).getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            print(activity.findViewById(android.R.id.content));
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // A view without an id prints an empty name, so getResourceEntryName is never called
            // with NO_ID.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(view.getClass().getSimpleName() + " " + name + ": \"" + textView.getText() + "\"" + (textView.getHint() == null ? "" : " (hint \"" + textView.getHint() + "\")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
