package com.qihoo.obfuscate;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

/** A file part of a multipart/form-data body (httpmime's FileBody); the last argument is unused. */
public final class FilePart extends FileBody {

    /**
     * Only the file and MIME type reach FileBody.
     */
    public FilePart(File file, String mimeType, char unused) {
        super(file, mimeType);
    }
}
