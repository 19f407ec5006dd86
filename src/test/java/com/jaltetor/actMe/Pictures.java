package com.jaltetor.actMe;

import java.io.File;
import java.nio.file.Files;

/** Test helper: a picture file as the picker hands it back. */
class Pictures {
    static String picked() throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        return file.getPath();
    }
}
