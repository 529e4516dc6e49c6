package com.renritor.renrenhudong.event;

/**
 * The upload token of ck.php/PushApi/niu_token: the Qiniu token and the folder (key prefix) the
 * screens put their images under.
 */
public class Qiniu {
    private String token;
    private String dir;

    public String getToken() {
        return token;
    }

    public String getDir() {
        return dir;
    }
}
