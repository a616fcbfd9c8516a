/*
 * Downloads URLs with the HttpRequest library, either into a file or into a string. The file
 * methods skip the network when the destination exists unless rewrite is set, and use a 20 s
 * connect and 30 s read timeout. On a non-OK response or an unexpected error they delete the file
 * and return null. The library's request exception is rethrown as its underlying IOException. The
 * string method uses default timeouts and returns null on any failure.
 */
package pl.norririo.framework.util;

import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.IOException;

public class FileDownloader {

    // constants
    private static final String TAG = FileDownloader.class.getName();
    /**
     * 20000 ms connect timeout. configure derives the read timeout from it.
     */
    private static final int TIMEOUT = 20 * 1000;

    // public methods
    public static File download(String url, String destinationPath, boolean rewrite) throws IOException {
        File file = new File(destinationPath);
        // An existing file is returned untouched, with no request, when rewrite is false.
        if (!file.exists() || rewrite) {
            try {

                // connect
                HttpRequest request = configure(HttpRequest.get(url), TIMEOUT);
                // first file receive check
                request = request.receive(file);

                // receive writes the body even for a non-OK status, so such a file is deleted and
                // null returned.
                if(request.ok() || null == file || !file.exists()){
                    // do nothing... it's okay
                }else {
                    // something wrong
                    file.delete();
                    file = null;
                }
            } catch (HttpRequest.HttpRequestException httpRequestException) {
                // Unwraps to the IOException declared by the method. The file is not deleted on
                // this path.
                throw httpRequestException.getCause();
            } catch (Exception e) {
                // Any other failure is logged, and the file is removed if present before null is
                // returned.
                Log.e(TAG, "download problem", e);

                if (null != file && file.exists()) {
                    file.delete();
                    file = null;
                }
            }
        }
        return file;
    }

    /**
     * Behaves like download, and also prints the stack trace of unexpected failures.
     */
    public static File downloadPhoto(String url, String destinationPath, boolean rewrite) throws IOException {
        File file = new File(destinationPath);
        if (!file.exists() || rewrite) {
            try {

                // connect
                HttpRequest request = configure(HttpRequest.get(url), TIMEOUT);
                // first file receive check
                request = request.receive(file);

                if(request.ok() || null == file || !file.exists()){
                    // do nothing... it's okay
                }else {
                    // something wrong
                    file.delete();
                    file = null;
                }
            } catch (HttpRequest.HttpRequestException httpRequestException) {
                throw httpRequestException.getCause();
            } catch (Exception e) {
                Log.e(TAG, "download problem", e);
                e.printStackTrace();

                if (null != file && file.exists()) {
                    file.delete();
                    file = null;
                }
            }
        }
        return file;
    }

    // private methods
    private static HttpRequest configure(HttpRequest connection, int timeout) {
        // Read timeout is one and a half times the connect timeout: 20000 gives 30000 ms.
        connection.connectTimeout(timeout)
                  .readTimeout(timeout * 3 / 2);
        return connection;
    }

    /**
     * Uses the library's default timeouts. The body is read only for an OK status, so other
     * statuses and any exception give null.
     */
    public static String download(String url) {
        String json = null;
        try {
            HttpRequest request = HttpRequest.get(url);
            if(request.ok()){
                json = request.body();
            }
        } catch (Exception e) {
            Log.e(TAG, "download problem", e);
        }
        return json;
    }


}
