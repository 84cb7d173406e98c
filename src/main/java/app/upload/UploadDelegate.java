/*
 * A view model that passes a file path to its UploadPresenter, whose LiveData fields expose the
 * resulting avatar upload's progress and outcome.
 */
package app.upload;

import app.base.core.viewmodel.BaseViewModel;

public class UploadDelegate extends BaseViewModel {
    public UploadPresenter uploader = new UploadPresenter();

    public void startUpload(String filePath) {
        uploader.upload(filePath);
    }
}
