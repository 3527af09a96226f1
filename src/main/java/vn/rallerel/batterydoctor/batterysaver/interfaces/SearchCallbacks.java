/*
 * Search hooks for the start with its query, each FileWithDetail found, a result string, and
 * cancellation.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;

public interface SearchCallbacks {
    void onCancelled();

    void onProgressUpdate(FileWithDetail fileWithDetail);

    void onPreExecute(String query);

    void onPostExecute(String result);

}
