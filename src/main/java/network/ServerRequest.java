/*
 * Wraps one HTTP exchange in an AsyncTask. Setters configure the request before execute, send
 * builds and runs the connection, and deliver passes the result to the callback. In asynchronous
 * mode, onPreExecute may show a dialog, doInBackground sends on a worker thread, and onPostExecute
 * dismisses the dialog and delivers on the main thread. In synchronous mode, onPreExecute does the
 * whole exchange and the later steps only clean up.
 */
package network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.util.ToastHelper;
import util.CertificateLoader;

/**
 * Sends one request to the app's server and hands the reply text to its ResultCallback on the
 * main thread. The URL is the server URL followed by the service path; a body makes the request a
 * POST. A failed connection hands on the failure's message instead of a reply. In synchronous mode
 * execute() sends the request and calls back on the calling thread before it returns.
 */
public class ServerRequest extends AsyncTask<String, Void, String> {

    private final Context context;
    private final ResultCallback callback;
    /**
     * Insertion-ordered, so headers are set in the order they were added; adding the same name
     * again replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Both parts default to empty, so the URL is whichever one is set.
     */
    private String serverUrl = "";
    private String servicePath = "";
    /**
     * Null means no body; any non-null body, even an empty one, makes the request a POST.
     */
    private String body;
    private boolean postMethod;
    private boolean jsonContent;
    private boolean synchronous;
    private boolean secure;
    private int resourceId;
    private String progressMessage;
    private String progressTitle;
    private boolean progressCancelable;
    private ProgressDialog progressDialog;

    private ServerRequest(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static ServerRequest create(Context context, ResultCallback callback) {
        return new ServerRequest(context, callback);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPostMethod(boolean postMethod) {
        this.postMethod = postMethod;
    }

    /**
     * Sends the body as application/json.
     */
    public void setJsonContent(boolean jsonContent) {
        this.jsonContent = jsonContent;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Appended to the server URL; with no server URL set it is the whole URL.
     */
    public void setPath(String servicePath) {
        this.servicePath = servicePath;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setSynchronous(boolean synchronous) {
        this.synchronous = synchronous;
    }

    /**
     * HTTPS trusting only the certificate of the raw resource given to setResourceId.
     */
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Shows a progress dialog while the request runs; the context must then be an activity. A
     * cancelable dialog cancels the request when it is cancelled.
     */
    public void showProgress(String message, String title, boolean cancelable) {
        this.progressMessage = message;
        this.progressTitle = title;
        this.progressCancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the thread that called execute, so a synchronous request is done before execute
        // returns; the background step then has nothing to do.
        if (synchronous) {
            deliver(send());
            return;
        }
        if (progressMessage != null) {
            // Shows an indeterminate dialog. Cancelling it calls cancel(true), which interrupts
            // the background send and leads to onCancelled instead of onPostExecute.
            progressDialog = ProgressDialog.show(context, progressTitle, progressMessage, true, progressCancelable,
                    dialog -> cancel(true));
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Returns null in synchronous mode, because onPreExecute has already sent and delivered;
        // onPostExecute ignores this value.
        return synchronous ? null : send();
    }

    @Override
    protected void onPostExecute(String response) {
        // Dismisses the dialog before delivering, so it is gone whatever the callback does or
        // throws.
        dismissProgress();
        if (!synchronous) {
            deliver(response);
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled request only closes its dialog; the callback is never called.
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void deliver(String response) {
        try {
            callback.handleResult(response);
        } catch (Exception e) {
            e.printStackTrace();
            if (!synchronous) {
                ToastHelper.show(context, e.getMessage());
            }
        }
    }

    private String send() {
        try {
            // Joins the two parts with no separator, so exactly one of them must supply the slash
            // between them.
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + servicePath).openConnection();
            // Requires an https URL, because the cast to HttpsURLConnection fails otherwise and
            // that failure's message becomes the reply. The certificate is loaded again for every
            // request.
            if (secure) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(CertificateLoader.socketFactory(CertificateLoader.load(context, resourceId)));
            }
            // A body forces POST even when postMethod is false, and postMethod alone gives a POST
            // with no body.
            connection.setRequestMethod(postMethod || body != null ? "POST" : "GET");
            if (jsonContent) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Added headers are set after Content-Type, so an added Content-Type header
                // replaces the JSON one.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream. The stream is closed before the
                // response is read.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Statuses of 400 and above read the error stream, so error bodies still reach the
            // callback. That stream can be null, which leaves the reply empty.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        reply.write(buffer, 0, n);
                    }
                }
            }
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Failures become reply text, so the callback receives them like any reply. An
            // exception with no message gives its toString instead.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }
}
