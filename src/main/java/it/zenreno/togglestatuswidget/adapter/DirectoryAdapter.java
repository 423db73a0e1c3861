/*
 * Backs a directory browser list. chooseDirectory resolves a path, falling back to the external
 * storage root, canonicalizes it and records the first result as defaultDir. It then fills a list
 * of DirectoryDataModel snapshots, with subdirectories first and then files, each group sorted by
 * name without regard to case. getView renders each entry's name, time, size or item count, icon
 * and permission string. The button handlers change m_dir and call updateDirectory, which clears,
 * reloads and notifies. The list and context are static, so every new adapter replaces them for
 * all instances.
 */
package it.zenreno.togglestatuswidget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.model.DirectoryDataModel;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DirectoryAdapter extends BaseAdapter {
    /**
     * Shared by every instance: the constructor replaces it, so an older adapter reads the newest
     * adapter's entries.
     */
    private static ArrayList<DirectoryDataModel> listDirArray;
    private String m_dir;
    @SuppressLint("StaticFieldLeak")
    private static Context contextDir;
    /**
     * Canonical external storage root, or "" if storage was neither mounted nor mounted read-only
     * at construction.
     */
    private String m_sdcardDirectory;
    /**
     * Set only by the first successful resolution in chooseDirectory.
     */
    private String defaultDir;
    private final TextView CurrentDirTextView;

    public DirectoryAdapter(Context context, TextView currentdir) {
        m_sdcardDirectory = "";
        m_dir = "";
        defaultDir = "";

        contextDir = context;
        CurrentDirTextView = currentdir;

        listDirArray = new ArrayList<>();

        initInternalSDCard();
    }

    /**
     * Lowercases both names before compareTo, so "A.txt" sorts before "b.txt" even though 'b' <
     * 'a' is false only after lowercasing 'A'.
     */
    private static int compareByLowerCaseName(File lhs, File rhs) {
        String lowerCaseName1 = lhs.getName();
        String lowerCaseName2 = rhs.getName();
        return lowerCaseName1.toLowerCase().compareTo(lowerCaseName2.toLowerCase());
    }

    /**
     * Copies f's attributes at listing time; later changes on disk appear only after a reload.
     * FolderItems stays 0 for files and for directories whose listFiles returns null.
     */
    private void AddItemToList(File f) {
        boolean Executeable, Readable, Writeable, Directory, File, Hidden;
        String FileName;
        long Modified, FileSize, FolderItems;
        File[] N;
        Executeable = f.canExecute();
        Readable = f.canRead();
        Writeable = f.canWrite();
        Directory = f.isDirectory();
        File = f.isFile();
        Hidden = f.isHidden();
        FileName = f.getName();
        Modified = f.lastModified();
        FileSize = f.length();
        FolderItems = 0;
        if (Directory) {
            N = f.listFiles();
            if (N != null) {
                FolderItems = N.length;
            }
        }
        listDirArray.add(new DirectoryDataModel(Executeable,
                Readable,
                Writeable,
                Directory,
                File,
                Hidden,
                FileName,
                Modified,
                FileSize,
                FolderItems));
    }

    public static int compareFileNames(File lhs, File rhs) {
        return compareByLowerCaseName(lhs, rhs);
    }

    /**
     * mkdir creates only the last path element, so a missing parent fails; an existing path also
     * returns false, which the add-folder dialog reports as not created.
     */
    private boolean createSubDir(String newDir) {
        File subDir = new File(newDir);

        if (!subDir.exists()) {
            return subDir.mkdir();
        } else {
            return false;
        }
    }

    /**
     * Appends to listDirArray without clearing it, so callers must clear first, as updateDirectory
     * does, or entries pile up. The path label is set even if dir does not exist.
     */
    private void getAllDirData(String dir) {
        int i;

        CurrentDirTextView.setText(dir);

        try {
            File f = new File(dir + "//");

            if (f.exists()) {
                if (f.isDirectory()) {
                    File[] files = f.listFiles();

                    if (files != null) {
                        // Sorting once before the two passes keeps each group in name order. Given
                        // "b" (file), "A" (dir) and "c" (dir), the passes yield A, c, then b.
                        Arrays.sort(files, DirectoryAdapter::compareFileNames);

                        // Directories first, then files
                        for (i = 0; i < files.length; i++) {
                            if (files[i].isDirectory())
                                AddItemToList(files[i]);
                        }
                        for (i = 0; i < files.length; i++) {
                            if (files[i].isFile())
                                AddItemToList(files[i]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the listing; entries already appended remain.
            MyDebug.Log_d("getAllDirData_catch_exception", e.toString());
        }
    }

    @Override
    public int getCount() {
        return listDirArray.size();
    }
    @Override
    public Object getItem(int pos) {
        return listDirArray.get(pos);
    }
    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids do not stay with an entry across reloads.
        return pos;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringBuilder fileType;

        // Inflates a row only when no recycled view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.directory_single_item, parent, false);
        }

        DirectoryDataModel itemArray = listDirArray.get(position);

        final TextView param = convertView.findViewById(R.id.tv_string_data_1_2);
        param.setText(itemArray.getFileName());

        final TextView Modified = convertView.findViewById(R.id.tv_string_data_2_2);
        Modified.setText(getTimefromlong(itemArray.getModified()));

        final TextView FileSize = convertView.findViewById(R.id.tv_string_data_3_2);
        // Files show a formatted byte size, and directories show their child count such as "12
        // items".
        if (itemArray.getFile()) {
            FileSize.setText(getSizefromlong(itemArray.getFileSize(), contextDir));
        } else if (itemArray.getDir()) {
            FileSize.setText(itemArray.getFolderItems() + " items");
        }

        final TextView FileType = convertView.findViewById(R.id.tv_string_data_4_2);
        final ImageView Icon = convertView.findViewById(R.id.imageView);

        if ((itemArray.getDir()) && (!itemArray.getFile())) {
            Icon.setImageResource(R.drawable.ic_folder_document);
        } else {
            // Resource 0 clears the image so a recycled folder row loses its icon.
            Icon.setImageResource(0);
        }

        // Permission string in the form "-drwx"
        if (itemArray.getDir()) {
            // A readable, writable directory without execute permission renders as "-drw".
            fileType = new StringBuilder("-d");
        } else {
            fileType = new StringBuilder("-");
        }

        if (itemArray.getRead()) {
            fileType.append("r");
        }

        if (itemArray.getWrite()) {
            fileType.append("w");
        }

        if (itemArray.getExecute()) {
            fileType.append("x");
        }

        FileType.setText(fileType);

        return convertView;
    }

    private String getSizefromlong(long FileSize, Context context) {
        return Formatter.formatFileSize(context, FileSize);
    }

    private String getTimefromlong(long Modified) {
        // Short date and short time styles in the default locale.
        DateFormat D = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

        return D.format(new Date(Modified));
    }

    /**
     * Read-only media also counts as readable; any exception while querying the state yields
     * false.
     */
    private static boolean isSdReadable() {
        boolean mExternalStorageAvailable = false;

        try {
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mExternalStorageAvailable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                mExternalStorageAvailable = true;
            }
        } catch (Exception e) {
            mExternalStorageAvailable = false;
        }

        return mExternalStorageAvailable;
    }

    private void initInternalSDCard() {
        if (isSdReadable()) {
            m_sdcardDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
            try {
                // Resolves symlinks; on IOException the absolute path is kept.
                m_sdcardDirectory = (new File(m_sdcardDirectory).getCanonicalPath());
            } catch (IOException e) { /* ignore */ }
        }
    }

    /**
     * Re-runs chooseDirectory on m_dir, which may send it to the storage root if the folder
     * vanished, then calls notifyDataSetChanged so the view redraws.
     */
    private void updateDirectory() {
        listDirArray.clear();

        if (m_dir != null) {
            chooseDirectory(m_dir);
        }

        notifyDataSetChanged();
    }

    /**
     * An empty or nonexistent name maps to the storage root, and an existing file maps to its
     * parent directory; the result is then canonicalized. For "/sdcard/Download/a.pdf" the adapter
     * lists the canonical form of "/sdcard/Download". If canonicalization fails it returns early,
     * leaving m_dir and the list untouched.
     */
    public void chooseDirectory(String dirNameOrig) {
        String dirName = dirNameOrig;

        if (dirName.isEmpty()) {
            dirName = m_sdcardDirectory;
        } else {
            File dirFile = new File(dirName);

            if (!dirFile.exists()) {
                dirName = m_sdcardDirectory;
            } else {
                if (dirFile.isFile()) {
                    dirName = dirFile.getParent();
                }
            }
        }

        if (dirName != null) {
            try {
                dirName = (new File(dirName).getCanonicalPath());
            } catch (IOException e) {
                return;
            }
        }

        // Only the first non-null resolution becomes defaultDir.
        if ((defaultDir.isEmpty()) && (dirName != null)) {
            defaultDir = dirName;
        }

        m_dir = dirName;

        getAllDirData(dirName);
    }

    public void doRefreshButtonClickExecute() {
        updateDirectory();
    }

    public void doButtonClickExecute(String defaultPath) {
        // Does nothing at defaultPath. At "/", getParent gives null, so nothing happens either.
        if ((m_dir != null) && (!m_dir.equals(defaultPath)) && ((new File(m_dir)).getParent() != null)) {
            // Steps up one level by taking the parent of the current path.
            m_dir = (new File(m_dir)).getParent();

            updateDirectory();
        }
    }

    /**
     * On confirmation, the typed name is appended to m_dir. If the folder is created the adapter
     * moves into it; otherwise a toast names the folder that failed.
     */
    public void doAddFolderButtonClickExecute(Context context) {
        final EditText editText = new EditText(context);

        final MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);

        dialog.setTitle(context.getString(R.string.DirectoryAddFolderDialogString));
        dialog.setView(editText);
        dialog.setPositiveButton(context.getString(R.string.DirectoryAddFolderDialogOk), (DialogInterface dialog1, int which) -> {
            String newFolderName;

            newFolderName = editText.getText().toString();

            if (createSubDir(m_dir + "/" + newFolderName)) {
                // m_dir is not canonical yet; updateDirectory reruns chooseDirectory, which
                // canonicalizes it.
                m_dir = m_dir + "/" + newFolderName;
                updateDirectory();
            } else {
                Toast.makeText(context,
                        context.getString(R.string.DirectoryAddFolderDialogFoldernotcreated, newFolderName),
                        Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setNegativeButton(context.getString(R.string.DirectoryAddFolderDialogCancel), null);

        AlertDialog dialog1 = null;
        try {
            // dialog1 stays null when show throws.
            dialog1 = dialog.show();
        } catch (Exception e) {
            if (MyDebug.getCurrentDebugState())
                MyDebug.Log_d("___displayHtmlMessage___", e.toString());
        }

        Utils.setAlertDialogWidth(context, dialog1);
    }

    /**
     * Jumps to defaultPath unless already there; with m_dir null nothing happens.
     */
    public void dostartButtonClickExecute(String defaultPath) {
        if ((m_dir != null) && (!m_dir.equals(defaultPath))) {
            m_dir = defaultPath;

            updateDirectory();
        }
    }

    /**
     * Appends the tapped entry's name. For a file, chooseDirectory maps the path back to its
     * parent, so tapping a file reloads the same folder.
     */
    public void doExecuteClick(int position) {
        DirectoryDataModel itemArray = (DirectoryDataModel) getItem(position);

        m_dir = m_dir + "/" + itemArray.getFileName();

        updateDirectory();
    }

    public String getCurrentDirectory() {
        return m_dir;
    }

    /**
     * Builds the same path as doExecuteClick but does not navigate.
     */
    public String getSelectedFullName(int position) {
        DirectoryDataModel itemArray = (DirectoryDataModel) getItem(position);

        return m_dir + "/" + itemArray.getFileName();
    }
}
