package com.garrilix.common.bean.qcjb

/** The answer page's tasks. */
class GameTaskBean {
    class Result(val taskList: List<TaskItemBean>?) {
        /**
         * One task; type 1 signs in, 2, 4 and 7 answer, 8 withdraws. Status 0 is unfinished,
         * 1 done and its red can be claimed, 2 claimed.
         */
        class TaskItemBean(val id: Int, val type: Int, val title: String, val red: String, var status: Int)
    }
}

/** A claimed task's red, in yuan. */
class TaskRewardBean(val red: String)
