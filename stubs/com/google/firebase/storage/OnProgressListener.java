// Stand-in for com.google.firebase.storage.OnProgressListener: told of upload progress on the main thread.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
