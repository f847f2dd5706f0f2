/*
 * Wraps a file as a multipart/form-data request body and reports upload progress. writeTo streams
 * the file through a counting sink that calls the listener after each chunk with the total length
 * and the bytes sent so far.
 */
package com.telvovan.zalbelor.model.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * @desc 向服务器上传文件时，封装的一个包含 文件 的请求体
 */

public final class FileRequestBody extends RequestBody {

    /**
     * Holds the file body; length and content type are read from it.
     */
    private RequestBody delegate;

    private OnProgressListener progressListener;
    private BufferedSink bufferedSink;

    /**
     * listener must not be null, because the counting sink calls it on every write without a
     * check.
     */
    public FileRequestBody(File file, OnProgressListener listener) {
        delegate = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        progressListener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call wraps the sink it is given, so a second write (a retry or redirect) goes to the
        // new request and counts its progress from zero.
        bufferedSink = Okio.buffer(countingSink(sink));
        delegate.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink countingSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is looked up on the first chunk and kept in this sink. For a
                // 10000-byte file written in chunks of 8192 and 1808 bytes, the listener gets
                // (10000, 8192) and then (10000, 10000).
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                progressListener.onProgress(totalBytes, bytesWritten);
            }
        };
    }

    public interface OnProgressListener {
        public void onProgress(long totalBytes, long writtenBytes);
    }

}
