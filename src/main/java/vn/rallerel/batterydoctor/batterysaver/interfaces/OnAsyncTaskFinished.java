/*
 * Receives the list of FileWithDetail entries an asynchronous task produced.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;

public interface OnAsyncTaskFinished {
    void onAsyncTaskFinished(ArrayList<FileWithDetail> modelArray);
}
