/*
 * Holds a server reply whose data has six strings and three ints. The strings are title, address,
 * task, start, time and taskNum; the ints are startIs, returnIs and endIs.
 */
package com.dradetro.distribution.entity;

public class SignReturnEntity {

    private int errno;
    private String message;
    /**
     * Null when the reply omits data, so guard before reading any field below.
     */
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String address;
        private String task;
        private String start;
        private String time;
        /**
         * taskNum is text, unlike the three int fields after it.
         */
        private String taskNum;
        /**
         * These three ints default to 0 when their keys are absent. An absent value and an
         * explicit 0 therefore look the same after parsing.
         */
        private int startIs;
        private int returnIs;
        private int endIs;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTask() {
            return task;
        }

        public void setTask(String task) {
            this.task = task;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTaskNum() {
            return taskNum;
        }

        public void setTaskNum(String taskNum) {
            this.taskNum = taskNum;
        }

        public int getStartIs() {
            return startIs;
        }

        public void setStartIs(int startIs) {
            this.startIs = startIs;
        }

        public int getReturnIs() {
            return returnIs;
        }

        public void setReturnIs(int returnIs) {
            this.returnIs = returnIs;
        }

        public int getEndIs() {
            return endIs;
        }

        public void setEndIs(int endIs) {
            this.endIs = endIs;
        }
    }
}
