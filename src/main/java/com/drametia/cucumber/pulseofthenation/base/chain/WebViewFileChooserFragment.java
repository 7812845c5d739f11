/*
 * Lets pages in a WebView pick a file or take a photo through Android. setWebView builds a
 * WebViewFileChooserController over the view, and the controller calls back through
 * IFragmentFileChooser for startFileChooser, checkPermission, showRequestPermission, the progress
 * dialog and errors. startFileChooser stores the page's callback and the camera output Uri.
 * onActivityResult answers that callback exactly once and then forgets it. setWebView has to run
 * before addUrlHandler, and onDestroyView releases the controller with the view.
 */
package com.drametia.cucumber.pulseofthenation.base.chain;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.crashlytics.android.Crashlytics;
import com.drametia.cucumber.pulseofthenation.base.BaseFragment;
import com.drametia.cucumber.pulseofthenation.base.IFragmentFileChooser;
import com.drametia.cucumber.pulseofthenation.base.WebViewAction;

/**
 * Base of the web pages of the dashboard: runs their WebView through a WebViewFileChooserController
 * and answers its file chooser with the picked file, or the picture the camera took.
 */
public abstract class WebViewFileChooserFragment extends BaseFragment implements IFragmentFileChooser {

    /**
     * onActivityResult only reacts to REQUEST_FILE_CHOOSER. REQUEST_PERMISSIONS tags the combined
     * camera and storage permission request.
     */
    public static final int REQUEST_FILE_CHOOSER = 300;
    public static final int REQUEST_PERMISSIONS = 301;

    private WebViewFileChooserController fileChooserController;
    /**
     * Set only while a chooser is pending. A null value makes onActivityResult ignore results that
     * arrive later.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Where the camera was told to write its picture. It becomes the answer when the result intent
     * carries no data Uri.
     */
    private Uri pictureUri;

    /**
     * Must run before addUrlHandler, which dereferences fileChooserController.
     */
    protected void setWebView(WebView webView) {
        fileChooserController = new WebViewFileChooserController(webView, loadingDialog, this);
    }

    protected void addUrlHandler(WebViewFileChooserController.UrlHandler urlHandler) {
        fileChooserController.addUrlHandler(urlHandler);
    }

    /**
     * Returns true in every case, after storing the callback and the camera Uri that
     * onActivityResult will need.
     */
    @Override
    public boolean startFileChooser(Intent intent, ValueCallback<Uri[]> valueCallback, Uri pictureUri) {
        this.filePathCallback = valueCallback;
        this.pictureUri = pictureUri;
        startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) return;

        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            // No data means the camera wrote the picture to the Uri it was given.
            result = new Uri[]{data != null && data.getData() != null ? data.getData() : pictureUri};
        }
        // The callback must get an answer, null when cancelled, or the page's chooser stays blocked.
        filePathCallback.onReceiveValue(result);
        // Cleared so that a repeated result for the same request does nothing.
        filePathCallback = null;
    }

    /**
     * False unless both the camera and external storage write permissions are granted.
     */
    @Override
    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showRequestPermission(WebViewAction webViewAction) {
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
    }

    @Override
    public void handleError(Exception e) {
        Crashlytics.logException(e);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that is destroyed before setWebView ever ran.
        if (fileChooserController != null) fileChooserController.destroy();
    }

    @Override
    public void showProgressDialog() {
        showLoadingDialog();
    }

    @Override
    public void hideProgressDialog() {
        hideLoadingDialog();
    }

    /**
     * These four BaseFragment hooks do nothing at this level; subclasses add their own work.
     */
    @Override
    protected void initializeFields() {
    }

    @Override
    protected void initializePresenters() {
    }

    @Override
    protected void loadContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void processItem() {
    }
}
