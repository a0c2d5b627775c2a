/*
 * Parcelable pair of a file's name and absolute path, captured at construction, so later renames
 * on disk are not reflected.
 */
package com.midetor.gisxy.collector.FileSelector.fileActivity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 数据文件：文件名和完整路径
 */
public class FileInfo implements Parcelable {
    private String fileName;
    private String filePath;

    /**
     * The stored path is absolute regardless of how the File was built.
     */
    public FileInfo(File file) {
        fileName = file.getName();
        filePath = file.getAbsolutePath();
    }

    protected FileInfo(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them; changing one
        // order without the other would swap name and path.
        dest.writeString(fileName);
        dest.writeString(filePath);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
