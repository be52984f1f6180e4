// Stand-in for the file picker (com.zendarel.filepicker): files are chosen with the system picker
// (ACTION_GET_CONTENT, in FilePickerActivity), copied into the app's cache and handed back under
// "extra_result_selection" as EssFiles; with a crop ratio (width / height) the first picture is cut to that
// ratio around its centre, and getUCropFile(data) reads it.
package com.zendarel.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.util.ArrayList;

public class FilePicker {
    public static final float U1X1 = 1f, U1X2 = 1f / 2, U2X3 = 2f / 3, U3X2 = 3f / 2;
    static final String TYPES = "types", MULTIPLE = "multiple", RATIO = "ratio", CROP = "crop_file";
    private final Activity activity;
    private final Fragment fragment;
    private String[] types = {"*/*"};
    private boolean multiple;
    private float ratio;
    private int code;

    private FilePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static FilePicker from(Activity activity) { return new FilePicker(activity, null); }
    public static FilePicker from(Fragment fragment) { return new FilePicker(null, fragment); }

    /** The cropped picture, or null when nothing was cropped. */
    public static File getUCropFile(Intent data) {
        String path = data == null ? null : data.getStringExtra(CROP);
        return path == null ? null : new File(path);
    }

    public FilePicker chooseForMimeType() { return this; }
    public FilePicker chooseMedia() { types = new String[]{"image/*", "video/*"}; return this; }
    public FilePicker onlyShowImages() { types = new String[]{"image/*"}; return this; }
    public FilePicker onlyShowVideos() { types = new String[]{"video/*"}; return this; }
    public FilePicker isSingle() { multiple = false; return this; }
    public FilePicker setMaxCount(int count) { multiple = count > 1; return this; }
    /** The system picker offers the camera where it can. */
    public FilePicker enabledCapture(boolean enabled) { return this; }
    public FilePicker requestCode(int code) { this.code = code; return this; }
    public FilePicker uCropConfig(float ratio) { this.ratio = ratio; types = new String[]{"image/*"}; return this; }
    public FilePicker chooseUCrop(float ratio, int requestCode) { return uCropConfig(ratio).requestCode(requestCode); }

    public FilePicker setFileTypes(String... extensions) {
        ArrayList<String> list = new ArrayList<>();
        for (String e : extensions) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(e);
            if (type != null && !list.contains(type)) list.add(type);
        }
        if (!list.isEmpty()) types = list.toArray(new String[0]);
        return this;
    }

    public void start() {
        Activity context = activity != null ? activity : fragment == null ? null : fragment.getActivity();
        if (context == null) return;
        Intent intent = new Intent(context, FilePickerActivity.class)
                .putExtra(TYPES, types).putExtra(MULTIPLE, multiple).putExtra(RATIO, ratio);
        if (fragment != null) fragment.startActivityForResult(intent, code);
        else context.startActivityForResult(intent, code);
    }
}
