/*
 * Backs ResourceFragment's file area: listing folders in three scopes and files page by page,
 * creating folders, uploading a local file and recording it on the server. An upload runs in two
 * steps. postFile sends the bytes through FileTransfer, and once the server returns a keyurl it
 * gathers the file name, size in KB and extension, plus resolution and duration for mp4 files, and
 * hands them to the view. postCreateFile then sends a file record built from the same kinds of
 * values. The fragment's progressDialog is shared by both steps: postFile labels and advances it,
 * and a failure in either step dismisses it.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import android.media.MediaMetadataRetriever;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DirListResp;
import com.welvozo.rongreporter.bean.resp.FileListResp;
import com.welvozo.rongreporter.bean.resp.FileTypesResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.fragment.ResourceFragment;

import cn.net.bhb.base.log.LogUtil;

import java.io.File;
import java.io.IOException;

public class ResourcePresenter extends MvpBasePresenter<ResourceFragment> {

    // Number shown in the upload progress message; reset after a successful upload
    public int uploadCount = 1;

    /**
     * Success carries no data; nothing here adds the new folder to any list, so showing it is left
     * to the view.
     */
    public void postCreateDir(String containId, String dirName) {
        ResponseHandler.request(RetrofitProvider.getService().postCreateDir(UserSession.getUserId(),
                UserSession.getToken(), containId, dirName), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null) {
                    getView().postCreateDirSuccess();
                }
            }
        });
    }

    /**
     * The service takes keyurl before fileSize, not in this method's parameter order; size,
     * duration and resolution travel as strings, as postFile hands them to the view.
     */
    public void postCreateFile(String containId, String fileName, String fileSize, String fileType,
                               String keyurl, String resolution, String timelong) {
        ResponseHandler.request(RetrofitProvider.getService().postCreateFile(UserSession.getUserId(),
                UserSession.getToken(), containId, fileName, keyurl, fileSize, fileType, resolution, timelong),
                new ResponseHandler.Callback<BaseResp>() {
                    @Override
                    public void onError(Throwable e, String error) {
                        // The upload dialog is still open when this runs, because postFile's
                        // success path does not close it; dismissing it here keeps a failed save
                        // from leaving it on screen.
                        if (getView() != null) {
                            getView().progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResp resp) {
                        if (getView() != null) {
                            getView().postCreateFileSuccess();
                        }
                    }
                });
    }


    /**
     * The only request in this presenter sent without the session's user id and token.
     */
    public void qryFileTypes() {
        ResponseHandler.request(RetrofitProvider.getService().qryFileTypes(),
                new ResponseHandler.Callback<FileTypesResp>() {
                    @Override
                    public void onError(Throwable e, String error) {

                    }

                    @Override
                    public void onSuccess(FileTypesResp resp) {
                        if (getView() != null) {
                            if (resp.getData().getList() != null) {
                                getView().qryFileTypesSuccess(resp.getData().getList());
                            }
                        }
                    }
                });
    }


    /**
     * The self, public and mutual folder queries differ only in endpoint, and all three report
     * through qryDirListSuccess. A reply does not say which scope it came from, so the view must
     * track the scope it last asked for.
     */
    public void qrySelfDirList(String containId) {
        ResponseHandler.request(RetrofitProvider.getService().qrySelfDirList(UserSession.getUserId(),
                UserSession.getToken(), containId), new ResponseHandler.Callback<DirListResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(DirListResp resp) {
                if (getView() != null) {
                    if (resp.getData().getList() != null) {
                        getView().qryDirListSuccess(resp.getData().getList());
                    }
                }
            }
        });
    }

    public void qryPublicDirList(String containId) {
        ResponseHandler.request(RetrofitProvider.getService().qryPublicDirList(UserSession.getUserId(),
                UserSession.getToken(), containId), new ResponseHandler.Callback<DirListResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(DirListResp resp) {
                if (getView() != null) {
                    if (resp.getData().getList() != null) {
                        getView().qryDirListSuccess(resp.getData().getList());
                    }
                }
            }
        });
    }

    public void qryMutualDirList(String containId) {
        ResponseHandler.request(RetrofitProvider.getService().qryMutualDirList(UserSession.getUserId(),
                UserSession.getToken(), containId), new ResponseHandler.Callback<DirListResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(DirListResp resp) {
                if (getView() != null) {
                    if (resp.getData().getList() != null) {
                        getView().qryDirListSuccess(resp.getData().getList());
                    }
                }
            }
        });
    }

    /**
     * Paging as elsewhere: page 2 sends "2" with a fixed size "20"; keyword, auditStatus and
     * fileType pass through unchanged.
     */
    public void qryFileList(String containId, String keyword, String auditStatus, String fileType, int page) {
        ResponseHandler.request(RetrofitProvider.getService().qryFileList(UserSession.getUserId(),
                UserSession.getToken(), containId, page + "", "20", keyword, auditStatus, fileType), new ResponseHandler.Callback<FileListResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(FileListResp resp) {
                if (getView() != null) {
                    // A null file list is skipped, so that page gives no callback; an empty list
                    // still goes through.
                    if (resp.getData().getList() != null) {
                        getView().qryFileListSuccess(resp.getData().getList());
                    }
                }
            }
        });
    }

    /**
     * filePath is the local path of the file to upload.
     */
    public UploadCallback postFile(String filePath) {
        // Runs before the upload starts and calls getView() with no attach check, so postFile
        // needs an attached fragment. The label uses the current uploadCount and then increments
        // it: the first call shows 1, and a second call before any success shows 2.
        getView().progressDialog.setMessage("文件" + (uploadCount++) + "上传中");
        // The callback built here receives progress and the result, and whatever uploadFile
        // returns is handed straight back to the caller.
        return FileTransfer.uploadFile(new File(filePath), new UploadCallback<UploadFileResp>() {

            @Override
            public void onProgress(int progress) {
                if (getView() != null) {
                    // The progress value goes to the dialog unchanged.
                    getView().progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onUpLoadSuccess(UploadFileResp uploadFileResp) {
                LogUtil.e("自己的文件上传", uploadFileResp.getData().getKeyurl());
                if (getView() != null) {
                    // These stay empty for anything that is not mp4, so images and other files
                    // send an empty resolution and duration.
                    String width = "";//宽度
                    String height = "";//高度
                    String secondDuration = "";//时长
                    String rate = "";//分辨率
                    // The match is on the path's ending, case-sensitive and without a dot, so
                    // "clip.MP4" is not probed while a name ending in "xmp4" is.
                    if (filePath.endsWith("mp4")) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(filePath);
                        width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Duration arrives in milliseconds and is truncated to whole seconds:
                        // 65432 ms gives "65". A file with no duration sends it empty.
                        if (durationText != null) {
                            secondDuration = (Long.parseLong(durationText) / 1000) + "";
                        }
                        try {
                            // release() is declared to throw IOException; the error is ignored so
                            // the upload result still reaches the view.
                            retriever.release();
                        } catch (IOException ignored) {
                        }
                        // Resolution is written height first: a video 1920 wide and 1080 high
                        // gives "1080x1920". A missing dimension comes back null and is written
                        // into the text as "null".
                        rate = height + "x" + width;
                    }
                    File file = new File(filePath);
                    // The extension is everything after the last dot, so "a.tar.gz" gives "gz".
                    // With no dot, lastIndexOf returns -1 and substring(0) yields the whole path.
                    String type = filePath.substring(filePath.lastIndexOf(".") + 1);
                    // Size in KB, rounded up: 1500 bytes is about 1.46 KB and gives "2", while an
                    // empty or missing file gives "0", since length() returns 0 for both.
                    String size = (int) (Math.ceil((file.length() / 1024f))) + "";//KB
                    // The arguments follow the order keyurl, name, size, type, rate, duration,
                    // which is not the parameter order of postCreateFile.
                    getView().postFileSuccess(uploadFileResp.getData().getKeyurl(), file.getName(), size, type, rate, secondDuration);
                    // Failures leave the count as it is, so a retry after a failed upload shows
                    // the next number.
                    uploadCount = 1;
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                if (getView() != null) {
                    // Failure closes the dialog and shows a short toast; uploadCount stays
                    // advanced.
                    getView().progressDialog.dismiss();
                    ToastUtils.showShort("上传失败");
                }
            }
        });
    }

}
