package com.zalbelor.skymonitoring.net;

import com.zalbelor.skymonitoring.model.BugCommitVO;
import com.zalbelor.skymonitoring.model.LoginResponse;
import com.zalbelor.skymonitoring.model.LoginVO;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * The monitoring server's JIRA calls (JSON bodies; plain-text answers where the type is String).
 */
public interface ApiService {

    /**
     * Checks a test-project number ("RDTEST-…"); answers with the project's developers.
     */
    @POST("jira/checkJiraNumber")
    Observable<LoginResponse> checkJiraNumber(@Body LoginVO loginVO);

    /**
     * Checks that the user e-mail belongs to a JIRA user.
     */
    @POST("jira/checkUser")
    Observable<String> checkUser(@Body LoginVO loginVO);

    /**
     * Uploads one screenshot; answers with the URL it is kept under.
     */
    @Multipart
    @POST("jira/uploadImage")
    Observable<String> uploadImage(@Part MultipartBody.Part file);

    /**
     * Files a test bug under its master issue; answers with the new bug's key.
     */
    @POST("jira/commitBug")
    Observable<String> commitBug(@Body BugCommitVO bugCommitVO);
}
