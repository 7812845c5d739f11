/*
 * Configures a WebView for pages that upload files and use the camera, and answers their file
 * chooser and media permission requests through a host implementing IFragmentFileChooser. A page's
 * file input reaches ChromeClient.onShowFileChooser, which stores the callback and parameters,
 * prepares output URIs for a new photo and video, and builds a system chooser that combines a
 * content picker with matching camera apps. The host launches that chooser and completes the
 * callback. WebviewClient shows the loading dialog while pages load and passes each overridden URL
 * to the registered UrlHandlers. The two URI fields and the stored callback and parameters are
 * overwritten on each chooser request.
 */
package com.drametia.cucumber.pulseofthenation.base.chain;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.Crashlytics;
import com.drametia.cucumber.pulseofthenation.base.IFragmentFileChooser;
import com.drametia.cucumber.pulseofthenation.base.WebViewAction;
import com.drametia.cucumber.pulseofthenation.constants.Const;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WebViewFileChooserController {
    /**
     *  A WebView Controller to handle File Chooser and other unstable web stuffs
     *  using :
     *          WebView
     *           WebChromeClient
     *           WebViewClient
     *
     *   make sure to implement the IFragmentFileChooser Interface to use this class
     *
     *   to use
     *
     *    fileChooserController = new WebViewFileChooserController(webViewRegisterUserEmail, progressDialog,  this);
     *    fileChooserController.refreshPage();
     */

    private static final String IMAGE_MIME_TYPES = "image/*";
    private static final String VIDEO_MIME_TYPES = "video/*";
    private static final String TEXT_MIME_TYPES = "text/*";
    private static final String DEFAULT_MIME_TYPES = "*/*";
    private static final String PDF_MIME_TYPES = "application/pdf";

    /**
     * New output targets are created for each chooser request. The camera intents embed them, and
     * pictureUri is also handed to the host alongside the callback.
     */
    private Uri videoUri;
    private Uri pictureUri;

    /**
     * Kept from the last chooser request so showFileChooser can reopen it with the same callback
     * and accept types.
     */
    private ValueCallback<Uri[]> uploadMessage;
    private WebChromeClient.FileChooserParams lastFileChooserParams;

    /**
     * Notified in insertion order for each overridden URL; duplicates are allowed and get notified
     * once per entry, and remove drops only the first match.
     */
    private List<UrlHandler> urlHandlers;

    private WebView webView;
    private IFragmentFileChooser fragment;

    private ChromeClient chromeClient;

    private Dialog loadingDialog;

    public WebViewFileChooserController(WebView webView, Dialog loadingDialog, IFragmentFileChooser fragment) {
        this.webView = webView;
        this.urlHandlers = new ArrayList<>();
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;

        // The client has to exist before initWebView runs, because initWebView installs it on the
        // view.
        chromeClient = new ChromeClient();
        initWebView();
    }

    public void addUrlHandler(UrlHandler urlHandler) {
        urlHandlers.add(urlHandler);
    }

    public void removeUrlHandler(UrlHandler urlHandler) {
        urlHandlers.remove(urlHandler);
    }

    public void refreshPage() {
        webView.reload();
    }

    /**
     * Replays the last stored request, so it needs an earlier onShowFileChooser call; both stored
     * values start as null.
     */
    public void showFileChooser() {
        chromeClient.onShowFileChooser(webView, uploadMessage, lastFileChooserParams);
    }

    private void initWebView() {
        // Appends a marker to the default agent string, e.g. an agent ending in "Safari/537.36"
        // becomes one ending in "Safari/537.36 ExplorApp".
        String userAgent = webView.getSettings().getUserAgentString();
        userAgent += " ExplorApp";
        webView.getSettings().setUserAgentString(userAgent);

        // Compatibility mode, available from API 21, lets an HTTPS page load some HTTP content
        // such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new WebviewClient());
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().getAllowFileAccess();
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.clearFocus();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private class WebviewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The null checks cover a host that passes no dialog and calls that arrive after
            // destroy.
            if (loadingDialog != null)
                loadingDialog.show();
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every handler sees the URL before it is loaded into this same view.
            if (!urlHandlers.isEmpty()) {
                for (UrlHandler urlHandler : urlHandlers) {
                    urlHandler.onLoadUrl(url);
                }
            }
            Log.d("URLS", url);
            view.loadUrl(url);
            return false;
        }
    }

    private File createImageFile() throws IOException {
        // The name is img_ plus a yyyyMMdd_HHmmss timestamp plus an underscore. createTempFile
        // adds a unique suffix and .jpg, so two calls in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // If the public Pictures directory is missing, the app cache directory is used instead;
        // the Pictures directory is not created here.
        if (!storageDir.exists()) {
            storageDir = fragment.getContext().getCacheDir();
        }

        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Builds one explicit capture intent per installed camera activity, each writing to
     * pictureUri, so pictureUri must be set before this runs. With no camera apps, the list is
     * empty.
     */
    private List<Intent> createCameraPictureIntents() {
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = fragment.getContext().getPackageManager();

        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            cameraIntents.add(intent);
        }

        return cameraIntents;
    }

    /**
     * Mirrors the picture version for video capture, writing to videoUri, which must likewise be
     * set first.
     */
    private List<Intent> createCameraVideoIntents() {
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        final PackageManager packageManager = fragment.getContext().getPackageManager();

        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            cameraIntents.add(intent);
        }

        return cameraIntents;
    }

    public boolean isImageAcceptType(String acceptType) {
        return acceptType.contains("image");
    }

    public boolean isVideoAcceptType(String acceptType) {
        return acceptType.contains("video");
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            try {
                uploadMessage = filePathCallback;
                lastFileChooserParams = fileChooserParams;
                // Shared static flag set on every chooser request, whatever the accept type.
                Const.isRecordingVideo = true;

                // Video goes to an Ex-Plor folder under DCIM, falling back to the cache directory
                // if the folder cannot be created. The file name is MV_ followed by epoch
                // milliseconds and .mp4.
                File videoMyDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Ex-Plor");
                if (!videoMyDir.exists()) {
                    if (!videoMyDir.mkdirs()) {
                        videoMyDir = fragment.getContext().getCacheDir();
                    }
                }

                File videoFile = new File(videoMyDir + File.separator + "MV_" + String.valueOf(System.currentTimeMillis()) + ".mp4");
                videoUri = Uri.fromFile(videoFile);

                File imageFile = null;

                try {
                    imageFile = createImageFile();
                } catch (Exception e) {
                    // Without a photo file no chooser is shown. Delivering null releases the
                    // page's pending request, and returning true reports the call as handled.
                    fragment.handleError(e);
                    filePathCallback.onReceiveValue(null);
                    return true;
                }

                pictureUri = Uri.fromFile(imageFile);

                List<Intent> listIntents = new ArrayList<>();

                // Only the first accept type decides. An empty array makes this index throw, and
                // the outer catch turns that into a null result.
                boolean isValidForImageType = isImageAcceptType(fileChooserParams.getAcceptTypes()[0]);
                boolean isValidForVideoType = isVideoAcceptType(fileChooserParams.getAcceptTypes()[0]);

                String chooser = "";

                // Image types get photo capture, video types get video capture, and anything else,
                // including an empty type, gets both.
                if (isValidForImageType) {
                    chooser = "Image";
                    listIntents.addAll(createCameraPictureIntents());
                } else if (isValidForVideoType) {
                    chooser = "Video";
                    listIntents.addAll(createCameraVideoIntents());
                } else {
                    chooser = "File";
                    listIntents.addAll(createCameraPictureIntents());
                    listIntents.addAll(createCameraVideoIntents());
                }

                String mimeType = null;

                if (fileChooserParams.getAcceptTypes()[0].isEmpty()) {
                    mimeType = DEFAULT_MIME_TYPES;
                } else {
                    mimeType = fileChooserParams.getAcceptTypes()[0];
                }

                Intent filesIntent = new Intent(Intent.ACTION_GET_CONTENT);
                filesIntent.addCategory(Intent.CATEGORY_OPENABLE);
                filesIntent.setType(mimeType);

                filesIntent.putExtra(Intent.EXTRA_MIME_TYPES, !mimeType.equals(DEFAULT_MIME_TYPES) ?
                        new String[]{mimeType} : new String[]{IMAGE_MIME_TYPES, VIDEO_MIME_TYPES, TEXT_MIME_TYPES, PDF_MIME_TYPES});

                // The title follows the branch above, e.g. "Video Chooser". The camera intents
                // appear as extra options beside the content picker.
                Intent chooserIntent = Intent.createChooser(filesIntent, chooser + " Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, listIntents.toArray(new Parcelable[]{}));

                // The boolean result is not read; completing uploadMessage is left to the host.
                fragment.startFileChooser(chooserIntent, uploadMessage, pictureUri);
            } catch (Exception e) {
                // Any failure is logged to Crashlytics and the page receives null, so it is not
                // left waiting.
                Crashlytics.logException(e);
                filePathCallback.onReceiveValue(null);
            }

            // Returning true tells the WebView that this code, not the default handling, will
            // complete the callback.
            return true;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Without permission, the host is asked to prompt for RECORD_FROM_WEB_CAM and this
            // request is denied, so the page has to ask again once permission is given. With
            // permission, every requested resource is granted.
            if (!fragment.checkPermission()) {
                fragment.showRequestPermission(WebViewAction.RECORD_FROM_WEB_CAM);
                request.deny();
            } else {
                request.grant(request.getResources());
            }
        }
    }

    /**
     * Receives each URL routed through shouldOverrideUrlLoading, before the view loads it.
     */
    public interface UrlHandler {
        void onLoadUrl(String url);
    }

    /**
     * Drops the view, dialog and host references. The page callbacks check the dialog for null and
     * skip it afterwards, while the handler list and clients stay in place.
     */
    public void destroy() {
        webView = null;
        loadingDialog = null;
        fragment = null;
    }
}
