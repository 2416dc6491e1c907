// Stand-in for Matisse (com.zhihu.matisse, not served): the picker screen. It lists the device's
// images of the chosen types (MediaStore) in a grid drawn through the ImageEngine, with a camera
// tile when capture is on; "确定" returns the picked images, a photo taken returns itself.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CODE_CAPTURE = 24;

    private SelectionCreator spec;
    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    /** Positions in uris/paths, in the order they were picked. */
    private final ArrayList<Integer> picked = new ArrayList<>();
    private Uri captureUri;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionCreator.current;
        setRequestedOrientation(spec.orientation);
        loadImages();

        GridView grid = new GridView(this);
        grid.setColumnWidth(spec.gridExpectedSize);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return uris.size() + (spec.capture ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return tile(position - (spec.capture ? 1 : 0));
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            int index = position - (spec.capture ? 1 : 0);
            if (index < 0) {
                capture();
            } else if (picked.contains(index)) {
                picked.remove(Integer.valueOf(index));
            } else if (picked.size() < spec.maxSelectable) {
                picked.add(index);
            }
            adapter.notifyDataSetChanged();
        });

        Button apply = new Button(this);
        apply.setText("确定");
        // With nothing picked this still finishes with RESULT_OK and empty lists, whereas Matisse
        // keeps its apply button disabled until an item is picked.
        apply.setOnClickListener(v -> {
            ArrayList<Uri> chosenUris = new ArrayList<>();
            ArrayList<String> chosenPaths = new ArrayList<>();
            for (int index : picked) {
                chosenUris.add(uris.get(index));
                chosenPaths.add(paths.get(index));
            }
            finishWith(chosenUris, chosenPaths);
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(apply);
        setContentView(root);
    }

    private void loadImages() {
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : spec.mimeTypes) {
            types.add(type.toString());
        }
        String selection = MediaStore.Images.Media.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(types.size(), "?")) + ")";
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, selection,
                types.toArray(new String[0]), MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                uris.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0)));
                paths.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    /** A square thumbnail with the pick mark in its corner, or the camera tile for index -1. */
    private View tile(int index) {
        FrameLayout tile = new FrameLayout(this);
        tile.setLayoutParams(new GridView.LayoutParams(spec.gridExpectedSize, spec.gridExpectedSize));
        TextView mark = new TextView(this);
        mark.setTextColor(Color.WHITE);
        if (index < 0) {
            mark.setText("拍照");
            tile.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return tile;
        }
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        spec.imageEngine.loadThumbnail(this, (int) (spec.gridExpectedSize * spec.thumbnailScale), null, image, uris.get(index));
        int order = picked.indexOf(index);
        if (order >= 0) {
            mark.setText(spec.countable ? String.valueOf(order + 1) : "✓");
            mark.setBackgroundColor(0xff1e8ae8);
            tile.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return tile;
    }

    private void capture() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        captureFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        captureUri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) {
            // The new photo is not handed to the media scanner here, whereas Matisse scans the
            // file so that it appears in MediaStore.
            finishWith(new ArrayList<>(Collections.singletonList(captureUri)),
                    new ArrayList<>(Collections.singletonList(captureFile.getAbsolutePath())));
        }
    }

    private void finishWith(ArrayList<Uri> chosenUris, ArrayList<String> chosenPaths) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, chosenUris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, chosenPaths);
        setResult(RESULT_OK, result);
        finish();
    }
}
