/*
 * Lists the ".jpeg" files in the image loader's disk cache directory and lets the user delete all
 * of them, one, or a selected set through numbered confirmation dialogs. It can also read text
 * stored after a JPEG's end marker. onCreate builds photoPaths, which is shared by the adapter,
 * the empty-view check, the dialog titles and onActivityResult. Clicks, long clicks and dialog
 * buttons go to listener objects that receive this activity and an integer code. While
 * selectionMode is set, Back closes the action mode instead of leaving the screen.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.icon.AppUtils;
import dialog.AlertDialogBuilder;
import app.image.cache.ImageLoader;
import app.boost.ListItemClickHandler;
import app.core2.TmmsLogger2;
import app.snoop.photo.PhotoAdapter;
import app.snoop.photo.PhotoDialogClickListener;
import app.snoop.photo.PhotoLongClickListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class PhotoActivity extends com.pelsavio.tmmssuite.tracker.BaseAppCompatActivity {

    /**
     * Backed by photoPaths, so any change to that list must be followed by notifyDataSetChanged on
     * this adapter, as onActivityResult does.
     */
    public PhotoAdapter photoAdapter = null;
    /**
     * Read by dispatchKeyEvent to decide whether Back is consumed; nothing in this class sets it.
     */
    public boolean selectionMode = false;
    public ActionMode actionMode = null;

    /**
     * Raw list of absolute path strings, shared with the adapter; elements are cast back to String
     * where they are read.
     */
    public ArrayList photoPaths;
    public ListView photoList;
    public TextView emptyView;
    /**
     * Stored in onCreateOptionsMenu, so it stays null until the menu is first built;
     * updateEmptyView checks for that.
     */
    public Menu optionsMenu;
    public ImageLoader photoManager;
    /**
     * Its size chooses the singular or plural title of dialog 268.
     */
    public HashSet selectedItems = null;
    public String lastPath;
    public String tempPath;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snoop_camera_photo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.snoop_camera_photo_title);
        this.selectedItems = new HashSet();
        // Double-checked lazy creation of the shared loader: the second test, made under the class
        // lock, keeps two threads from each building an instance.
        if (ImageLoader.instance == null) {
            synchronized (ImageLoader.class) {
                if (ImageLoader.instance == null) {
                    ImageLoader.instance = new ImageLoader();
                }
            }
        }
        this.photoManager = ImageLoader.instance;
        this.photoList = (ListView) findViewById(R.id.lv_snoop_photo);
        this.emptyView = (TextView) findViewById(R.id.tv_no_photo);
        photoPaths = new ArrayList();
        File photoDir = ImageLoader.getDiskCacheDir(this);
        // listFiles returns null when the directory is missing or unreadable, which is why the
        // loop is guarded.
        File[] photos = photoDir.listFiles();
        if (null != photos) {
            for (File file : photos) {
                // Only names ending in lower-case ".jpeg" are listed; every file, listed or not,
                // is logged.
                if (file.getName().endsWith(".jpeg")) {
                    photoPaths.add(file.getAbsolutePath());
                }
                TmmsLogger2.debugTagged("PhotoActivity", "file path:" + file.getAbsolutePath());
            }
        }
        this.photoAdapter = new PhotoAdapter(this, photoPaths);
        this.photoList.setAdapter(photoAdapter);
        this.photoList.setOnItemClickListener(new ListItemClickHandler(this,1));
        this.photoList.setOnItemLongClickListener(new PhotoLongClickListener(this));
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // In selection mode Back is consumed even when actionMode is already null, so the activity
        // stays open; outside that mode the key is handled normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && selectionMode) {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        TmmsLogger2.debugTagged(PhotoActivity.class.getSimpleName(), "onOptionsItemSelected" + item.getItemId());
        // Ids 11 and 12 are the submenu items added in onCreateOptionsMenu: 11 opens confirmation
        // dialog 265, 12 closes the menu.
        if (item.getItemId() == 11) {
            showDialog(265);
            return true;
        } else if (item.getItemId() == 12) {
            AppUtils.dismissMenu(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialogBuilder builder;
        switch (id){
            case 265:
                int msg=R.string.snoop_camera_delete_photos;
                // The singular title is used only when exactly one path is listed; three paths,
                // for example, keep the plural string.
                if (photoPaths.size() == 1) {
                    msg=R.string.snoop_camera_delete_photo;
                }
                builder = new AlertDialogBuilder(this);
                builder.setTitle(msg);
                builder.message = "";
                builder.setPositiveButton(R.string.delete,
                        new PhotoDialogClickListener(this, 1));
                builder.setNegativeButton(R.string.cancel,
                        new PhotoDialogClickListener(this, 0));
                return builder.create();
            case 266:
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.snoop_camera_delete_photo);
                builder.message = "";
                builder.setPositiveButton(R.string.delete,
                        new PhotoDialogClickListener(this, 3));
                builder.setNegativeButton(R.string.cancel,
                        new PhotoDialogClickListener(this, 2));
                return builder.create();
            case 268:
                int message=R.string.snoop_camera_delete_photos;
                if (selectedItems.size() == 1) {
                    message=R.string.snoop_camera_delete_photo;
                }
                TmmsLogger2.debugTagged(PhotoActivity.class.getSimpleName(),"selected items:"+selectedItems.size()+";"+getResources().getString(message));
                builder = new AlertDialogBuilder(this);
                builder.setTitle(message);
                builder.message = "";
                builder.setPositiveButton(R.string.delete,
                        new PhotoDialogClickListener(this, 5));
                builder.setNegativeButton(R.string.cancel,
                        new PhotoDialogClickListener(this, 4));
                return builder.create();
            case 263:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.wait_deleting_histories));
                progressDialog.setIndeterminate(true);
                // Not cancelable, so Back cannot close it; code must dismiss it.
                progressDialog.setCancelable(false);
                return progressDialog;
            default:
                return null;
        }
    }

    /**
     * With an empty list the "no photo" text is shown and menu item 0 is hidden, if the menu
     * exists and has such an item. With a non-empty list the text is hidden and the menu is left
     * unchanged.
     */
    public final void updateEmptyView() {
        if(photoPaths.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            if (this.optionsMenu != null && this.optionsMenu.findItem(0) != null) {
                this.optionsMenu.findItem(0).setVisible(false);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK (-1) means another screen deleted a photo. Its
        // "delete_path" is removed from the list, and the platform's following onResume call
        // refreshes the empty view.
        if (requestCode == 2 && resultCode == -1) {
            String filePath = data.getStringExtra("delete_path");
            for (int i = 0; i < photoPaths.size(); i++) {
                // A null extra matches nothing, because the list element is the receiver of
                // equals. The return after the first match means only one copy of a path is
                // removed.
                if (((String) photoPaths.get(i)).equals(filePath)) {
                    photoPaths.remove(i);
                    photoAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateEmptyView();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        // The delete-all submenu is added only when the adapter has items; returning true still
        // displays the menu, which is empty in that case.
        if (photoAdapter.getCount() > 0) {
            SubMenu sub = menu.addSubMenu(R.string.delete_all);
            int deleteAllSeq = 0;
            int cancelSeq = 0;
            sub.add(0, 11, deleteAllSeq, R.string.delete_all);
            sub.add(0, 12, cancelSeq, R.string.cancel);
            // Pins the submenu to the action bar as an icon instead of moving it into the overflow
            // menu.
            sub.getItem().setIcon(2131231016).setShowAsAction(
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }


    // Reads the text stored after the JPEG end marker (FF D9), up to and including '$'.
    public static String readHiddenText(PhotoActivity photoActivity, String path) throws IOException {
        // Stays empty when open or read fails or when no FF D9 pair appears in the scanned bytes,
        // so callers get "" instead of an error.
        String hiddenText = "";
        // Only the tail is scanned: for a 2000-byte file, skip(1488) leaves the last 512 bytes,
        // while files of 512 bytes or less are read from the start.
        final int readMaxSize = 512;
        FileInputStream in = null;
        long start = System.currentTimeMillis();
        try {
            File f = new File(path);
            in = new FileInputStream(f);
            long totalSize = f.length();
            if (totalSize > readMaxSize)
                in.skip(totalSize - readMaxSize);
            // Two-byte sliding window: pre is the previous byte and next the current one, and read
            // returns -1 at end of stream.
            int pre = in.read();
            int next = in.read();
            while (next != -1) {
                // After FF D9 the following bytes are appended until '$' (kept) or end of stream,
                // so FF D9 'a' 'b' '$' yields "ab$". continue then resumes scanning with pre still
                // FF and next as '$', and any later FF D9 appends more text to the same string.
                if (pre == 0xff && next == 0xd9) {
                    while (true) {
                        next = in.read();
                        if (next == -1) {
                            break;
                        }
                        // Casting a byte value 0..255 to char maps each byte to one code point, so
                        // a multi-byte character turns into several chars.
                        hiddenText += (char) next;
                        if (next == '$') {
                            break;
                        }
                    }
                    continue;
                }
                pre = next;
                next = in.read();
            }

            TmmsLogger2.debugTagged("PhotoActivity", "hide text:" + hiddenText);
            // Elapsed milliseconds, used only for the log line.
            long cost = System.currentTimeMillis() - start;
            TmmsLogger2.debugTagged("PhotoActivity", "get text from jpeg cost time:" + cost);
        } catch (IOException ex) {
            // unreadable file: return what was read so far
        } finally {
            // close runs on success and after the caught exception alike; an exception thrown by
            // close itself leaves through the declared IOException.
            if (in != null) {
                in.close();
            }
        }
        return hiddenText;
    }
}
