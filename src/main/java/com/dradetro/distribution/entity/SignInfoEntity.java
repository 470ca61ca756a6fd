/*
 * Holds a server reply whose data combines one object with start and go strings and a list of
 * stops. Each stop has a shop name, an address and a time. The two data members differ only by a
 * trailing s: tasks is the single object and task is the list, each filled from the JSON key of
 * the same name.
 */
package com.dradetro.distribution.entity;

import java.util.List;

public class SignInfoEntity {

    private int errno;
    private String message;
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

        /**
         * tasks must arrive as a JSON object and task as an array. If either comes in the other
         * shape, Gson fails with a JsonSyntaxException for the whole reply.
         */
        private TasksBean tasks;
        private List<TaskBean> task;

        public TasksBean getTasks() {
            return tasks;
        }

        public void setTasks(TasksBean tasks) {
            this.tasks = tasks;
        }

        public List<TaskBean> getTask() {
            return task;
        }

        public void setTask(List<TaskBean> task) {
            this.task = task;
        }

        /**
         * Single summary object. Both its values are plain strings that this class does not parse.
         */
        public static class TasksBean {

            private String start;
            private String go;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getGo() {
                return go;
            }

            public void setGo(String go) {
                this.go = go;
            }
        }

        /**
         * One element of the task list, in the order the JSON array gives.
         */
        public static class TaskBean {

            private String shopName;
            private String address;
            /**
             * Raw text per stop. Nothing here parses or sorts by it.
             */
            private String time;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
