/*
 * Serves the station list and drawable images on port 8765, then runs Host.device and
 * Host.playServices and builds HomeActivity. It waits for the first grid tile to show an image,
 * prints the visible station names and renders the window to a PNG. Stopping the server in finally
 * frees the port even when a step throws.
 */
package com.dorrorex.gaymusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrorex.gaymusic.Activities.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README.md): launches HomeActivity as a device would, with stubs/stations.xml served
 * at the default station list address, prints the names the grid shows and saves the screen as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = Host.server(8765);
        server.createContext("/stations.xml", exchange -> send(exchange, Paths.get("stubs/stations.xml")));
        // Only the last segment of the request path is used, so /art/any/rock.png is answered with
        // src/main/res/drawable/rock.png; both paths are relative to the working directory.
        server.createContext("/art/", exchange -> send(exchange,
                Paths.get("src/main/res/drawable", Paths.get(exchange.getRequestURI().getPath()).getFileName().toString())));
        try {
            Host.device();
            Host.playServices();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            RecyclerView grid = home.findViewById(R.id.recyclerview);
            // Waiting for a drawable on the first tile, not just for a child view, keeps the
            // screenshot from being taken before the images arrive.
            Host.await(() -> grid.getChildCount() > 0
                    && ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_station)).getDrawable() != null);
            // lets the images fade in
            Host.settle();
            // getChildCount counts only the tiles laid out on screen, so stations outside the
            // visible grid are not printed.
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView name = grid.getChildAt(i).findViewById(R.id.tv_station_name);
                System.out.println("station: " + name.getText());
            }
            View screen = home.getWindow().getDecorView();
            // createBitmap throws when the decor view has a width or height of zero.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream does not create the target folder, so it must already exist.
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved: target/start.png");
        } finally {
            server.stop(0);
        }
    }

    /**
     * Sends the whole file with status 200 and its exact length; closing the body stream finishes
     * the exchange.
     */
    private static void send(com.sun.net.httpserver.HttpExchange exchange, Path file) throws java.io.IOException {
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
