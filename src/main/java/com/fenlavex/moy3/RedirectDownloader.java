/*
 * Fetches a JSON description of a promoted app when constructed, then supplies that app's
 * full-screen image to the RedirectManager, either from a local CIM cache or by downloading it.
 * Network callbacks pass their results to the render thread with postRunnable, where the Pixmap
 * and Texture are built and the manager is marked ready. handleData sets packageName and variant,
 * which the image request, the cache path and onResume all read. onPause drops the texture and
 * onResume rebuilds it from the cached file.
 */
package com.fenlavex.moy3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class RedirectDownloader extends BaseClass {

    /**
     * Cache files live in local storage as prefix + packageName + variant + suffix, so package a.b
     * with variant 1 gives bin/redirect/a.b1_image.png.
     */
    private static final String imagePathPrep = "bin/redirect/", imagePathAppend = "_image.png";
    /**
     * Stored under redirectImageSaved plus the variant, recording which package the cached file
     * for that variant belongs to.
     */
    private static final String imagePrefsAppend = "_image_downloaded";

    private static final int REQUEST_DATA = 0, REQUEST_IMAGE = 1;
    /**
     * The server's base URL, read once from the system property moy3.redirect.url.
     */
    private static final String URL_BASE = System.getProperty("moy3.redirect.url", "https://assets.example/");
    private static final String URL_DATA = URL_BASE + "data.json";
    private static final String URL_IMAGE_LANDSCAPE = URL_BASE + "landscape";
    private static final String URL_IMAGE_PORTRAIT = URL_BASE + "portrait";
    /**
     * Indexed by REQUEST_DATA and REQUEST_IMAGE; the image URL gets the variant and ".png"
     * appended, so variant 2 requests the portrait URL plus "2.png".
     */
    private static final String[] URLS = {URL_DATA, URL_IMAGE_PORTRAIT};

    private RedirectManager manager;
    Texture houseAdT;
    String packageName;

    private int variant;

    RedirectDownloader(Game game, RedirectManager manager) {
        super(game);
        this.manager = manager;

        download(REQUEST_DATA);
    }

    /**
     * Responses other than 200 are logged and dropped, and failure or cancellation does nothing,
     * so no retry follows.
     */
    private void download(final int id) {
        Net.HttpRequest request = new Net.HttpRequest("GET");
        String uri = URLS[id];
        // The image URL uses the variant chosen in handleData, so the data request has to be
        // handled first.
        if(id == REQUEST_IMAGE) {
            uri += variant + ".png";
        }
        request.setUrl(uri);

        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final int statusCode = httpResponse.getStatus().getStatusCode();

                if (statusCode != HttpURLConnection.HTTP_OK) {
                    Gdx.app.log("Downloader", "An error ocurred since statusCode is not OK: "+statusCode);
                    return;
                }

                switch (id) {
                    // DOWNLOAD REDIRECT DATA
                    case REQUEST_DATA:
                        final String response = httpResponse.getResultAsString();
                        // Parsing and every later state change run on the render thread rather
                        // than on the network thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                handleData(response);
                            }
                        });
                        break;

                    // DOWNLOAD IMAGE
                    case REQUEST_IMAGE:
                        final byte[] rawImageBytes = httpResponse.getResult();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The bytes are decoded, cached as CIM and recorded in prefs
                                // before the texture is made, so later launches and onResume can
                                // read the file instead.
                                Pixmap pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);

                                PixmapIO.writeCIM(getFileHandle(imagePathPrep + packageName + variant + imagePathAppend), pixmap);
                                prefs.putString("redirectImageSaved"+variant, packageName+imagePrefsAppend);
                                prefs.flush();
                                createRedirectImage(pixmap);
                                pixmap.dispose();
                            }
                        });
                        break;
                }
            }

            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });
    }

    private void handleData(String data) {
        JsonValue json = new JsonReader().parse(data);
        packageName = json.getString("packageName");

        // Nothing is shown when the advertised package equals g.communicator.getPackage().
        if(g.communicator.getPackage().equals(packageName)) {
            return;
        }

        // RedirectManager stores a key named after the package once the player taps the redirect;
        // from then on nothing is prepared for it.
        if (!prefs.contains(packageName)) {
            // Pick a variant and show its image
            variant = MathUtils.random(json.getInt("variants") - 1);
            // chance is a percentage, so 25 becomes 0.25; MathUtils.random above is inclusive, so
            // variants = 3 picks 0, 1 or 2.
            float chance = json.getInt("chance")/100f;
            manager.setChance(chance);
            FileHandle imageFile = getFileHandle(imagePathPrep + packageName + variant + imagePathAppend);
            // A package name whose cache path resolves outside bin/redirect/ is dropped, and
            // clearing packageName also keeps onResume from using it.
            if (!isInImageFolder(imageFile)) {
                packageName = null;
                return;
            }

            // Download the image unless it is marked as saved and the file exists
            if (!prefs.getString("redirectImageSaved"+variant).equals(packageName+imagePrefsAppend) || !imageFile.exists()) {
                download(REQUEST_IMAGE);
            } else {
                if (imageFile.exists()) {
                    Pixmap pixmap = PixmapIO.readCIM(imageFile);
                    createRedirectImage(pixmap);
                    pixmap.dispose();
                }

            }
        }
    }

    /**
     * The manager is told the image is not ready before the texture is disposed, so draw skips it
     * until onResume recreates it.
     */
    public void onPause() {
        if (houseAdT == null) return;
        manager.setRedirectReady(false);
        houseAdT.dispose();
    }

    public void onResume () {
        // Rebuilds the texture only from the cached file and makes no network request.
        if (packageName != null && !g.communicator.getPackage().equals(packageName)) {
            if(!prefs.contains(packageName)) {
                FileHandle imageFile = getFileHandle(imagePathPrep + packageName + variant + imagePathAppend);
                if (imageFile.exists()) {
                    Pixmap pixmap = PixmapIO.readCIM(imageFile);
                    createRedirectImage(pixmap);
                    pixmap.dispose();
                }
            }
        }
    }

    private void createRedirectImage(Pixmap pixmap) {
        houseAdT = new Texture(pixmap);
        houseAdT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        manager.setRedirectReady(true);
    }

    private FileHandle getFileHandle(String path) {
        return Gdx.files.local(path);
    }

    private boolean isInImageFolder(FileHandle handle) {
        // Canonical paths resolve links and .. segments, and adding the separator keeps a sibling
        // such as bin/redirectX from passing; an IOException counts as outside.
        try {
            String base = getFileHandle(imagePathPrep).file().getCanonicalPath();
            String target = handle.file().getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
