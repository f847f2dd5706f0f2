/*
 * Drives the bug form in two steps. uploadImages sends the screenshots and keeps the URLs the
 * server answers with. commitBug then builds a BugCommitVO from the form, the cached JIRA user and
 * number, and those URLs, and posts it. Both steps take their service from ServiceFactory, so they
 * fail with its message while no server address is set. Work runs on an io thread and results come
 * back on the main thread, where the view shows progress and toasts.
 */
package com.zalbelor.skymonitoring.fragment.BugCommitFragment;

import com.zalbelor.corelib.base.BaseViewModel;
import com.zalbelor.corelib.cache.CacheManager;
import com.zalbelor.corelib.http.HttpSubscriber;
import com.zalbelor.corelib.http.ServiceFactory;
import com.zalbelor.skymonitoring.model.BugCommitVO;
import com.zalbelor.skymonitoring.net.ApiService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Files a bug in JIRA: uploads the screenshots first (their URLs are kept for the bug), then sends
 * the bug under the test project and reporter that the JIRA login screen cached.
 */
public class BugCommitViewModel extends BaseViewModel<IBugCommitView> {

    /**
     * URLs of the last successful upload, in the order of the images. The field is null until then
     * and again after each commitBug.
     */
    private List<String> attachmentUrls;

    /**
     * Uploads the images one after the other and tells the view when all are up.
     */
    public void uploadImages(List<File> images) {
        final IBugCommitView view = getView();
        final ApiService api = ServiceFactory.getInstance().create(ApiService.class);
        // The images are copied first, so changes the caller makes to its own list afterwards do
        // not change this upload. A null list throws here.
        Observable.from(new ArrayList<>(images))
                .concatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        return api.uploadImage(MultipartBody.Part.createFormData("file", file.getName(), body));
                    }
                })
                .toList()
                .compose(view.<List<String>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs on the thread that subscribes, before any upload begins.
                        view.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(List<String> urls) {
                        // The progress dialog stays up here; the handlers of commitBug hide it.
                        attachmentUrls = urls;
                        view.onUploadImgSuccess(urls);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.hideProgressDialog();
                        view.showToast(message);
                    }
                });
    }

    /**
     * Sends the bug, with the screenshots uploaded last, assigned to assigneeEmail.
     */
    public void commitBug(String summary, String description, String assigneeEmail) {
        final IBugCommitView view = getView();
        CacheManager cache = CacheManager.getInstance(view.getContext());
        BugCommitVO.JiraTestBugBean bug = new BugCommitVO.JiraTestBugBean();
        bug.setSummary(summary);
        bug.setDescription(description);
        bug.setAssignee(new BugCommitVO.JiraTestBugBean.AssigneeBean().setUserEmail(assigneeEmail));
        // The reporter is the e-mail cached under "jiraUser".
        bug.setReporter(new BugCommitVO.JiraTestBugBean.ReporterBean().setUserEmail(cache.getString("jiraUser")));
        // The uploaded URLs go with this bug only; a new commit uploads its images again.
        bug.setAttachmentUrlList(attachmentUrls);
        attachmentUrls = null;
        BugCommitVO vo = new BugCommitVO();
        vo.setJiraTestBug(bug);
        // A cached jiraNumber of 123 gives the master number RDTEST-123.
        vo.setJiraMasterNumber("RDTEST-" + cache.getString("jiraNumber"));
        ServiceFactory.getInstance().create(ApiService.class)
                .commitBug(vo)
                .compose(view.<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSuccess(String key) {
                        view.hideProgressDialog();
                        // key is the server's plain-text answer, shown after the fixed text.
                        view.showToast("提交成功 " + key);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.hideProgressDialog();
                        view.showToast(message);
                    }
                });
    }
}
