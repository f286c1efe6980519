/*
 * DocumentSource backed by a file: createDocument passes the stored file and type string to
 * Document.open, and any IOException reaches the caller.
 */
package com.dorvador.ofdview.sources;

import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.interfaces.DocumentSource;

import java.io.File;
import java.io.IOException;

public class FileSource implements DocumentSource {
    private File file;
    private String fileType;

    public FileSource(File file, String fileType) {
        this.file = file;
        this.fileType = fileType;
    }

    @Override
    public Document createDocument() throws IOException {
        return Document.open(file, fileType);
    }


}
