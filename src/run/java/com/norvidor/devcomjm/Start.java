/*
 * Runs the app once and captures its first screen. The test waits until the restaurant list has
 * rows, then walks the window's view tree to print its texts, and draws the whole window into a
 * PNG file.
 */
package com.norvidor.devcomjm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * README's start command: launches MainActivity under Robolectric, the app's host here, against
 * the backend and Pusher stand-ins, prints the texts of the first screen and saves a picture of
 * it at target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppDriver.launch();
        RecyclerView list = activity.findViewById(R.id.rest_recycler);
        // Rows only appear after the restaurant answer arrives, so the picture is taken only once
        // the list has at least one child.
        AppDriver.waitFor("the restaurants", () -> list.getChildCount() > 0);

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream needs the target directory to exist already; the stream is closed even
        // if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved at target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, so the texts of its children are not
        // printed either.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
