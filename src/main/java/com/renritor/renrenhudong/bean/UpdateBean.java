/*
 * A reply with an int code and status and one ListBean whose title, edition, size, content and
 * pict are all Strings.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    private int code;
    private int status;
    private ListBean list;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String title;
        /**
         * edition and size are Strings, so ordering them needs parsing first; as strings "10"
         * sorts before "9".
         */
        private String edition;
        private String size;
        private String content;
        private String pict;

        public String getTitle() {
            return title;
        }

        public String getEdition() {
            return edition;
        }

        public String getSize() {
            return size;
        }

        public String getContent() {
            return content;
        }

        public String getPict() {
            return pict;
        }
    }
}
