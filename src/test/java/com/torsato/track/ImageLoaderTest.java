/*
 * Checks that ImageLoader serves a second request for the same URL from memory. A loopback HTTP
 * server counts the hits on one PNG; the first view waits for the downloaded bitmap, and the
 * second view must get the very same Bitmap object at once, with the server hit only once.
 */
package com.torsato.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.misaza.global.SdkTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void displayDownloadsOnceThenShowsFromTheCache() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 6 image encoded as PNG; its width of 8 is what the first assertion checks after
        // decoding.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build the URL; a
        // backlog of 0 takes the system default.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/logo.png", exchange -> {
            downloads.incrementAndGet();
            // The length must be the exact byte count, since a positive value tells the server
            // that a fixed-length body follows.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        images.start();
        String url = "http://" + images.getAddress().getAddress().getHostAddress() + ":"
                + images.getAddress().getPort() + "/logo.png";
        try {
            ImageLoader loader = new ImageLoader();
            ImageView first = new ImageView(app);
            first.setTag(url);
            loader.display(first, url);
            // The first display has to download, so the test waits for the view's drawable to be
            // set rather than reading it right after display.
            SdkTestBase.await(() -> first.getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
            assertEquals(8, shown.getWidth());

            ImageView second = new ImageView(app);
            // There is no wait here: a cache hit must set the bitmap before display returns.
            loader.display(second, url);
            // assertSame demands the same Bitmap instance, not a fresh decode of the same bytes.
            assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());
            // One hit in total proves that the second display never reached the server.
            assertEquals(1, downloads.get());
        } finally {
            // stop(0) closes the server without waiting for open exchanges, and the finally block
            // makes it run even when an assertion fails.
            images.stop(0);
        }
    }
}
